/*
 * Runs a capture-then-confirm photo flow. The camera preview takes a picture, writes it to a cache
 * file and hands it to the view model for compression, whose result switches between the preview
 * panel and the confirm panel. Confirming shows a spinning loader and starts a face check. A
 * successful check shows a done icon and, after one second, returns the photo as a LocalFile
 * result. A failure that carries a message opens a dialog that goes back to the preview, and Back
 * steps from confirm to preview before it leaves the screen.
 */
package com.quaronia.finevideo.module.camera

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFaceCameraBinding
import com.quaronia.finevideo.module.camera.dialog.NoFaceDetectedDialog
import com.quaronia.finevideo.module.camera.vm.FaceCameraVM
import com.quaronia.finevideo.mvp.model.bean.CommonResult
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.otaliastudios.cameraview.PictureResult
import java.io.File
import unnamed.AnalyticsTracker
import unnamed.CameraEventListener
import unnamed.StringDecoder
import unnamed.StringUtils2

class FaceCameraActivity : BaseVBActivity<ActivityFaceCameraBinding, FaceCameraVM>(),
    View.OnClickListener {

    companion object Starter {
        @JvmField
        val EXTRA_ENABLE_FACE_DETECTION: String = StringDecoder.decode("", "")
        /**
         * Starts through the fragment's host activity with request code 1042, so the result
         * arrives in that activity rather than in the fragment. If the fragment has no activity,
         * nothing starts.
         */
        fun start(fragment: Fragment, enableFaceDetection: Boolean = true) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), enableFaceDetection)
            fragment.activity?.let {
                intent.setClass(it, FaceCameraActivity::class.java)
                it.startActivityForResult(intent,
                    1042)
            }
        }
    }

    /**
     * The file name is fixed, so every capture writes to the same path in cacheDir.
     */
    private val cacheFileName: String = StringDecoder.decode("", "")
    override fun initData() {
        // A missing extra defaults to true.
        viewModel.saveHistory = intent.getBooleanExtra(EXTRA_ENABLE_FACE_DETECTION, true)
        setupLoadingAnimator()
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, null)
        }
    }

    private var loadingAnimator: Animator? = null

    /**
     * Spins one full turn per second until it is cancelled. The animator is only created here, so
     * showLoading does nothing with it before initData has run.
     */
    fun setupLoadingAnimator() {
        loadingAnimator = ObjectAnimator.ofFloat(binding.ivLoading, StringDecoder.decode("", ""), 0f, 360f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener(this)
        binding.ivShoot.setOnClickListener(this)
        binding.ivOverturn.setOnClickListener(this)
        binding.ivChange.setOnClickListener(this)
        binding.ivConfirm.setOnClickListener(this)

        //预览相关接口监听
        binding.pvPreview.setLifecycleOwner(this)
        binding.pvPreview.addCameraListener(object : CameraEventListener() {
            override fun onPictureTaken(result: PictureResult) {
                super.onPictureTaken(result)
                // If the write fails, the callback receives null and nothing further happens, so
                // the preview panel stays on screen.
                result.toFile(File(cacheDir, cacheFileName)) { file ->
                    if (file != null) {
                        viewModel.compressFile(file)
                    }
                }
            }
        })

        //图片压缩成功回调，显示图片预览页面
        viewModel.compressResult.observe(this) {
            // A value of true shows the confirm panel with the image decoded from
            // viewModel.imagePath, and false returns to the preview.
            updateConfirmState(it)
        }

        viewModel.faceResult.observe(this) {
            handleShootResult(it)
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.solvimex.effect.R.id.iv_back -> {
                handleBackPressed()
            }

            R.id.iv_shoot -> {
                // Taps are ignored in video mode and while a capture is in progress, so a double
                // tap cannot start a second capture.
                if (binding.pvPreview.mode == com.otaliastudios.cameraview.controls.Mode.VIDEO) return
                if (binding.pvPreview.isTakingPicture) return
                binding.pvPreview.takePicture()
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, null)
                }
            }

            R.id.iv_overturn -> {
                // The flag picks the facing for this tap (true switches to BACK, false to FRONT)
                // and is then flipped, so the next tap goes the other way.
                if (viewModel.faceCheckEnabled) {
                    binding.pvPreview.setFacing(com.otaliastudios.cameraview.controls.Facing.BACK)
                } else {
                    binding.pvPreview.setFacing(com.otaliastudios.cameraview.controls.Facing.FRONT)
                }
                viewModel.faceCheckEnabled = !viewModel.faceCheckEnabled
            }

            R.id.iv_change -> {
                // Retake only swaps the panels and leaves viewModel.imagePath as it was until the
                // next capture replaces it.
                updateConfirmState(false)
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, null)
                }
            }

            com.solvimex.effect.R.id.iv_confirm -> {
                // The loader is shown before the check starts, and handleShootResult is where it
                // is hidden or replaced.
                showLoading(true)
                viewModel.checkAIFaceValid()
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, null)
                }
            }
        }
    }

    private fun updateConfirmState(showConfirm: Boolean) {
        if (showConfirm) {
            binding.ivImagePreview.setImageBitmap(
                BitmapFactory.decodeFile(
                    viewModel.imagePath
                )
            )
            binding.clConfirm.visibility = View.VISIBLE
            binding.clPreview.visibility = View.GONE
        } else {
            binding.clPreview.visibility = View.VISIBLE
            binding.clConfirm.visibility = View.GONE
        }
    }

    /**
     * There are three outcomes: success, failure with a message, and failure with an empty
     * message, which falls through both branches and changes nothing here.
     */
    private fun handleShootResult(result: CommonResult) {
        if (result.isSuccess()) {
            AnalyticsTracker.trackInfo?.let {
                AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, null)
            }

            loadingAnimator?.cancel()
            binding.ivLoading.setImageResource(R.mipmap.ic_face_camera_done)
            // Cancelling leaves the view at whatever angle it had reached, so the rotation is
            // reset to show the done icon upright.
            binding.ivLoading.rotation = 0f
            binding.tvLoading.text = StringDecoder.decode("", "")
            // The one-second delay keeps the done state visible before the screen finishes.
            binding.ivLoading.postDelayed({
                deliverRecordedFile()
            }, 1000)
        } else if (StringUtils2.isNotEmpty(result.message)) {
            AnalyticsTracker.trackInfo?.let {
                AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, result.message)
            }
            showLoading(false)
            // The lambda given to the dialog restores the preview panel, so the user can shoot
            // again.
            NoFaceDetectedDialog(this) {
                binding.clPreview.visibility = View.VISIBLE
                binding.clConfirm.visibility = View.GONE
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, null)
                }
            }.showPopupWindow()
        }
    }

    private fun deliverRecordedFile() {
        // If imagePath is null, nothing happens and the loader keeps spinning. Otherwise the
        // file's size and modification time are read from disk at this moment.
        viewModel.imagePath?.let {
            showLoading(false)
            val file = File(it)
            finishWithResult(LocalFile(file.absolutePath, file.length(), file.lastModified()))
        }
    }

    override fun handleBackPressed() {
        //处于预览图片界面时，点击返回直接退出
        if (binding.clPreview.visibility == View.VISIBLE) {
            super.handleBackPressed()
        } else {
            //如果处于确认图片界面直接切换到预览界面
            binding.clPreview.visibility = View.VISIBLE
            //如果处于确认图片界面直接切换到预览界面
            binding.clConfirm.visibility = View.GONE
        }
        // This event is tracked in both branches, including when the screen is being left.
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, null)
        }
    }

    /**
     * The LocalFile is returned with RESULT_OK under a decoded key, and then the activity closes.
     */
    fun finishWithResult(file: LocalFile) {
        val data = Intent()
        data.putExtra(StringDecoder.decode("", ""), file)
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animator repeats without end, so it is cancelled here to stop it running after the
        // view is gone.
        loadingAnimator?.cancel()
    }

    fun showLoading(show: Boolean) {
        if (show) {
            binding.clLoading.visibility = View.VISIBLE
            loadingAnimator?.start()
        } else
            if (!show) {
                loadingAnimator?.cancel()
                binding.clLoading.visibility = View.GONE
            }
    }
}

package com.quaronia.finevideo.module.camera

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFaceCameraBinding
import com.quaronia.finevideo.module.camera.dialog.NoFaceDetectedDialog
import com.quaronia.finevideo.module.camera.vm.FaceCameraVM
import com.quaronia.finevideo.mvp.model.bean.CommonResult
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.otaliastudios.cameraview.BGq
import java.io.File
import unnamed.AnalyticsTracker
import unnamed.CameraEventListener
import unnamed.StringDecoder
import unnamed.StringUtils

class FaceCameraActivity : BaseVBActivity<ActivityFaceCameraBinding, FaceCameraVM>(),
    View.OnClickListener {

    companion object Starter {
        @JvmField
        val EXTRA_ENABLE_FACE_DETECTION: String = StringDecoder.decode("", "")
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

    private val cacheFileName: String = StringDecoder.decode("", "")
    override fun initData() {
        Z().saveHistory = intent.getBooleanExtra(EXTRA_ENABLE_FACE_DETECTION, true)
        setupLoadingAnimator()
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, null)
        }
    }

    private var loadingAnimator: Animator? = null

    fun setupLoadingAnimator() {
        loadingAnimator = ObjectAnimator.ofFloat(X().ivLoading, StringDecoder.decode("", ""), 0f, 360f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
        }
    }

    override fun initListener() {
        X().ivBack.setOnClickListener(this)
        X().ivShoot.setOnClickListener(this)
        X().ivOverturn.setOnClickListener(this)
        X().ivChange.setOnClickListener(this)
        X().ivConfirm.setOnClickListener(this)

        //预览相关接口监听
        X().pvPreview.setLifecycleOwner(this)
        X().pvPreview.O6U(object : CameraEventListener() {
            override fun onPictureTaken(gq: BGq) {
                super.onPictureTaken(gq)
                gq.vAS(File(cacheDir, cacheFileName)) { file ->
                    if (file != null) {
                        Z().compressFile(file)
                    }
                }
            }
        })

        //图片压缩成功回调，显示图片预览页面
        Z().compressResult.observe(this) {
            updateConfirmState(it)
        }

        Z().faceResult.observe(this) {
            handleShootResult(it)
        }
    }

    override fun initStatusBar() {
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
                if (X().pvPreview.mode == com.otaliastudios.cameraview.controls.Mode.VIDEO) return
                if (X().pvPreview.kNCA()) return
                X().pvPreview.zK6g()
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, null)
                }
            }

            R.id.iv_overturn -> {
                if (Z().faceCheckEnabled) {
                    X().pvPreview.setFacing(com.otaliastudios.cameraview.controls.Facing.BACK)
                } else {
                    X().pvPreview.setFacing(com.otaliastudios.cameraview.controls.Facing.FRONT)
                }
                Z().faceCheckEnabled = !Z().faceCheckEnabled
            }

            R.id.iv_change -> {
                updateConfirmState(false)
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, null)
                }
            }

            com.solvimex.effect.R.id.iv_confirm -> {
                showLoading(true)
                Z().checkAIFaceValid()
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, null)
                }
            }
        }
    }

    private fun updateConfirmState(showConfirm: Boolean) {
        if (showConfirm) {
            X().ivImagePreview.setImageBitmap(
                BitmapFactory.decodeFile(
                    Z().imagePath
                )
            )
            X().clConfirm.visibility = View.VISIBLE
            X().clPreview.visibility = View.GONE
        } else {
            X().clPreview.visibility = View.VISIBLE
            X().clConfirm.visibility = View.GONE
        }
    }

    private fun handleShootResult(result: CommonResult) {
        if (result.isSuccess()) {
            AnalyticsTracker.trackInfo?.let {
                AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, null)
            }

            loadingAnimator?.cancel()
            X().ivLoading.setImageResource(R.mipmap.ic_face_camera_done)
            X().ivLoading.rotation = 0f
            X().tvLoading.text = StringDecoder.decode("", "")
            X().ivLoading.postDelayed({
                deliverRecordedFile()
            }, 1000)
        } else if (StringUtils.isNotEmpty(result.message)) {
            AnalyticsTracker.trackInfo?.let {
                AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, result.message)
            }
            showLoading(false)
            NoFaceDetectedDialog(this) {
                X().clPreview.visibility = View.VISIBLE
                X().clConfirm.visibility = View.GONE
                AnalyticsTracker.trackInfo?.let {
                    AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, null)
                }
            }.f0()
        }
    }

    private fun deliverRecordedFile() {
        Z().imagePath?.let {
            showLoading(false)
            val file = File(it)
            finishWithResult(LocalFile(file.absolutePath, file.length(), file.lastModified()))
        }
    }

    override fun handleBackPressed() {
        //处于预览图片界面时，点击返回直接退出
        if (X().clPreview.visibility == View.VISIBLE) {
            super.handleBackPressed()
        } else {
            //如果处于确认图片界面直接切换到预览界面
            X().clPreview.visibility = View.VISIBLE
            //如果处于确认图片界面直接切换到预览界面
            X().clConfirm.visibility = View.GONE
        }
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.trackPageImpr(StringDecoder.decode("", ""), it, null)
        }
    }

    fun finishWithResult(file: LocalFile) {
        val data = Intent()
        data.putExtra(StringDecoder.decode("", ""), file)
        setResult(RESULT_OK, data)
        finish()
    }

    fun showLoading(show: Boolean) {
        if (show) {
            X().clLoading.visibility = View.VISIBLE
            loadingAnimator?.start()
        } else
            if (!show) {
                loadingAnimator?.cancel()
                X().clLoading.visibility = View.GONE
            }
    }
}

/*
 * Runs a capture-then-confirm camera screen that hands the chosen photo to the edit page. The
 * camera listener keeps the latest PictureResult and shows its bitmap. While that preview is
 * visible, the confirm button saves the result to a new file and opens
 * KeKeEffectPlayWayEditActivity instead of taking another picture. Retake hides the preview and
 * clears the result, which returns the screen to capture mode.
 */
package com.solvimex.effect.substitute.page

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.solvimex.effect.substitute.R
import com.solvimex.effect.substitute.databinding.KekeeffectActivityCameraBinding
import com.solvimex.effect.substitute.playway.bean.KeKeEffectPlayWayItemType
import com.solvimex.effect.substitute.playway.page.KeKeEffectPlayWayEditActivity
import com.quaronia.substitute.base.BaseSubstituteActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.otaliastudios.cameraview.controls.Facing

import java.io.File

import unnamed.CameraEventListener
import com.quaronia.finevideo.utils.FileUtils

class KeKeEffectCameraActivity:BaseSubstituteActivity<KekeeffectActivityCameraBinding>() ,View.OnClickListener{

    companion object {
        /**
         * Passed to startActivityForResult, so the calling activity gets this code back in
         * onActivityResult.
         */
        const val REQUEST_CODE = 2020
        fun start(activity: Activity){
            Intent().apply {
                setClass(activity,KeKeEffectCameraActivity::class.java)
                activity.startActivityForResult(this, REQUEST_CODE)
            }
        }

        /**
         * Does nothing unless the file exists and is a regular file. Otherwise it opens the edit
         * page with the path, size and modification time, and finishes this screen.
         */
        private fun KeKeEffectCameraActivity.openEditPage(file: File?) {
            // A null file makes file?.exists() null, which is not true, so null also returns
            // early.
            if (file?.exists() != true || file.isFile != true){
                return
            }
            KeKeEffectPlayWayEditActivity.start(this,LocalFile(file.absolutePath,file.length(),file.lastModified()),
                KeKeEffectPlayWayItemType.ORIGIN_CARTOON)
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(com.quaronia.substitute.R.color.black)
            .statusBarDarkFont(true,0.2f)
            .transparentStatusBar()
            .init()
        binding.run {
            ivBack.setOnClickListener(this@KeKeEffectCameraActivity)
            tvRetake.setOnClickListener(this@KeKeEffectCameraActivity)
            ivConfirm.setOnClickListener(this@KeKeEffectCameraActivity)
            cameraView.run {
                // Ties opening and closing the camera to this activity's lifecycle.
                setLifecycleOwner(this@KeKeEffectCameraActivity)

                addCameraListener(object :CameraEventListener(){

                    override fun onPictureTaken(result: com.otaliastudios.cameraview.PictureResult) {
                        super.onPictureTaken(result)
                        // Stored before decoding, so confirm later writes this original result to
                        // disk rather than the mirrored preview bitmap.
                        pictureResult = result
                        result.toBitmap{
                            // If decoding yields null, the screen stays in capture mode even
                            // though pictureResult is set.
                            it?.also {
                                var shown = it
                                // Mirror front-camera shots so the preview matches what the user saw
                                if (binding.cameraView.facing == Facing.FRONT){
                                    // Scale -1 on x about the centre mirrors the image. For a
                                    // width of 1080 the pivot is 540, so column 0 lands at 1080.
                                    shown = it.flipBitmap(-1F,1F,it.width/2F, it.height/2F)
                                }
                                binding.ivResult.setImageBitmap(shown)
                                binding.ivResult.visibility = View.VISIBLE
                                binding.tvRetake.visibility = View.VISIBLE
                                binding.ivConfirm.setImageResource(R.mipmap.kekeeffect_ic_done)
                            }
                        }

                    }

                })
            }
        }
    }
    private fun Bitmap.flipBitmap(x:Float,y:Float,px:Float,py:Float):Bitmap{
        val matrix = Matrix()
        matrix.postScale(x,y,px,py)
        // Returns a new full-size bitmap with filtering on, leaving the receiver untouched.
        return Bitmap.createBitmap(this,0,0,width,height,matrix,true)
    }
    private var pictureResult: com.otaliastudios.cameraview.PictureResult? =null

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back->{
                finish()
            }
            R.id.tv_retake->{
                binding.run {
                    ivResult.visibility = View.GONE
                    tvRetake.visibility = View.GONE
                    ivConfirm.setImageResource(R.mipmap.kekeeffect_img_main_tab_camera)
                }
                // Cleared so a later confirm cannot save the discarded shot.
                pictureResult = null
            }
            R.id.iv_confirm->{
                // The preview's visibility is the mode flag: when it is hidden, confirm takes a
                // picture.
                if (binding.ivResult.visibility != View.VISIBLE){
                    binding.cameraView.takePicture()
                    return
                }
                // If no photo file can be created, nothing is saved and the screen stays open.
                FileUtils.createPhotoFile()?.also {
                    // The write finishes in a callback, and the file it passes goes through
                    // openEditPage's existence check.
                    pictureResult?.toFile(it){
                        openEditPage(it)
                    }
                }

            }
        }
    }

}

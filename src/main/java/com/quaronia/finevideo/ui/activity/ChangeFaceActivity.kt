/*
 * Shows an image in a ClipView sized to a target width-to-height shape and crops it to a temporary
 * file. It then opens SelectPicActivity with that file under request code 1020. When that screen
 * returns OK with the expected extra, the data is passed back as this page's result and the page
 * finishes. The target size comes from intent extras, defaulting to 544 by 960. The temp file in
 * picPath is deleted on reselection, goBack and onDestroy.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.ui.widget.ClipView
import java.io.File
import kotlinx.android.synthetic.main.activity_change_face.*
import unnamed.EventTracker as Logger2
import unnamed.StringDecoder
import unnamed.UiHelper

class ChangeFaceActivity : BaseActivity(), View.OnClickListener {

    /**
     * 目标宽度
     */
    private var targetWidth = 0

    /**
     * 目标高度
     */
    private var targetHeight = 0

    /**
     * 用来裁剪的clipView
     */
    var clipView: ClipView? = null

    /**
     * 临时的图片路径
     */
    var picPath: String? = null

    /**
     * 本地原始的图
     */
    var cropBitmap: Bitmap? = null

    override fun getLayoutId() = R.layout.activity_change_face

    override fun getSensorEventId(): String? = getString(R.string.sensor_event_id_change_face)

    override fun getSensorTitle(): String? = getString(R.string.sensor_title_change_face)

    fun getTitleBarColor() = R.color.textColor_f5

    override fun getToolbarTitle(): String? = getString(R.string.title_change_face)

    override fun goBack() {
        super.goBack()
        deleteTempPic()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // Without the extras the target stays 544 wide by 960 high.
        targetWidth = intent.getIntExtra(StringDecoder.decode("", ""), 544)
        targetHeight = intent.getIntExtra(StringDecoder.decode("", ""), 960)
        val path = intent.getStringExtra(StringDecoder.decode("", ""))
        btn_select_pic.setOnClickListener(this)
        setTopBarColor(ContextCompat.getColor(this, R.color.textColor_f5))
        // Posting waits for layout, so fl_container.measuredHeight is set when showClipView sizes
        // the crop area from it.
        fl_container.post {
            showClipView(path)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded only when the expected extra is present; other results leave
        // this page open.
        if (requestCode == 1020 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra(StringDecoder.decode("", ""))) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.solvimex.effect.R.id.btn_select_pic -> {
                // 选择图片
                showProgress()
                // cropBitmap is set only after Glide delivers the image. Before that, the progress
                // is hidden and nothing is cropped.
                cropBitmap?.let { bitmap ->
                    clipView?.clipToFile(bitmap, targetWidth, targetHeight) { path ->
                        onPicReselected(path)
                    }
                } ?: hideProgress()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        deleteTempPic()
    }

    /**
     * Deletes the previous temp file before storing the new path, so picPath tracks only the
     * latest crop.
     */
    private fun onPicReselected(path: String?) {
        deleteTempPic()
        picPath = path
        hideProgress()
        launchForResult(
            Intent(
                this@ChangeFaceActivity,
                SelectPicActivity::class.java
            ).apply {
                putExtra(StringDecoder.decode("", ""), path)
                putExtra(StringDecoder.decode("", ""), targetWidth)
                putExtra(StringDecoder.decode("", ""), targetHeight)
            }, 1020
        )
    }

    private fun showClipView(path: String?) {
        // Index 0 is used as the width and index 1 as the height, both for fl_material and for the
        // ClipView inside it.
        val rectSize = UiHelper.computeFitSize(
            fl_container.measuredHeight,
            targetWidth,
            targetHeight,
            24f
        )
        fl_material.layoutParams.width = rectSize[0]
        fl_material.layoutParams.height = rectSize[1]
        addClipView(
            path ?: "",
            rectSize[0],
            rectSize[1]
        )
    }

    /**
     * 添加裁剪视图并加载图片
     */
    private fun addClipView(path: String, width: Int, height: Int) {
        val clipLayoutParms = FrameLayout.LayoutParams(width, height)
        clipLayoutParms.gravity = Gravity.CENTER
        clipView =
            ClipView(
                getActivityContext()
            )
        fl_material.addView(
            clipView,
            clipLayoutParms
        )
        // A missing path arrives here as an empty string. onLoadFailed is empty, so a failed load
        // leaves cropBitmap null.
        Glide.with(this)
            .asBitmap()
            .load(path)
            .into(object :
                CustomViewTarget<ClipView, Bitmap>(clipView!!) {
                override fun onResourceCleared(placeholder: Drawable?) {

                }

                override fun onLoadFailed(errorDrawable: Drawable?) {

                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    cropBitmap = resource
                    clipView?.setImageBitmap(resource)
                }
            })
    }

    /**
     * 删除临时图片
     */
    private fun deleteTempPic() {
        // picPath is cleared only when the file existed; a path whose file is already gone stays
        // set.
        picPath?.let {
            val file = File(it)
            if (file.exists()) {
                file.delete()
                Logger2.debug(StringDecoder.decode("", ""))
                picPath = null
            }
        }
    }
}

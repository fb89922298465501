/*
 * A ClipView that keeps a reference to an overlay view and raises that overlay above its siblings
 * whenever a new bitmap is set, so the overlay stays on top of the image.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View

/**
 * 选图页的裁剪图：可拖动、缩放的图片，上面盖着模板的镂空图（alpha view）
 */
class CopeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ClipView(context, attrs) {

    private var alphaView: View? = null

    /** 盖在图片上的模板图 */
    fun setAlpahView(view: View) {
        alphaView = view
    }

    /** 换成选中的图片 */
    fun setImageFromFilePath(bitmap: Bitmap) {
        setImageBitmap(bitmap)
        // bringToFront reorders the overlay within its own parent; nothing happens while no
        // overlay has been set.
        alphaView?.bringToFront()
    }
}

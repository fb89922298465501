/*
 * Draws a view into a new ARGB_8888 bitmap at its current size. Each side is at least 1 pixel, so
 * an unmeasured 0x0 view gives a 1x1 bitmap instead of the exception createBitmap throws for zero
 * sizes.
 */
package com.quaronia.substitute.product.high

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * 把页面上的视图画成图片
 */
object DataParseModel {

    /** 按视图当前大小画出它和它的子视图 */
    @JvmStatic
    fun createBitmapFromView(activity: Activity, view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}

/*
 * Stand-in for rastermill's frame-sequence drawable (animated GIF/WebP), under the name the app's code gives it: the
 * first frame of the image, as a bitmap drawable. RastermillGlideModule lets Glide load images as it.
 */
package android.support.rastermill

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

class BGq(resources: Resources, bitmap: Bitmap) : BitmapDrawable(resources, bitmap)

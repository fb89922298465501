/*
 * Gives Glide and glide-transformations types local names and adds a few small transformations: a
 * circle crop with a border, rounded corners given in px or in dp, and a pass-through. The corner
 * variants use margin 0, and the border width is rounded to whole px, so 2.5f becomes 3.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation

/** Glide 的类型在图片加载里的叫法 */
typealias ImageTransformation<T> = Transformation<T>
typealias ImageTarget<T> = RequestListener<T>
typealias CenterCropTransformation = CenterCrop
typealias FitCenterTransformation = FitCenter
typealias WebpTransformation = WebpDrawableTransformation
typealias BlurFilter = BlurTransformation
typealias ColorOverlay = ColorFilterTransformation

/** 圆形裁剪加描边 */
class CircleBorderTransformation(borderWidth: Float, borderColor: Int) :
    jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation(Math.round(borderWidth), borderColor)

/** 圆角（px） */
class CornerRadiusTransformation @JvmOverloads constructor(radius: Int = 0) :
    jp.wasabeef.glide.transformations.RoundedCornersTransformation(radius, 0)

/** 圆角（dp） */
class DpRoundedTransformation(context: android.content.Context, radiusDp: Int) :
    jp.wasabeef.glide.transformations.RoundedCornersTransformation(DensityUtils2.dp2px(radiusDp, context), 0)

/** 原图，不做变换 */
class PlainTransformation : com.bumptech.glide.load.resource.bitmap.BitmapTransformation() {
    /**
     * Returning the input bitmap itself means Glide treats the result as unchanged and keeps the
     * original resource.
     */
    override fun transform(
        pool: com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap = toTransform

    /**
     * The class name goes into the disk cache key, so results under this transformation are cached
     * apart from those of other transformations.
     */
    override fun updateDiskCacheKey(messageDigest: java.security.MessageDigest) {
        messageDigest.update(PlainTransformation::class.java.name.toByteArray())
    }
}

/** 淡入过渡的工厂 */
object CrossFadeFactory {
    /**
     * Exposes the builder under this name; created without a duration, it uses Glide's default
     * fade duration.
     */
    class Builder : DrawableCrossFadeFactory.Builder()
}

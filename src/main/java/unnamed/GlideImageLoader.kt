/*
 * Loads images into ImageView instances through Glide, from URLs, local paths, files, in-memory
 * bitmaps and drawable resources, and builds the request options those loads use. Most public
 * loaders only choose placeholder, error, crop, corner and border settings. They pass these to one
 * of the create...Options builders and hand the result to a few core loaders, which pick the
 * transition and start the request. Those core loaders return early when the context is a
 * destroyed Activity. The option builders read AppContext's low-end-device flag on every call to
 * choose the decode format. A few methods work outside this path: blocking downloads, a cache-only
 * probe run through RxJava, a preload with no view, and a DownloadManager enqueue that logs the
 * status it reads back.
 */
package unnamed

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DecodeFormat
import com.solvimex.effect.R
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.utils.FileUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.ExecutionException

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

object GlideImageLoader {

    /**
     * Circle image
     */
    fun loadCircleDefault(context: Context, url: String?, imageView: ImageView) {

        // The same drawable serves as placeholder and error, and circle crop is requested with no
        // extra transformation, so createPlaceholderOptions adds no center-crop pairing and the
        // result is only circle-cropped.
        loadWithOptions(
            context, url, createPlaceholderOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder,
                true, null
            ), imageView
        )
    }

    /**
     * Avatar with default
     */
    fun loadAvatarDefault(context: Context, url: String?, imageView: ImageView) {

        // Placeholder id 0 names no drawable, because Android resource ids are never 0. The
        // default avatar therefore appears only as the error image. The border is width 1F, with a
        // color parsed from a decoded string on each call.
        loadWithOptions(
            context, url, createPlaceholderOptions(
                0, R.mipmap.ic_mine_default_avatar,
                true, CircleBorderTransformation(
                    1F, Color.parseColor(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                )
            ), imageView
        )
    }

    /**
     * Empty head image
     */
    fun loadEmptyHead(
        context: Context, url: String?, imageView: ImageView, isCircle: Boolean, isVip: Boolean
    ) {

        // VIP users get the color_e5bb70 resource as border color. Everyone else gets the
        // transparent color resource, so the border has no visible color.
        val borderColor =
            if (isVip) context.resources.getColor(R.color.color_e5bb70) else context.resources.getColor(
                R.color.transparent
            )
        // isCircle only decides whether circle crop is requested. The border transformation is
        // always passed, so createPlaceholderOptions puts CenterCropTransformation in front of it.
        // With placeholder 0, ic_empty_head shows only when the load fails.
        loadWithOptions(
            context,
            url,
            createPlaceholderOptions(
                0, R.mipmap.ic_empty_head, isCircle, CircleBorderTransformation(1F, borderColor)
            ),
            imageView
        )
    }

    /**
     * Load rounded image with placeholder
     */
    fun loadRoundedPlaceholder(
        context: Context,
        url: String?,
        imageView: ImageView,
        cornerRadius: Int,
        borderWidth: Int,
        placeholderRes: Int
    ) {

        // placeholderRes doubles as the error drawable. In the corner library, the second
        // constructor argument is a margin in pixels, and here it receives borderWidth;
        // CornerType.ALL rounds all four corners after the center crop.
        loadWithOptions(
            context,
            url,
            createPlaceholderOptions(
                placeholderRes,
                placeholderRes,
                false,
                RoundedCornersTransformation(
                    cornerRadius, borderWidth, RoundedCornersTransformation.CornerType.ALL
                )
            ),
            imageView
        )
    }


    /**
     * Load rounded image with rounded corner type
     */
    fun loadRoundedWithCornerType(
        context: Context,
        url: String?,
        imageView: ImageView,
        cornerRadius: Int,
        borderWidth: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {

        // Goes through createFormatOptions rather than createPlaceholderOptions. The request is
        // therefore center-cropped even apart from the transformation, and it uses the ALTERNATIVE
        // disk-cache strategy.
        loadWithOptions(
            context,
            url,
            createFormatOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder,
                false, RoundedCornersTransformation(cornerRadius, borderWidth, cornerType)
            ), imageView
        )
    }


    /**
     * Load fit-center image with rounded corners
     */
    fun loadRoundedAllWithPlaceholders(
        context: Context, url: String?, imageView: ImageView, cornerRadius: Int, borderWidth: Int,
        @DrawableRes placeholderRes: Int = R.mipmap.img_placeholder,
        @DrawableRes errorRes: Int = R.mipmap.img_placeholder
    ) {

        // createFitCenterOptions pairs the corner transformation with FitCenterTransformation
        // instead of a center crop, so the image is scaled to fit rather than cropped before
        // rounding.
        loadWithOptions(
            context,
            url,
            createFitCenterOptions(
                R.mipmap.img_placeholder,
                R.mipmap.img_placeholder,
                false,
                RoundedCornersTransformation(
                    cornerRadius,
                    borderWidth,
                    RoundedCornersTransformation.CornerType.ALL
                )
            ),
            imageView
        )
    }

    /**
     * Load bitmap with rounded corners
     */
    fun loadBitmapRounded(
        context: Context,
        bitmap: Bitmap?,
        imageView: ImageView,
        cornerRadius: Int,
        borderWidth: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {

        // Same options as loadRoundedWithCornerType, but the source is an in-memory Bitmap, and
        // loadBitmapWithOptions shows it without any fade.
        loadBitmapWithOptions(
            context, bitmap, createFormatOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder,
                false, RoundedCornersTransformation(cornerRadius, borderWidth, cornerType)
            ), imageView
        )
    }

    /**
     * Load bitmap with rounded corners
     */
    fun loadBitmapRoundedDefault(
        context: Context, bitmap: Bitmap?, imageView: ImageView, cornerRadius: Int, borderWidth: Int
    ) {

        // Placeholder-based variant of loadBitmapRounded with all corners rounded.
        // createPlaceholderOptions sets no disk-cache strategy, so the request keeps whatever
        // default GlideRequestOptions carries.
        loadBitmapWithOptions(
            context,
            bitmap,
            createPlaceholderOptions(
                R.mipmap.img_placeholder,
                R.mipmap.img_placeholder,
                false,
                RoundedCornersTransformation(
                    cornerRadius, borderWidth, RoundedCornersTransformation.CornerType.ALL
                )
            ),
            imageView
        )
    }


    /**
     * Load local file with optional transformation
     */
    fun loadWithTransform(
        context: Context,
        url: String?,
        imageView: ImageView,
        fitCenter: Boolean = false,
        circleCrop: Boolean = false,
        transformation: ImageTransformation<Bitmap>? = null,
        strategy: ImageStrategy = ImageStrategy.DEFAULT
    ) {

        // Loads only when url is a path to an existing local file. Example: fitCenter=true,
        // circleCrop=false and transformation=null give fit-center scaling plus the chosen disk
        // strategy and nothing else.
        loadIfFileExists(
            context, url,
            createRequestOptions(fitCenter, circleCrop, transformation, strategy), imageView
        )
    }

    /**
     * Load local file with default options
     */
    fun loadDefault(context: Context, url: String?, imageView: ImageView) {
        // Every flag takes its default: center crop, no extra transformation, no circle, and
        // ImageStrategy.DEFAULT.
        loadIfFileExists(context, url, createRequestOptions(), imageView)
    }

    /**
     * Load image with the given placeholder
     */
    fun loadPlaceholder(
        context: Context, url: String?, imageView: ImageView,
        @DrawableRes placeholderRes: Int
    ) {

        // No crop or transformation is set. The given drawable covers both loading and failure,
        // and loadWithOptions adds its 300 ms cross-fade.
        loadWithOptions(
            context, url,
            createPlaceholderOptions(placeholderRes, placeholderRes, false, null), imageView
        )
    }

    /**
     * Load Bitmap with placeholder and options
     */
    fun loadBitmapPlaceholder(
        context: Context, data: Bitmap?, imageView: ImageView,
        @DrawableRes placeholderRes: Int
    ) {

        // createFormatOptions adds center crop and ALTERNATIVE disk caching to this bitmap load,
        // which has no transformation.
        loadBitmapWithOptions(
            context, data,
            createFormatOptions(placeholderRes, placeholderRes, false, null), imageView
        )
    }

    /**
     * Load GIF with the given placeholder
     */
    fun loadResourcePlaceholder(
        context: Context, url: String?, imageView: ImageView,
        @DrawableRes placeholderRes: Int
    ) {

        // Goes through loadGifWithOptions, so the data is decoded only as a GIF. Glide cannot
        // decode a non-GIF source this way, and that load ends in the error drawable.
        loadGifWithOptions(
            context, url,
            createPlaceholderOptions(placeholderRes, placeholderRes, false, null), imageView
        )
    }


    /**
     * Load image with rounded corners
     */
    fun loadRoundedWithCorners(
        context: Context, imageUrl: String?, imageView: ImageView, cornerSize: Int, borderWidth: Int
    ) {

        // Same as loadRoundedPlaceholder, but with img_placeholder fixed as both placeholder and
        // error.
        loadWithOptions(
            context,
            imageUrl,
            createPlaceholderOptions(
                R.mipmap.img_placeholder,
                R.mipmap.img_placeholder,
                false,
                RoundedCornersTransformation(
                    cornerSize, borderWidth, RoundedCornersTransformation.CornerType.ALL
                )
            ),
            imageView
        )
    }

    /**
     * Load bitmap with placeholder
     */
    fun loadBitmapResource(
        context: Context, bitmap: Bitmap?, imageView: ImageView, @DrawableRes placeholder: Int
    ) {

        // The bitmap gets the given drawable as placeholder and error, and has no crop or
        // transformation.
        loadBitmapWithOptions(
            context, bitmap, createPlaceholderOptions(placeholder, placeholder, false, null), imageView
        )
    }


    /**
     * Load bitmap resource rounded
     */
    fun loadBitmapAt(
        context: Context,
        bitmap: Bitmap?,
        imageView: ImageView,
        placeholder: Int,
        cornerRadius: Int,
        borderWidth: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {

        // Center crop comes from createFormatOptions, followed by rounding of the chosen corners.
        // The given placeholder is also used as the error image.
        loadBitmapWithOptions(
            context, bitmap, createFormatOptions(
                placeholder, placeholder, false,
                RoundedCornersTransformation(
                    cornerRadius, borderWidth, cornerType
                )
            ), imageView
        )
    }

    /**
     * Load image with placeholder
     */
    fun loadWithRadius(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeholder: Int,
        error: Int,
        radius: Int
    ) {

        // The placeholder and error drawables may differ here. CornerRadiusTransformation(radius)
        // runs after the CenterCropTransformation that createPlaceholderOptions puts in front of
        // it.
        loadWithOptions(
            context, url,
            createPlaceholderOptions(placeholder, error, false, CornerRadiusTransformation(radius)), imageView
        )
    }


    /**
     * Avatar with progress-colored border
     */
    fun loadCircleWithColor(
        context: Context, url: String?, imageView: ImageView, isCircle: Boolean
    ) {

        // The border color is read from the bg_progress_reached resource on each call. As with
        // loadAvatarDefault, placeholder 0 leaves only the error avatar.
        val borderColor = context.resources.getColor(R.color.bg_progress_reached)
        loadWithOptions(
            context, url,
            createPlaceholderOptions(
                0, R.mipmap.ic_mine_default_avatar, isCircle,
                CircleBorderTransformation(1.0f, borderColor)
            ), imageView
        )
    }

    /**
     * Load circle image with placeholders
     */
    fun loadCircleWithPlaceholders(
        context: Context,
        url: String?,
        imageView: ImageView,
        @DrawableRes placeholder: Int,
        @DrawableRes error: Int
    ) {

        // Because transformation is null, no transforms call is made, and circleCrop is the only
        // shaping applied.
        loadWithOptions(
            context, url,
            createPlaceholderOptions(placeholder, error, true, null), imageView
        )
    }

    /**
     * Load fit-center image with placeholders
     */
    fun loadBlur(
        context: Context, url: String?, imageView: ImageView,
        @DrawableRes placeholder: Int, @DrawableRes error: Int
    ) {
        // Fit-center scaling with the given placeholder and error images. No transformation is
        // passed, so nothing is drawn over the image.
        loadWithOptions(context, url, createFitCenterOptions(placeholder, error, false, null), imageView)
    }


    /**
     * Load GIF with rounded corners
     */
    fun loadResourceRounded(
        context: Context,
        url: String?,
        imageView: ImageView,
        cornerRadius: Int,
        borderWidth: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {

        // Decoded as a GIF like loadResourcePlaceholder, with CenterCropTransformation and
        // rounding of the chosen corners added to the request.
        loadGifWithOptions(
            context,
            url,
            createPlaceholderOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder,
                false, RoundedCornersTransformation(cornerRadius, borderWidth, cornerType)
            ), imageView
        )
    }


    /**
     * Load fit-center image with placeholders and rounded corner type
     */
    fun loadRoundedPlaceholderPair(
        context: Context, url: String?, imageView: ImageView,
        @DrawableRes placeholderRes: Int,
        @DrawableRes errorRes: Int,
        cornerRadius: Int,
        borderWidth: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {

        // Fit-center counterpart of loadRoundedWithResources. The caller chooses the placeholder,
        // the error image and the corner type.
        loadWithOptions(
            context, url, createFitCenterOptions(
                placeholderRes, errorRes,
                false, RoundedCornersTransformation(cornerRadius, borderWidth, cornerType)
            ), imageView
        )
    }

    /**
     * Load drawable resource with placeholder
     */
    fun loadResourcePlaceholderCenter(
        context: Context, resId: Int, imageView: ImageView,
        @DrawableRes placeholderRes: Int
    ) {

        // The resource loads with no transition. placeholderRes shows while it decodes and also if
        // it fails.
        loadResourceWithOptions(
            context, resId,
            createPlaceholderOptions(placeholderRes, placeholderRes, false, null), imageView
        )
    }

    /**
     * Load image with placeholders
     */
    fun loadRoundedWithPlaceholders(
        context: Context,
        url: String?,
        imageView: ImageView,
        cornerSize: Int,
        borderWidth: Int,
        @DrawableRes placeholderRes: Int = R.mipmap.img_placeholder,
        @DrawableRes errorRes: Int = R.mipmap.img_placeholder,
        cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL
    ) {

        // Defaults give img_placeholder for both states and rounding on all corners. Callers
        // override only what differs.
        loadWithOptions(
            context,
            url,
            createPlaceholderOptions(
                placeholderRes, errorRes, false,
                RoundedCornersTransformation(cornerSize, borderWidth, cornerType)
            ),
            imageView
        )
    }

    /**
     * Load drawable resource with rounded corners
     */
    fun loadResourceWithCorners(
        context: Context, resId: Int, imageView: ImageView, cornerSize: Int, borderWidth: Int
    ) {

        // Resource counterpart of loadRoundedWithCorners: center crop, then rounding on all
        // corners, with no fade.
        loadResourceWithOptions(
            context,
            resId,
            createPlaceholderOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
                RoundedCornersTransformation(
                    cornerSize, borderWidth, RoundedCornersTransformation.CornerType.ALL
                )
            ),
            imageView
        )
    }


    /**
     * Empty head image
     */
    fun loadColoredAvatar(
        context: Context, url: String?, imageView: ImageView, isCircle: Boolean
    ) {

        // The white border color comes from the base module's resources. With placeholder 0,
        // ic_empty_head appears only on error.
        val borderColor = context.resources.getColor(com.quaronia.base.R.color.white)
        loadWithOptions(
            context, url, createPlaceholderOptions(
                0, R.mipmap.ic_empty_head, isCircle, CircleBorderTransformation(1F, borderColor)
            ), imageView
        )
    }


    /**
     * Load drawable resource as circle avatar with empty head fallback
     */
    fun createEmptyHeadOptions(
        context: Context, resId: Int, imageView: ImageView,
        isCircle: Boolean, isVip: Boolean, avatarImageStrategyHigh: Boolean = false
    ) {

        // Same VIP rule as loadEmptyHead: color_e5bb70 for VIP, the transparent color resource
        // otherwise.
        val borderColor =
            if (isVip) context.resources.getColor(R.color.color_e5bb70) else context.resources.getColor(
                R.color.transparent
            )
        val circleCrop = CircleBorderTransformation(1.0f, borderColor)
        // avatarImageStrategyHigh=true selects ALTERNATIVE disk caching, and false selects
        // DEFAULT.
        val strategy =
            if (avatarImageStrategyHigh) ImageStrategy.ALTERNATIVE else ImageStrategy.DEFAULT

        val format =
            if (AppContext.getInstance().isLowEndDevice()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888
        // Built inline rather than through createPlaceholderOptions, so that it can add
        // dontAnimate and the caller's disk strategy. The border runs after
        // CenterCropTransformation, and ic_empty_head covers both loading and failure.
        val options = GlideRequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.ic_empty_head)
            .error(R.mipmap.ic_empty_head)
            .format(format)
            .priority(Priority.NORMAL)
            .dontAnimate()
            .circleCrop()
            .transforms(
                CenterCropTransformation(),
                circleCrop
            )
            .diskCacheStrategy(strategy)

        // Despite its name, the method starts the load of resId here and returns nothing.
        loadResourceWithOptions(
            context,
            resId,
            options,
            imageView
        )
    }

    /**
     * Load drawable resource with a WebP-aware transformation
     */
    fun loadWebpResource(
        context: Context, resId: Int, imageView: ImageView
    ) {

        // One DpRoundedTransformation instance is shared. It applies directly to still images and
        // is wrapped in WebpTransformation for animated WebP, so both get the same rounding.
        // optionalTransform skips resource types a transformation cannot handle instead of failing
        // the load.
        val parallelism = DpRoundedTransformation(context, 6)
        Glide.with(context)
            .load(resId)
            .optionalTransform(parallelism)
            .optionalTransform(
                WebpDrawable::class.java,
                WebpTransformation(parallelism)
            )
            .into(imageView)
    }


    /**
     * Load rounded image with resize
     */
    fun loadWithSizeOverride(
        context: Context,
        url: String?,
        imageView: ImageView,
        cornerRadius: Int,
        borderWidth: Int,
        width: Int,
        height: Int,
        @DrawableRes placeholderRes: Int = R.mipmap.img_placeholder,
        @DrawableRes errorRes: Int = R.mipmap.img_placeholder
    ) {

        // override makes Glide decode to width x height pixels instead of the view's measured
        // size. For example, 200 and 100 give a 200x100 bitmap before the corners are rounded.
        loadWithOptions(
            context,
            url,
            createPlaceholderOptions(
                placeholderRes,
                errorRes,
                false,
                RoundedCornersTransformation(
                    cornerRadius, borderWidth, RoundedCornersTransformation.CornerType.ALL
                )
            ).override(
                width, height
            ),
            imageView
        )
    }

    /**
     * Load drawable resource with options
     */
    fun loadResourceWithOptions(
        context: Context,
        resId: Int,
        options: GlideRequestOptions,
        imageView: ImageView
    ) {

        // Glide.with throws for a destroyed Activity, so the load is skipped. Any other context,
        // such as an application context, always proceeds.
        if (context is Activity && context.isDestroyed) {
            return
        }
        // noTransition shows the resource at once. The options, applied after the transition,
        // supply placeholder, error, format and transforms.
        Glide.with(context)
            .load(resId)
            .transition(CrossFadeOptions().noTransition())
            .apply(options)
            .into(imageView)
    }

    /**
     * Load GIF with options
     */
    fun loadGifWithOptions(
        context: Context, url: String?, arguments: GlideRequestOptions, imageView: ImageView
    ) {

        // Same destroyed-Activity check as the other core loaders, to keep Glide.with from
        // throwing.
        if (context is Activity && context.isDestroyed) {
            return
        }
        // asGif must come before load, so the request targets a GIF drawable rather than a general
        // one.
        Glide.with(context)
            .asGif()
            .load(url)
            .apply(arguments)
            .into(imageView)
    }

    /**
     * Load bitmap with options
     */
    fun loadBitmapWithOptions(
        context: Context, bitmap: Bitmap?, arguments: GlideRequestOptions, imageView: ImageView
    ) {

        // Skipped for a destroyed Activity, as in loadResourceWithOptions.
        if (context is Activity && context.isDestroyed) {
            return
        }
        // The bitmap is handed to Glide as the source and shown without a fade. The caller's
        // options then shape it.
        Glide.with(context)
            .load(bitmap)
            .transition(CrossFadeOptions().noTransition())
            .apply(arguments)
            .into(imageView)
    }

    /**
     * Load rounded bitmap with placeholders
     */
    fun loadBitmapRoundedWithPlaceholder(
        context: Context,
        bitmap: Bitmap?,
        imageView: ImageView,
        cornerSize: Int,
        borderWidth: Int,
        @DrawableRes placeholderRes: Int = R.mipmap.img_placeholder,
        @DrawableRes errorRes: Int = R.mipmap.img_placeholder,
        cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL
    ) {

        // Defaults give img_placeholder for both states and all corners rounded. Callers override
        // only the values that differ.
        loadBitmapWithOptions(
            context,
            bitmap,
            createPlaceholderOptions(
                placeholderRes, errorRes, false,
                RoundedCornersTransformation(
                    cornerSize, borderWidth, cornerType
                )
            ),
            imageView
        )
    }

    /**
     * Load local file with options and listener
     */
    fun loadFileFormat(
        context: Context, file: File?, arguments: GlideRequestOptions, imageView: ImageView,
        imageTarget: ImageTarget<Drawable>?
    ) {

        // Returns before Glide.with can reject a destroyed Activity.
        if (context is Activity && context.isDestroyed) {
            return
        }
        // A new cross-fade factory with cross-fade enabled is built on each call, unlike the fixed
        // 300 ms crossFade in loadWithOptions.
        val fade = CrossFadeFactory.Builder()
            .setCrossFadeEnabled(true)
            .build()
        // The listener is attached after the options, so imageTarget observes this file request's
        // success or failure. imageTarget may be passed as null.
        Glide.with(context)
            .load(file)
            .transition(
                CrossFadeOptions.crossFadeWith(fade)
            )
            .apply(arguments)
            .listener(imageTarget)
            .into(imageView)
    }


    /**
     * Request image as file with listener
     */
    fun preloadFile(context: Context, url: String?, preload: ImageTarget<File>) {
        // No view is involved. asFile resolves the URL to a file, and preload starts the request
        // without a display target, so results reach the caller only through the listener.
        Glide.with(context)
            .asFile()
            .load(url)
            .addListener(preload)
            .preload()
    }


    /**
     * Load local file if it exists
     */
    fun loadIfFileExists(
        context: Context,
        url: String?,
        arguments: GlideRequestOptions,
        imageView: ImageView
    ) {

        // Same destroyed-Activity check as the other core loaders.
        if (context is Activity && context.isDestroyed) {
            return
        }
        // TextUtils.isEmpty is true for null and "" and the && stops there, so File(url) is only
        // built for non-empty paths. When the file is missing, nothing is loaded and the view
        // keeps its current image.
        if (!TextUtils.isEmpty(url) && File(url).exists()) {
            Glide.with(context)
                .load(url)
                .transition(CrossFadeOptions().noTransition())
                .apply(arguments)
                .into(imageView)
        }
    }


    /**
     * Load WebP with transformation, else rounded image
     */
    fun loadRemoteOrWebp(
        context: Context, cornerSize: Int,
        url: String?, webpUrl: String?, imageView: ImageView
    ) {

        // Both conditions must hold to take the WebP path: webpUrl is non-empty and contains a
        // decoded marker string. Every other case falls through to a rounded still-image load of
        // url.
        if (StringUtils2.isNotEmpty(webpUrl)) {
            if (StringUtils2.contains(webpUrl!!, StringDecoder.decode("", ""))) {
                // One rounding instance is shared by the still-image transform and the
                // WebpTransformation wrapper, so animated and static results match.
                val parallelism = DpRoundedTransformation(context, 5)
                // This branch sets only the error drawable, no placeholder, and uses a 300 ms
                // cross-fade.
                Glide.with(context)
                    .load(webpUrl)
                    .transition(
                        CrossFadeOptions.crossFade(300)
                    )
                    .error(R.mipmap.img_placeholder)
                    .optionalTransform(parallelism)
                    .optionalTransform(
                        WebpDrawable::class.java,
                        WebpTransformation(parallelism)
                    )
                    .into(imageView)
                // Returning here keeps the fallback below from starting a second request on the
                // same view.
                return
            }
        }
        // The fallback radius comes from DensityUtils2.dp2px(5F), with border 0.
        // loadRoundedWithError passes placeholder 0, so img_placeholder appears only on failure.
        loadRoundedWithError(
            context, url, imageView, R.mipmap.img_placeholder, DensityUtils2.dp2px(5F), 0,
            RoundedCornersTransformation.CornerType.ALL
        )
    }

    /**
     * Load WebP with transformation, else rounded image, with listener
     */
    fun loadWebpOrImage(
        context: Context,
        imageTarget: ImageTarget<Drawable>?,
        url: String?,
        webpUrl: String?,
        imageView: ImageView
    ) {

        // Same WebP test as loadRemoteOrWebp. Here imageTarget is attached on both branches, so
        // the caller hears about whichever request actually runs.
        if (StringUtils2.isNotEmpty(webpUrl)) {
            if (StringUtils2.contains(webpUrl!!, StringDecoder.decode("", ""))) {
                // One instance serves both the still and the animated WebP transformation.
                val parallelism = DpRoundedTransformation(context, 5)
                Glide.with(context)
                    .load(webpUrl)
                    .listener(imageTarget)
                    .transition(CrossFadeOptions.crossFade(300))
                    .error(R.mipmap.img_placeholder)
                    .optionalTransform(parallelism)
                    .optionalTransform(
                        WebpDrawable::class.java,
                        WebpTransformation(parallelism)
                    )
                    .into(imageView)
                // Stops here, so the fallback request below is not started as well.
                return
            }
        }
        // The fallback is built inline instead of calling loadRoundedWithError, so the listener
        // can be attached. It goes through createPlaceholderOptions, which puts center crop before
        // the 5-dp rounding, with no placeholder and img_placeholder on error.
        Glide.with(context)
            .load(url)
            .listener(imageTarget)
            .transition(CrossFadeOptions.crossFade(300))
            .apply(
                createPlaceholderOptions(
                    0, R.mipmap.img_placeholder, false, RoundedCornersTransformation(
                        DensityUtils2.dp2px(5F), 0,
                        RoundedCornersTransformation.CornerType.ALL
                    )
                )
            )
            .into(imageView)
    }


    /**
     * Load WebP with transformation of the given size, else rounded image
     */
    fun loadWithSize(context: Context, url: String?, imageView: ImageView, size: Int) {

        // size drives both paths: it is the DpRoundedTransformation argument on the WebP branch
        // and dp2px(size) as the radius in the fallback. Unlike loadRemoteOrWebp, the WebP branch
        // here sets no transition.
        if (StringUtils2.isNotEmpty(url)) {
            if (StringUtils2.contains(url!!, StringDecoder.decode("", ""))) {
                val parallelism = DpRoundedTransformation(context, size)
                Glide.with(context)
                    .load(url)
                    .error(R.mipmap.img_placeholder)
                    .optionalTransform(parallelism)
                    .optionalTransform(
                        WebpDrawable::class.java,
                        WebpTransformation(parallelism)
                    )
                    .into(imageView)
                // Prevents the fallback from also loading into the view.
                return
            }
        }
        // The fallback rounds all corners by size converted with dp2px, border 0, error drawable
        // only.
        loadRoundedWithError(
            context, url, imageView, R.mipmap.img_placeholder, DensityUtils2.dp2px(size.toFloat()),
            0, RoundedCornersTransformation.CornerType.ALL
        )
    }

    /**
     * Load image only without any rounded corners
     */
    fun loadPlain(context: Context, url: String?, imageView: ImageView) {

        // Because PlainTransformation is passed instead of null, createPlaceholderOptions still
        // puts CenterCropTransformation in front of it.
        loadWithOptions(
            context, url, createPlaceholderOptions(
                R.mipmap.img_placeholder,
                R.mipmap.img_placeholder,
                false, PlainTransformation()
            ), imageView
        )
    }


    /**
     * Load rounded image with placeholder, error and radius
     */
    fun loadWithListener(
        context: Context,
        url: String,
        imageView: ImageView,
        cornerSize: Int,
        borderWidth: Int,
        @DrawableRes placeholderRes: Int = R.mipmap.img_placeholder,
        @DrawableRes errorRes: Int = R.mipmap.img_placeholder,
        cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL,
        imageTarget: ImageTarget<Drawable>?
    ) {

        // Rounded options are built here, and loadWithTransition adds the per-call cross-fade and
        // the listener. url is non-null in this signature.
        loadWithTransition(
            context,
            url,
            createPlaceholderOptions(
                placeholderRes,
                errorRes,
                false,
                RoundedCornersTransformation(cornerSize, borderWidth, cornerType)
            ),
            imageView,
            imageTarget
        )
    }

    /**
     * Load image with options and listener
     */
    fun loadWithTransition(
        context: Context, url: String?, options: GlideRequestOptions, imageView: ImageView,
        imageTarget: ImageTarget<Drawable>?
    ) {

        // Returns before Glide.with can reject a destroyed Activity.
        if (context is Activity && context.isDestroyed) {
            return
        }
        // Same freshly built cross-fade factory as loadFileFormat, used here for a URL load.
        val fade = CrossFadeFactory.Builder()
            .setCrossFadeEnabled(true)
            .build()
        // The listener comes after apply, so it sees the outcome of this request with these
        // options.
        Glide.with(context)
            .load(url)
            .transition(
                CrossFadeOptions.crossFadeWith(fade)
            )
            .apply(options)
            .listener(imageTarget)
            .into(imageView)
    }


    /**
     * Download image to file
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun downloadFileSync(context: Context, url: String?): File? {
        // submit().get() blocks the caller until the download finishes, and wraps failures in
        // ExecutionException. Glide refuses get() on the main thread, so callers must be on a
        // background thread. The result is the file Glide stored.
        return Glide.with(context)
            .downloadOnly()
            .load(url)
            .submit()
            .get()
    }

    /**
     * Load local file with blur options
     */
    fun loadFileDefault(
        context: Context, file: File?, imageView: ImageView, imageTarget: ImageTarget<Drawable>?
    ) {

        // A local file is loaded with the blur-and-overlay options and faded in. Loading is
        // reported to imageTarget.
        loadFileFormat(
            context,
            file,
            createBlurOptions(),
            imageView,
            imageTarget
        )
    }

    /**
     * Load local file with format options
     */
    fun loadFileCircle(
        context: Context, file: File?, imageView: ImageView,
        preloadTarget: ImageTarget<Drawable>?
    ) {

        // Zero ids set no placeholder or error drawable. createFormatOptions still adds center
        // crop, the device-based format and ALTERNATIVE disk caching, and no circle is applied.
        loadFileFormat(
            context,
            file,
            createFormatOptions(0, 0, false, null),
            imageView,
            preloadTarget
        )
    }


    /**
     * Load local file with format options
     */
    fun loadFileWithFlag(
        context: Context, file: File?, imageView: ImageView, useHighQuality: Boolean,
        imageTarget: ImageTarget<Drawable>?
    ) {

        // Builds the same options as loadFileCircle and passes them to loadFileFormat.
        loadFileFormat(
            context,
            file,
            createFormatOptions(0, 0, false, null),
            imageView,
            imageTarget
        )
    }

    /**
     * Enqueue a download with DownloadManager and log its current status
     */
    fun downloadWithManager(context: Context, url: String?, fileName: String) {
        // The request targets the parsed URL. The file is placed under the app-specific external
        // directory in the subfolder from FileUtils.getDownloadDir(), named fileName.
        val request = DownloadManager.Request(
            Uri.parse(url)
        )
        request.setDestinationInExternalFilesDir(
            context, FileUtils.getDownloadDir(), fileName
        )
        // The system service name comes from a decoded string, and the result is cast to
        // DownloadManager.
        val manager = context.getSystemService(
            StringDecoder.decode(
                "",
                ""
            )
        ) as DownloadManager
        // enqueue returns the id that the query below uses to find this download's row.
        val reference = manager.enqueue(request)
        val query = DownloadManager.Query().setFilterById(reference)
        var cursor: Cursor? = manager.query(query)
        // moveToFirst is false when no row matches, and then nothing is logged. The status is read
        // once, right after enqueue; later progress is not followed here.
        if (cursor != null && cursor.moveToFirst()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the decoded column name is
            // absent from the cursor.
            val downloadStatus = cursor.getInt(
                cursor.getColumnIndexOrThrow(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
            )
            // The URI string is read before the status switch, but only the successful branch uses
            // it.
            val uriString = cursor.getString(
                cursor.getColumnIndex(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
            )
            // Each known status logs a pair of decoded strings through EventTracker. Only
            // STATUS_SUCCESSFUL also sends a broadcast, and a status value outside these five
            // matches no branch.
            when (downloadStatus) {
                DownloadManager.STATUS_PENDING -> EventTracker.log(
                    StringDecoder.decode(
                        "",
                        ""
                    ), StringDecoder.decode(
                        "",
                        ""
                    )
                )

                DownloadManager.STATUS_PAUSED -> EventTracker.log(
                    StringDecoder.decode(
                        "",
                        ""
                    ), StringDecoder.decode(
                        "",
                        ""
                    )
                )

                DownloadManager.STATUS_RUNNING -> EventTracker.log(
                    StringDecoder.decode(
                        "",
                        ""
                    ), StringDecoder.decode(
                        "",
                        ""
                    )
                )

                DownloadManager.STATUS_FAILED -> EventTracker.log(
                    StringDecoder.decode(
                        "",
                        ""
                    ), StringDecoder.decode(
                        "",
                        ""
                    )
                )

                DownloadManager.STATUS_SUCCESSFUL -> {
                    EventTracker.log(
                        StringDecoder.decode(
                            "",
                            ""
                        ), StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                    // The broadcast uses a decoded action string and carries the local URI read
                    // from the download's row as its data.
                    context.sendBroadcast(
                        Intent(
                            StringDecoder.decode(
                                "",
                                ""
                            ), Uri.parse(uriString)
                        )
                    )
                }
            }
        }
        // Runs on every path, including when the cursor is null or has no row, so the cursor is
        // never left open here.
        cursor?.close()
    }

    /**
     * Load image with options and a 300 ms cross-fade
     */
    fun loadWithOptions(context: Context, url: String?, options: GlideRequestOptions, imageView: ImageView) {
        // Glide.with would throw for a destroyed Activity, so the request is dropped.
        if (context is Activity && context.isDestroyed) {
            return
        }
        // Always a 300 ms cross-fade. The options applied after the transition decide the
        // placeholder, error, format and transforms.
        Glide.with(context)
            .load(url)
            .transition(CrossFadeOptions.crossFade(300))
            .apply(options)
            .into(imageView)
    }

    /**
     * Create options with center or fit crop, optional transformation and circle crop
     */
    fun createRequestOptions(
        isFitCenter: Boolean = false,
        isCircle: Boolean = false,
        transformation: ImageTransformation<Bitmap>? = null,
        strategy: ImageStrategy = ImageStrategy.DEFAULT
    ): GlideRequestOptions {
        val options = GlideRequestOptions()
        // fitCenter keeps the whole image inside the view, and centerCrop fills the view and trims
        // the overflow. Exactly one of the two is set.
        if (isFitCenter) {
            options.fitCenter()
        } else {
            options.centerCrop()
        }
        // The caller's transformation is added only when present, and it comes after the scaling
        // choice.
        if (transformation != null) {
            options.transform(transformation)
        }
        // Circle crop is requested last, after any transformation.
        if (isCircle) {
            options.circleCrop()
        }
        // Example: isFitCenter=false, isCircle=true, transformation=null gives centerCrop,
        // circleCrop and the DEFAULT strategy.
        return options.diskCacheStrategy(strategy)
    }

    /**
     * Create center-crop options with placeholder, error and decode format
     */
    fun createFormatOptions(
        @DrawableRes placeholder: Int, @DrawableRes error: Int, isCircle: Boolean,
        transformation: ImageTransformation<Bitmap>?
    ): GlideRequestOptions {
        // Low-end devices prefer RGB_565, at 2 bytes per pixel with no alpha, and others
        // ARGB_8888, at 4 bytes. A 1000x1000 image needs about 2 MB instead of 4 MB. The flag is
        // read on every call.
        val format =
            if (AppContext.getInstance().isLowEndDevice()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888
        // Center crop and ALTERNATIVE disk caching are always set here, unlike
        // createPlaceholderOptions.
        val options = GlideRequestOptions()
            .centerCrop()
            .placeholder(placeholder)
            .error(error)
            .format(format)
            .diskCacheStrategy(ImageStrategy.ALTERNATIVE)
        // Circle crop is requested only when isCircle is true.
        if (isCircle) {
            options.circleCrop()
        }
        // The caller's transformation is listed after CenterCropTransformation, so it runs on the
        // cropped bitmap.
        if (transformation != null) {
            options.transforms(CenterCropTransformation(), transformation)
        }
        return options
    }

    /**
     * Create options with placeholder, error image, decode format and normal priority
     */
    fun createPlaceholderOptions(
        @DrawableRes placeholder: Int, @DrawableRes error: Int, isCircle: Boolean,
        transformation: ImageTransformation<Bitmap>?
    ): GlideRequestOptions {
        // Same low-end check as createFormatOptions: RGB_565 is preferred on low-end devices,
        // ARGB_8888 elsewhere.
        val format =
            if (AppContext.getInstance().isLowEndDevice()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888
        // No scaling or disk-cache strategy is set here. A crop is added only through the pairing
        // below when a transformation is passed.
        val options = GlideRequestOptions()
            .placeholder(placeholder)
            .error(error)
            .format(format)
            .priority(Priority.NORMAL)
        // Circle crop is applied only when isCircle is true.
        if (isCircle) {
            options.circleCrop()
        }
        // A non-null transformation always runs after CenterCropTransformation. Passing null skips
        // both.
        if (transformation != null) {
            options.transforms(CenterCropTransformation(), transformation)
        }
        return options
    }

    /**
     * Create fit-center options with placeholder, error and decode format
     */
    fun createFitCenterOptions(
        @DrawableRes placeholder: Int, @DrawableRes error: Int, isCircle: Boolean,
        transformation: ImageTransformation<Bitmap>?, strategy: ImageStrategy = ImageStrategy.DEFAULT
    ): GlideRequestOptions {
        // The decode format follows the device class, as in the other builders.
        val format =
            if (AppContext.getInstance().isLowEndDevice()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888
        // Fit-center scaling plus the caller's disk strategy, DEFAULT unless given.
        val options = GlideRequestOptions()
            .fitCenter()
            .placeholder(placeholder)
            .error(error)
            .format(format)
            .diskCacheStrategy(strategy)
        // Circle crop is applied only when isCircle is true.
        if (isCircle) {
            options.circleCrop()
        }
        // Paired with FitCenterTransformation instead of a center crop, so the caller's
        // transformation sees the fitted image.
        if (transformation != null) {
            options.transforms(FitCenterTransformation(), transformation)
        }
        return options
    }

    /**
     * Create options with placeholder, error and a single transformation
     */
    fun createTransformOptions(
        @DrawableRes placeholder: Int, @DrawableRes error: Int, isCircle: Boolean,
        transformation: ImageTransformation<Bitmap>, strategy: ImageStrategy = ImageStrategy.DEFAULT
    ): GlideRequestOptions {
        // Decode format is chosen from the low-end-device flag on each call.
        val format =
            if (AppContext.getInstance().isLowEndDevice()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888
        // A single transformation with no crop in front. loadTransformedRounded relies on this to
        // round without extra cropping. isCircle is not read by this builder.
        return GlideRequestOptions()
            .placeholder(placeholder)
            .error(error)
            .format(format)
            .transform(transformation)
            .diskCacheStrategy(strategy)
    }

    /**
     * Create options with blur and color overlay
     */
    fun createBlurOptions(): GlideRequestOptions {
        // Uses ALTERNATIVE disk caching.
        val options = GlideRequestOptions().diskCacheStrategy(ImageStrategy.ALTERNATIVE)
        CornerRadiusTransformation()
        // BlurFilter runs first, then ColorOverlay covers the blurred bitmap with a color parsed
        // from a decoded string.
        options.transforms(
            BlurFilter(100),
            ColorOverlay(Color.parseColor(StringDecoder.decode("", "")))
        )
        return options
    }

    /**
     * Load image with placeholder, error and rounded corners, without extra crop
     */
    fun loadTransformedRounded(
        context: Context, url: String?, imageView: ImageView,
        placeholderRes: Int, errorRes: Int, cornerRadius: Int, borderWidth: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {
        // createTransformOptions adds no crop, so only the rounding shapes the image.
        loadWithOptions(
            context, url,
            createTransformOptions(
                placeholderRes, errorRes, false,
                RoundedCornersTransformation(cornerRadius, borderWidth, cornerType)
            ), imageView
        )
    }

    /**
     * Load rounded image with placeholder and resize
     */
    fun loadRoundedWithSize(
        context: Context, url: String?, imageView: ImageView, placeholderRes: Int,
        cornerRadius: Int, borderWidth: Int, cornerType: RoundedCornersTransformation.CornerType,
        width: Int, height: Int
    ) {
        // The given placeholder is also the error image. override sets the decode size to width x
        // height pixels instead of the view size.
        loadWithOptions(
            context, url,
            createPlaceholderOptions(
                placeholderRes, placeholderRes, false,
                RoundedCornersTransformation(cornerRadius, borderWidth, cornerType)
            ).override(width, height), imageView
        )
    }

    /**
     * Load rounded image with placeholder and resize
     */
    fun loadRoundedOverride(
        context: Context, url: String?, imageView: ImageView, cornerRadius: Int, borderWidth: Int,
        cornerType: RoundedCornersTransformation.CornerType, placeholderRes: Int, width: Int, height: Int
    ) {
        // Builds the same request as loadRoundedWithSize; only the parameter order differs.
        loadWithOptions(
            context, url,
            createPlaceholderOptions(
                placeholderRes, placeholderRes, false,
                RoundedCornersTransformation(cornerRadius, borderWidth, cornerType)
            ).override(width, height), imageView
        )
    }

    /**
     * Load circle image with a border of the given width and color
     */
    fun loadCircleWithBorder(context: Context, url: String?, imageView: ImageView, borderWidth: Float, borderColor: Int) {
        // Circle crop with CircleBorderTransformation after a center crop, using the caller's
        // border width and color.
        loadWithOptions(
            context, url,
            createPlaceholderOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder, true,
                CircleBorderTransformation(borderWidth, borderColor)
            ), imageView
        )
    }

    /**
     * Load image from cache only first, then load it normally with or without placeholder
     */
    fun loadFromCache(
        context: Context, url: String?, imageView: ImageView, radius: Int, margin: Int,
        @DrawableRes placeholder: Int = R.mipmap.img_placeholder,
        @DrawableRes error: Int = R.mipmap.img_placeholder
    ): Disposable {
        // The cache probe runs on the io scheduler because submit().get() blocks. Results are
        // observed on the main thread, where the ImageView is updated. The returned Disposable
        // lets the caller cancel the probe.
        return Observable.create<File> { emitter ->
            val file: File? = try {
                // onlyRetrieveFromCache(true) makes the request fail instead of fetching when the
                // URL is not cached. The failure surfaces from get() as an exception.
                Glide.with(context)
                    .asFile()
                    .load(url)
                    .apply(GlideRequestOptions().onlyRetrieveFromCache(true))
                    .submit()
                    .get()
            } catch (e: Exception) {
                // A cache miss, an interruption or any other failure becomes null, which sends the
                // stream down the error path.
                e.printStackTrace()
                null
            }
            // A file is emitted only if Glide returned one and it still exists on disk.
            if (file != null && file.exists()) {
                emitter.onNext(file)
            } else {
                // The empty-message error is consumed by the second subscriber lambda, which acts
                // as the cache-miss branch.
                emitter.onError(Throwable(""))
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Cache hit: no placeholder is set because the image is already on disk. ARGB_8888
                // is used regardless of device class.
                val options = GlideRequestOptions()
                    .error(error)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(ImageStrategy.DEFAULT)
                // Goes through loadWithOptions, so the destroyed-Activity check and the 300 ms
                // cross-fade still apply at this later time.
                loadWithOptions(context, url, options, imageView)
            }, {
                // Cache miss: same options as the hit branch, plus the placeholder, because this
                // load has to fetch the image.
                val options = GlideRequestOptions()
                    .placeholder(placeholder)
                    .error(error)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(ImageStrategy.DEFAULT)
                // Loads normally, so Glide fetches the URL and caches it per
                // ImageStrategy.DEFAULT.
                loadWithOptions(context, url, options, imageView)
            })
    }

    /**
     * Load rounded image with rounded corner type
     */
    fun loadRoundedCorners(
        context: Context, url: String?, imageView: ImageView, cornerRadius: Int, borderWidth: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {
        // img_placeholder covers both states. The caller chooses which corners are rounded after
        // the center crop.
        loadWithOptions(
            context, url,
            createPlaceholderOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
                RoundedCornersTransformation(cornerRadius, borderWidth, cornerType)
            ), imageView
        )
    }

    /**
     * Load rounded image with error image only
     */
    fun loadRoundedWithError(
        context: Context, url: String?, imageView: ImageView, errorRes: Int, cornerRadius: Int,
        borderWidth: Int, cornerType: RoundedCornersTransformation.CornerType
    ) {
        // Placeholder 0 names no drawable, so the view shows nothing until the image arrives, and
        // errorRes only on failure.
        loadWithOptions(
            context, url,
            createPlaceholderOptions(
                0, errorRes, false,
                RoundedCornersTransformation(cornerRadius, borderWidth, cornerType)
            ), imageView
        )
    }

    /**
     * Load drawable resource with rounded corner type
     */
    fun loadDrawableRounded(
        context: Context, resId: Int, imageView: ImageView, cornerRadius: Int, borderWidth: Int,
        cornerType: RoundedCornersTransformation.CornerType
    ) {
        // Resource counterpart of loadRoundedCorners, loaded without any fade.
        loadResourceWithOptions(
            context, resId,
            createPlaceholderOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
                RoundedCornersTransformation(cornerRadius, borderWidth, cornerType)
            ), imageView
        )
    }

    /**
     * Load rounded image with resize
     */
    fun loadRoundedResized(
        context: Context, url: String?, imageView: ImageView, cornerRadius: Int, borderWidth: Int,
        cornerType: RoundedCornersTransformation.CornerType, width: Int, height: Int
    ) {
        // Same as loadRoundedCorners plus override, which decodes to width x height pixels.
        loadWithOptions(
            context, url,
            createPlaceholderOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
                RoundedCornersTransformation(cornerRadius, borderWidth, cornerType)
            ).override(width, height), imageView
        )
    }

    /**
     * Load drawable resource with rounded corners
     */
    fun loadResourceRoundedCorners(
        context: Context, resId: Int, imageView: ImageView, cornerSize: Int, borderWidth: Int
    ) {
        // Rounds all corners of a resource after center crop. img_placeholder covers loading and
        // error.
        loadResourceWithOptions(
            context, resId,
            createPlaceholderOptions(
                R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
                RoundedCornersTransformation(
                    cornerSize, borderWidth, RoundedCornersTransformation.CornerType.ALL
                )
            ), imageView
        )
    }

    /**
     * Load drawable resource with placeholder and rounded corner type
     */
    fun loadResourceWithType(
        context: Context, resId: Int, imageView: ImageView, placeholderRes: Int, cornerRadius: Int,
        borderWidth: Int, cornerType: RoundedCornersTransformation.CornerType
    ) {
        // placeholderRes serves as both placeholder and error for this resource. The corners
        // rounded depend on cornerType.
        loadResourceWithOptions(
            context, resId,
            createPlaceholderOptions(
                placeholderRes, placeholderRes, false,
                RoundedCornersTransformation(cornerRadius, borderWidth, cornerType)
            ), imageView
        )
    }

    /**
     * Load drawable resource with placeholders and rounded corners
     */
    fun loadResourceRoundedWithPlaceholders(
        context: Context, resId: Int, imageView: ImageView, cornerRadius: Int, borderWidth: Int,
        @DrawableRes placeholderRes: Int = R.mipmap.img_placeholder,
        @DrawableRes errorRes: Int = R.mipmap.img_placeholder
    ) {
        // Defaults give img_placeholder for both states. All corners are rounded.
        loadResourceWithOptions(
            context, resId,
            createPlaceholderOptions(
                placeholderRes, errorRes, false,
                RoundedCornersTransformation(
                    cornerRadius, borderWidth, RoundedCornersTransformation.CornerType.ALL
                )
            ), imageView
        )
    }

    /**
     * Load image keeping the current drawable as placeholder
     */
    fun loadWithCurrentPlaceholder(context: Context, url: String?, imageView: ImageView) {
        // The view's current drawable is read before the new request starts, so it stays up as the
        // placeholder until the new image arrives. dontAnimate swaps without a fade, and
        // skipMemoryCache(false) keeps the memory cache in use.
        val options = GlideRequestOptions()
            .placeholderDrawable(imageView.drawable)
            .skipMemoryCache(false)
            .dontAnimate()
        // Calls Glide directly, with no destroyed-Activity check and no transition options.
        Glide.with(context)
            .load(url)
            .apply(options)
            .into(imageView)
    }

    /**
     * Load rounded image with placeholder and error images
     */
    fun loadRoundedWithResources(
        context: Context, url: String?, imageView: ImageView, placeholderRes: Int, errorRes: Int,
        cornerRadius: Int, borderWidth: Int, cornerType: RoundedCornersTransformation.CornerType
    ) {
        // The placeholder and error drawables may differ, and the caller chooses which corners are
        // rounded.
        loadWithOptions(
            context, url,
            createPlaceholderOptions(
                placeholderRes, errorRes, false,
                RoundedCornersTransformation(cornerRadius, borderWidth, cornerType)
            ), imageView
        )
    }

    /**
     * Load launcher icon as circle
     */
    fun loadLauncherIcon(context: Context, imageView: ImageView) {
        // The launcher icon is circle-cropped with no transition. img_placeholder covers the
        // loading and error states.
        loadResourceWithOptions(
            context, R.mipmap.ic_launcher,
            createPlaceholderOptions(R.mipmap.img_placeholder, R.mipmap.img_placeholder, true, null),
            imageView
        )
    }

    /**
     * Load image with the default placeholder
     */
    fun loadDefaultPlaceholder(context: Context, url: String?, imageView: ImageView) {
        // No crop or transformation is applied. img_placeholder covers both states, with the 300
        // ms cross-fade.
        loadWithOptions(
            context, url,
            createPlaceholderOptions(R.mipmap.img_placeholder, R.mipmap.img_placeholder, false, null),
            imageView
        )
    }

    /**
     * Load drawable resource with the default placeholder
     */
    fun loadResourceDefault(context: Context, resId: Int, imageView: ImageView) {
        // The resource is shown with no fade and no crop. img_placeholder covers both states.
        loadResourceWithOptions(
            context, resId,
            createPlaceholderOptions(R.mipmap.img_placeholder, R.mipmap.img_placeholder, false, null),
            imageView
        )
    }

    /**
     * Load a template cover: the animated cover when there is one, else the still cover
     */
    fun loadCover(
        context: Context, @DrawableRes placeholderRes: Int, coverUrl: String?, coverGifUrl: String?,
        imageView: ImageView
    ) {
        // Example: with coverGifUrl null or "", coverUrl loads; with any other value, coverGifUrl
        // loads. Both go through loadPlaceholder, which uses Glide's general drawable decoding
        // rather than asGif.
        loadPlaceholder(context, if (TextUtils.isEmpty(coverGifUrl)) coverUrl else coverGifUrl, imageView, placeholderRes)
    }

    /**
     * Load image with rounded corners of the given type, the placeholder shown while it loads
     */
    fun loadRoundedWithCorners(
        context: Context, imageUrl: String?, imageView: ImageView, @DrawableRes placeholder: Int, cornerSize: Int,
        margin: Int, cornerType: RoundedCornersTransformation.CornerType
    ) {
        // margin fills the argument slot that the other methods fill with borderWidth. placeholder
        // is set again on the options after createPlaceholderOptions has already set it.
        loadWithOptions(
            context,
            imageUrl,
            createPlaceholderOptions(
                placeholder, placeholder, false, RoundedCornersTransformation(cornerSize, margin, cornerType)
            ).placeholder(placeholder),
            imageView
        )
    }
}

package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.kwad.sdk.core.network.http.HttpUtils
import com.quaronia.finevideo.AppRobolectric
import com.solvimex.effect.R
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The shared helpers that the screens' tracking, images, ads and SDK requests go through. */
@RunWith(RobolectricTestRunner::class)
class SharedHelpersTest {

    private val app = RuntimeEnvironment.getApplication()

    /** An event's own page title is reported; the app's name stands in only where it has none. */
    @Test
    fun anEventKeepsItsPageTitle() {
        val titled = JSONObject().put(TrackPropertyKeys.PAGE_TITLE, "Banner")
        val untitled = JSONObject()
        AnalyticsTracker.track("banner_click", titled)
        AnalyticsTracker.track("banner_click", untitled)
        assertEquals("Banner", titled.getString(TrackPropertyKeys.PAGE_TITLE))
        assertEquals(AppUtils.getAppName(), untitled.getString(TrackPropertyKeys.PAGE_TITLE))
    }

    /** An image shows its placeholder while it loads. */
    @Test
    fun aLoadingImageShowsItsPlaceholder() {
        val view = ImageView(app)
        GlideImageLoader.loadPlaceholder(app, AppRobolectric.CLOSED_HOST + "/a.png", view, R.mipmap.img_placeholder)
        assertNotNull(view.drawable)
    }

    /** An ad's fields are written with its image URLs as a JSON array. */
    @Test
    fun anAdsImageUrlsAreWrittenAsAnArray() {
        val ad = PlaceholderNativeAd(app, AdRequest(""), null)
        assertEquals(0, ad.toJson().getJSONArray("imageUrlList").length())
    }

    /** One rounding used for several images keeps the radius it was given. */
    @Test
    fun aRoundingKeepsItsRadiusAcrossImages() {
        val rounding = RoundedCornersTransformation2(app, 10f)
        repeat(2) {
            val image = BitmapResource(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), Glide.get(app).bitmapPool)
            rounding.transform(app, image, 50, 50)
        }
        assertEquals(10f, rounding.radius)
    }

    /** A tall image rounded to a square is cropped to its width, and only the corners asked for are rounded. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRoundingCropsToTheSquareAndRoundsTheCornersAsked() {
        val rounding = RoundedCornersTransformation2(app, 10f)
        rounding.setRoundedCorners(false, false, true, false)
        val tall = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val rounded = rounding.transform(app, BitmapResource(tall, Glide.get(app).bitmapPool), 100, 100).get()
        assertEquals(100, rounded.width)
        assertEquals(0, Color.alpha(rounded.getPixel(99, 99)))
        assertEquals(255, Color.alpha(rounded.getPixel(0, 99)))
    }

    /** A file preloaded for a listener is downloaded, and the listener is handed it. */
    @Test
    fun aPreloadedFileReachesItsListener() {
        val backend = AppRobolectric.backend()
        try {
            val photo = AppRobolectric.photo().readBytes()
            var fetched: File? = null
            GlideImageLoader.preloadFile(app, backend.keep(photo, "png"), object : RequestListener<File> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>, isFirstResource: Boolean) = false
                override fun onResourceReady(resource: File, model: Any, target: Target<File>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    fetched = resource
                    return false
                }
            })
            assertTrue(AppRobolectric.idleUntil { fetched != null })
            assertArrayEquals(photo, fetched!!.readBytes())
        } finally {
            backend.stop()
        }
    }

    /** A form post without fields goes out and ends with an answer (here, the closed host's failure). */
    @Test
    fun aFormPostWithoutFieldsIsSent() {
        assertNotNull(HttpUtils.doPost(AppRobolectric.CLOSED_HOST, emptyMap(), emptyMap<String, String>()))
    }
}

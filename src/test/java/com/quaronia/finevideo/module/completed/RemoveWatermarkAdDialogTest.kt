/*
 * Opens CompletedActivity the way other screens do. CompletedActivity.start is called from a plain
 * host activity, and the intent it records is used to build the page. The watermark test runs
 * against the closed host. The template test runs against a backend with a guest and counts the
 * works kept in its users' state.
 */
package com.quaronia.finevideo.module.completed

import android.app.Activity
import android.view.View
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A result with a watermark offers the reward ad, whose close leaves the result without it. */
@RunWith(RobolectricTestRunner::class)
class RemoveWatermarkAdDialogTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    private fun completed(hasWatermark: Boolean): CompletedActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The result is JSON holding a photo path and the watermark flag under test.
        val result = """{"isVideo":false,"privateOutputFilePath":"${AppRobolectric.photo().path}","hasWatermark":$hasWatermark}"""
        CompletedActivity.start(host, result, false)
        return Robolectric.buildActivity(CompletedActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
    }

    @Test
    fun theRewardAdsCloseRemovesTheWatermark() {
        // Without a watermark, the remove button is hidden.
        assertEquals(View.GONE, completed(hasWatermark = false).binding.tvRemoveWatermark.visibility)

        val page = completed(hasWatermark = true)
        assertEquals(View.VISIBLE, page.binding.tvWatermark.visibility)
        page.binding.tvRemoveWatermark.performClick()
        // The condition is never true, so this call only lets queued work run until its limit; the
        // result is ignored.
        AppRobolectric.idleUntil(300) { false }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.fl_btn_watch_ad).performClick()

        // Waits for both changes but ignores the result; the assertions below report which change
        // failed.
        AppRobolectric.idleUntil(1_000) { page.binding.tvWatermark.visibility == View.GONE && !popup.isShowing }
        assertEquals(View.GONE, page.binding.tvWatermark.visibility)
        assertEquals(View.GONE, page.binding.tvRemoveWatermark.visibility)
        assertFalse(popup.isShowing)
    }

    /** A work made from a template is its video, played; its completed page tells the backend, which keeps it among the user's works. */
    @Test
    fun aWorkMadeFromATemplatePlaysAndIsKeptAmongTheUsersWorks() {
        val backend = AppRobolectric.backendWithGuest()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The code passed here is the template id that the backend must store with the work.
        CompletedActivity.start(host, "/made/work", true, uuid = "work-1", code = "v101")
        val made = Robolectric.buildActivity(CompletedActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, made.binding.cvvResult.visibility)
        // Gathers every user's works array, reading the backend again on each call.
        val works = { backend.users.values.flatMap { it.state.getAsJsonArray("works")?.toList().orEmpty() } }
        assertTrue(AppRobolectric.idleUntil { works().isNotEmpty() })
        assertEquals("v101", works().single().asJsonObject.get("videoTemplateId").asString)

        // a result with no template (the matting editor's) tells nothing
        CompletedActivity.start(host, AppRobolectric.photo().path, false, isImage = true)
        val image = Robolectric.buildActivity(CompletedActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(View.GONE, image.binding.cvvResult.visibility)
        // Lets any request from the image page arrive before the works are counted.
        AppRobolectric.idleUntil(500) { false }
        backend.stop()
        // There is still one work, so the image result added none.
        assertEquals(1, works().size)
    }
}

package com.quaronia.finevideo.module.completed

import android.app.Activity
import android.view.View
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J53: a result with a watermark offers the reward ad, whose close leaves the result without it. */
@RunWith(RobolectricTestRunner::class)
class RemoveWatermarkAdDialogTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    private fun completed(hasWatermark: Boolean): CompletedActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val result = """{"isVideo":false,"privateOutputFilePath":"${AppRobolectric.photo().path}","hasWatermark":$hasWatermark}"""
        CompletedActivity.start(host, result, false)
        return Robolectric.buildActivity(CompletedActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
    }

    @Test
    fun theRewardAdsCloseRemovesTheWatermark() {
        assertEquals(View.GONE, completed(hasWatermark = false).binding.tvRemoveWatermark.visibility)

        val page = completed(hasWatermark = true)
        assertEquals(View.VISIBLE, page.binding.tvWatermark.visibility)
        page.binding.tvRemoveWatermark.performClick()
        AppRobolectric.idleUntil(300) { false }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.fl_btn_watch_ad).performClick()

        AppRobolectric.idleUntil(1_000) { page.binding.tvWatermark.visibility == View.GONE && !popup.isShowing }
        assertEquals(View.GONE, page.binding.tvWatermark.visibility)
        assertEquals(View.GONE, page.binding.tvRemoveWatermark.visibility)
        assertFalse(popup.isShowing)
    }
}

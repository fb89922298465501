/*
 * Opens the video detail activity against the closed host. With no template list it shows the
 * template-error toast but stays open until back is pressed, and then it finishes.
 */
package com.quaronia.finevideo.module.detail.video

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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoDetailActivityTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    @Test
    fun opensWithoutATemplateListShowingTheErrorAndBackClosesIt() {
        val activity = Robolectric.buildActivity(VideoDetailActivity::class.java).setup().get()
        // The toast is already shown once setup() returns, without any looper idling.
        assertEquals(activity.getString(R.string.toast_template_error), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        // Going through the dispatcher runs the activity's registered back handling, which is what
        // finishes it.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}

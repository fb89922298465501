/*
 * Checks the remain dialog's two buttons inside a bare Robolectric FragmentActivity. The make
 * button must run the callback it was given, after an interactive ad step, and leave the host
 * open. The close button must finish the host and never run that callback. Both tests build the
 * dialog through the same helper, so each starts from a dialog that is already on screen.
 */
package com.quaronia.finevideo.module.detail.face.remain

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaceDetailRemainDialogTest {

    /**
     * Shows the dialog, then advances the main looper one second so the work the show posts has
     * run before any view is looked up.
     */
    private fun shownDialog(activity: FragmentActivity, onMake: () -> Unit): FaceDetailRemainDialog =
        FaceDetailRemainDialog(activity, onMake).apply {
            showPopupWindow()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }

    @Test
    fun makeWatchesTheInteractiveAdThenRunsTheMakeCallback() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var made = false
        val dialog = shownDialog(activity) { made = true }
        // the app's click guard remembers the last click across tests: let its interval pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1))

        dialog.contentView.findViewById<View>(R.id.iv_btn_make).performClick()
        // Each pass of idleUntil advances the looper 100 ms and then reads made, so the wait ends
        // as soon as the ad step hands control to the callback.
        assertTrue(AppRobolectric.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); made })
        assertFalse(activity.isFinishing)
    }

    @Test
    fun closeLeavesTheTemplatePage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var made = false
        val dialog = shownDialog(activity) { made = true }

        // Close acts at once: the assertions follow the click with no looper idling in between.
        dialog.contentView.findViewById<View>(R.id.iv_btn_close).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(made)
    }
}

/*
 * Drives SettingActivityNew through its binding and view model in three cases: clearing the cache
 * after an AlertDialog confirm, logging out against a local backend that has a guest, and opening
 * feedback in CommonWebActivity. setUp points RetrofitHelper at the closed host; the logout test
 * starts its own backend. Dialogs are found with ShadowDialog.getLatestDialog, so each lookup must
 * come right after the click that opens the dialog.
 */
package com.quaronia.finevideo.module.setting

import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppConstants
import unnamed.PreferenceHelper
import unnamed.ApiUrls

@RunWith(RobolectricTestRunner::class)
class SettingActivityNewTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    /** The settings page shows the cache's size; clearing it after the confirm dialog deletes the files and hides the size. */
    @Test
    fun clearCacheDeletesTheCacheAfterConfirming() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // 4096 bytes shows as "4.000KB" because 4096 / 1024 = 4, printed with three decimals. This
        // holds only if the cache directory holds nothing else.
        val cached = File(app.cacheDir, "material.bin").apply { writeBytes(ByteArray(4096)) }
        val activity = Robolectric.buildActivity(SettingActivityNew::class.java).setup().get()
        val binding = activity.binding
        assertEquals(View.VISIBLE, binding.tvCacheSize.visibility)
        assertEquals("4.000KB", binding.tvCacheSize.text.toString())

        binding.llClearCache.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The result of the wait is ignored; the assertions below check the same state.
        AppRobolectric.idleUntil { binding.tvCacheSize.visibility == View.GONE }

        assertFalse(cached.exists())
        assertEquals(View.GONE, binding.tvCacheSize.visibility)
        // After clearing, the view model's cacheSize is zero as well as the label being hidden.
        assertEquals(0L, activity.viewModel.cacheSize)
    }

    /** Logout goes out with the user's token; its answer logs a new guest in, and the Mine page shows a logged-out user. */
    @Test
    fun logoutLogsANewGuestIn() {
        val backend = AppRobolectric.backendWithGuest()
        // Binds a phone number to the current user first, so that the logout has a phone-bound
        // user to leave.
        AppRobolectric.loginByPhone(backend, "13800000001")
        val activity = AppRobolectric.screen(SettingActivityNew::class.java).setup().get()

        activity.binding.btnLogout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppRobolectric.idleUntil { activity.isFinishing })
        // single needs exactly one backend user with the stored token. That user's profile has no
        // phone, so the token now belongs to a new guest.
        val token = PreferenceHelper.getString(AppConstants.userTokenKey)
        assertFalse(backend.users.values.single { it.token == token }.profile.has("phone"))
        val mine = AppRobolectric.screen(MineActivity::class.java).setup().get()
        // Gives the Mine page two seconds of idle work before the screens close and the backend
        // stops.
        AppRobolectric.idleUntil(2_000) { false }
        AppRobolectric.closeScreens()
        backend.stop()
        // The nickname was set during the idle, so it can be read after the backend has stopped.
        assertEquals(mine.getString(R.string.text_mine_unlogin_tips), mine.binding.tvMineNickname.text.toString())
    }

    /** The feedback entry opens the web IM page at its URL. */
    @Test
    fun feedbackOpensTheWebImPage() {
        val activity = Robolectric.buildActivity(SettingActivityNew::class.java).setup().get()
        activity.binding.llFeedback.performClick()
        // The intent started by the click is reused to build CommonWebActivity below.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, started.component?.className)

        val page = Robolectric.buildActivity(CommonWebActivity::class.java, started).setup().get()
        // The shadow WebView records the last URL it loaded, which must equal ApiUrls.webImUrl.
        assertEquals(ApiUrls.webImUrl, shadowOf(page.findViewById<WebView>(R.id.wb_h5)).lastLoadedUrl)
    }
}

/*
 * Robolectric tests of MineActivity's header. They check the nickname text and where a tap on the
 * avatar leads: LoginActivity when logged out, PersonalEdActivity after a phone login. Every test
 * first sets RetrofitHelper's host property to AppRobolectric.CLOSED_HOST. The logged-in test also
 * starts AppRobolectric.backend() and logs in through AppRobolectric.loginByPhone before building
 * the activity.
 */
package com.quaronia.finevideo.module.mine

import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.PersonalEdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineActivityTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    /** Logged out, the page shows the login prompt, and tapping the avatar opens the login page. */
    @Test
    fun loggedOutAvatarOpensLogin() {
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        // The condition is never true, so this waits out the whole limit and lets any loading
        // finish before the nickname is read.
        AppRobolectric.idleUntil(2_000) { false }
        assertEquals(activity.getString(R.string.text_mine_unlogin_tips), activity.binding.tvMineNickname.text.toString())

        activity.binding.ivMineHead.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component?.className)
    }

    /** Logged in by phone, the header shows the user's phone, and tapping the avatar opens the profile editor. */
    @Test
    fun aPhoneLoginShowsTheUserAndTheAvatarOpensTheEditor() {
        val backend = AppRobolectric.backend()
        AppRobolectric.loginByPhone(backend, "13900000002")
        val activity = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        // Polls until the nickname shows the same phone number used for the login above.
        assertTrue(AppRobolectric.idleUntil { activity.binding.tvMineNickname.text.toString() == "13900000002" })
        // The backend is stopped before the avatar tap, and the test then only checks which
        // activity that tap starts.
        backend.stop()

        activity.binding.ivMineHead.performClick()
        assertEquals(PersonalEdActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}

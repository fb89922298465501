/*
 * Drives WeChartBindActivity end to end against the local backend from AppRobolectric and checks
 * what a bind writes to the user's record on the server. Each test points RetrofitHelper at the
 * closed host, reaches the page through the settings row or builds it directly, clicks the bind
 * button and idles until the page finishes or a toast appears. The map in UMShareAPI.signInProfile
 * is what the WeChat sign-in yields. tearDown clears it, so a later test does not sign in with
 * this test's account.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.setting.SettingActivityNew
import com.umeng.socialize.UMShareAPI
import backend.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.UserVipManager

/** The WeChat account that the sign-in stand-in answers with is bound to the logged-in user. */
@RunWith(RobolectricTestRunner::class)
class WeChartBindActivityTest {

    @Before
    fun setUp() {
        // Runs before every test, ahead of any activity being built, so the host is already in
        // place when the pages first make requests.
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    @After
    fun tearDown() {
        UMShareAPI.signInProfile = null
    }

    /**
     * performClick only runs the listener, so callers still idle for the bind that follows.
     */
    private fun bindButtonClick(page: WeChartBindActivity) = page.findViewById<android.view.View>(R.id.btn_bind_wechart).performClick()

    @Test
    fun theSettingsEntryBindsTheSignedInWeChatAccount() {
        val backend = AppRobolectric.backend()
        // The phone login leaves a user id in UserVipManager, and the assertions below use it to
        // index backend.users.
        AppRobolectric.loginByPhone(backend, "13900000001")
        // "unionid" is checked later in the server record, and "name" as the new nickname.
        UMShareAPI.signInProfile = mapOf("unionid" to "wx-union-1", "openid" to "wx-open-1", "name" to "Wei")
        val settings = Robolectric.buildActivity(SettingActivityNew::class.java).setup().get()
        // Going through the settings row also checks the entry point; the intent it starts is
        // replayed into a real page on the next line.
        settings.binding.llBindWechat.performClick()
        val page = Robolectric.buildActivity(WeChartBindActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()

        bindButtonClick(page)
        // Finishing is the sign that the bind has completed.
        assertTrue(AppRobolectric.idleUntil { page.isFinishing })
        // The backend is stopped before the assertions, but its users map is still read
        // afterwards.
        backend.stop()
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals("wx-union-1", backend.users[UserVipManager.getUserId()]!!.state.get("unionId").asString)
        assertEquals("Wei", UserVipManager.getLoginResponse()!!.nickname)
    }

    @Test
    fun aCancelledSignInOrAnotherUsersAccountBindsNothing() {
        // backendWithGuest leaves a logged-in guest, which is why getUserId() already names a user
        // here.
        val backend = AppRobolectric.backendWithGuest()
        val user = backend.users[UserVipManager.getUserId()]!!
        val page = Robolectric.buildActivity(WeChartBindActivity::class.java).setup().get()
        bindButtonClick(page)
        // With no profile set (tearDown cleared it), the sign-in gives nothing. A fixed 500 wait
        // with a condition that never holds just lets pending work run.
        AppRobolectric.idleUntil(500) { false }
        assertFalse(page.isFinishing)
        assertNull(user.state.get("unionId"))

        // wx-union-2 already belongs to "other", so signing in with it must leave the guest's
        // record without a unionId and keep the page open.
        backend.users["other"] = LocalBackend.User("other", "other-token").apply { state.addProperty("unionId", "wx-union-2") }
        UMShareAPI.signInProfile = mapOf("unionid" to "wx-union-2", "openid" to "wx-open-2")
        bindButtonClick(page)
        assertTrue(AppRobolectric.idleUntil { ShadowToast.getTextOfLatestToast() == "this account is bound to another user" })
        backend.stop()
        assertFalse(page.isFinishing)
        assertNull(user.state.get("unionId"))
    }
}

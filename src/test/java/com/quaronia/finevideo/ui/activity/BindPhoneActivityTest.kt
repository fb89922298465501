/*
 * Binds and then changes a guest's phone against AppRobolectric's backend, driving
 * BindPhoneActivity through its view model and reading each SMS code from backend.smsCodes. The
 * first page is built from the intent BindPhoneActivity.start sends and runs in bind mode. The
 * second comes from the settings page's bind-phone row and does not. Each step is checked on the
 * page through toast, finishing and result, in UserVipManager's login response, and finally in the
 * backend's stored profile.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.view.View
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.setting.SettingActivityNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.UserVipManager

/**
 * Through the page's model: the page's own get-code and bind clicks can't run in this build (NetworkUtils asks
 * for a hidden system service name). The page's observers still show the answers and close the page.
 */
@RunWith(RobolectricTestRunner::class)
class BindPhoneActivityTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    @Test
    fun aGuestBindsAPhoneWithItsSmsCodeAndTheSettingsEntryChangesIt() {
        val backend = AppRobolectric.backendWithGuest()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        BindPhoneActivity.start(host)
        val page = Robolectric.buildActivity(BindPhoneActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue(page.viewModel.isBindMode())
        val phone = "13800000001"
        page.viewModel.sendVerifyCode(phone)
        assertTrue(AppRobolectric.idleUntil { backend.smsCodes[phone] != null })
        val code = backend.smsCodes[phone]!!

        // Picks a code sure to differ: a real "000000" gets "111111", and any other code gets
        // "000000". This attempt must therefore be refused and the page stay open.
        page.viewModel.bindPhone(phone, if (code == "000000") "111111" else "000000")
        assertTrue(AppRobolectric.idleUntil { ShadowToast.getTextOfLatestToast() == "wrong verification code" })
        assertFalse(page.isFinishing)
        page.viewModel.bindPhone(phone, code)
        assertTrue(AppRobolectric.idleUntil { page.isFinishing })
        assertEquals("Bound successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals(phone, UserVipManager.getLoginResponse()!!.phone)
        assertTrue(UserVipManager.isLogin())

        // Once bound, the settings page shows its bind-phone row, and clicking it starts the page
        // again, this time not in bind mode.
        val settings = Robolectric.buildActivity(SettingActivityNew::class.java).setup().get()
        assertEquals(View.VISIBLE, settings.binding.llBindPhone.visibility)
        settings.binding.llBindPhone.performClick()
        val change = Robolectric.buildActivity(BindPhoneActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        assertFalse(change.viewModel.isBindMode())
        val newPhone = "13800000002"
        change.viewModel.sendVerifyCode(newPhone)
        assertTrue(AppRobolectric.idleUntil { backend.smsCodes[newPhone] != null })
        change.viewModel.rebindPhone(newPhone, backend.smsCodes[newPhone]!!)
        assertTrue(AppRobolectric.idleUntil { change.isFinishing })
        // The backend is stopped before its stored users are read; they must still hold the new
        // phone, as must the local login response.
        backend.stop()
        assertEquals(newPhone, backend.users[UserVipManager.getUserId()]!!.profile.get("phone").asString)
        assertEquals(newPhone, UserVipManager.getLoginResponse()!!.phone)
    }
}

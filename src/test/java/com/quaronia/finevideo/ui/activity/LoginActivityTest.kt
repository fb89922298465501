/*
 * Covers the login page in two ways. The first test drives the activity with a phone number that
 * fails validation, and expects both confirm and get-code to stop at the phone check with a toast,
 * no dialog and the page kept on back. The second calls LoginVM directly against a local backend
 * that records each SMS code it sends. It reads the code back, checks the message for a wrong code
 * and then the login result and stored user id for the right one.
 */
package com.quaronia.finevideo.ui.activity

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.vm.LoginVM
import java.time.Duration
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.UserVipManager

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    @Test
    fun invalidPhoneNumberIsRefusedBeforeAnyRequestAndBackKeepsTheLoginPage() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phoneError = AppContext.getInstance().getString(R.string.toast_login_input_correct_phone)
        val getCode = activity.findViewById<TextView>(R.id.tv_login_get_code)
        val getCodeText = getCode.text.toString()

        activity.findViewById<EditText>(R.id.et_login_phone).setText("123")
        activity.findViewById<EditText>(R.id.et_login_phone_code).setText("1234")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        activity.findViewById<TextView>(R.id.tv_confirm).performClick()
        assertEquals(phoneError, ShadowToast.getTextOfLatestToast())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Resetting here means the count checked below covers only the get-code click's toast.
        ShadowToast.reset()
        getCode.performClick()
        assertEquals(phoneError, ShadowToast.getTextOfLatestToast())
        // No countdown started: the button stays enabled and keeps its original label.
        assertTrue(getCode.isEnabled)
        assertEquals(getCodeText, getCode.text.toString())

        AppRobolectric.idleUntil(500) { false }
        // After a further wait there is still one toast and no dialog, so nothing followed the
        // refused get-code.
        assertEquals(1, ShadowToast.shownToastCount())
        assertNull(ShadowDialog.getLatestDialog())

        activity.onBackPressedDispatcher.onBackPressed()
        // Back goes through the dispatcher, and the page stays open.
        assertFalse(activity.isFinishing)
    }

    /** Through the page's model: the page's own get-code click can't run in this build (NetworkUtils asks for a hidden system service name). */
    @Test
    fun theSmsCodeTheServerSentLogsInAndAWrongOneIsRefusedWithItsReason() {
        val backend = AppRobolectric.backend()
        val vm = LoginVM()
        val phone = "13800138000"
        vm.sendVerifyCode(phone)
        // The backend stores the code it sent per phone, which is how the test learns the right
        // one.
        assertTrue(AppRobolectric.idleUntil { backend.smsCodes[phone] != null })
        val code = backend.smsCodes[phone]!!

        // Picks a code that always differs from the sent one.
        vm.login(phone, if (code == "000000") "111111" else "000000")
        assertTrue(AppRobolectric.idleUntil { vm.getMessageLiveData().value == "wrong verification code" })
        // A refused code leaves the login result empty.
        assertNull(vm.getLoginLiveData().value)

        vm.login(phone, code)
        assertTrue(AppRobolectric.idleUntil { vm.getLoginLiveData().value != null })
        backend.stop()
        assertEquals(phone, vm.getLoginLiveData().value!!.phone)
        // A successful login also stores the user id where UserVipManager reads it.
        assertEquals(vm.getLoginLiveData().value!!.userId, UserVipManager.getUserId())
    }
}

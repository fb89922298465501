package com.quaronia.finevideo.module.vip.vipcenter

import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.ui.activity.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipCenterActivityTest {

    @After
    fun tearDown() = AppRobolectric.closeScreens()

    /** The VIP centre sends a new user, as the Mine page counts one, to the login page as it opens; a phone user stays. */
    @Test
    fun aNewUserIsSentToLoginAndAPhoneUserIsNot() {
        val backend = AppRobolectric.backendWithGuest()
        val guest = AppRobolectric.screen(VipCenterActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)

        AppRobolectric.loginByPhone(backend, "13800000002")
        val user = AppRobolectric.screen(VipCenterActivity::class.java).setup().get()
        backend.stop()
        assertNull(shadowOf(user).nextStartedActivity)
    }
}

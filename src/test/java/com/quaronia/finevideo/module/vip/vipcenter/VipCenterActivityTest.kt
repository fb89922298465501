package com.quaronia.finevideo.module.vip.vipcenter

import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.ui.activity.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipCenterActivityTest {

    @After
    fun tearDown() = AppRobolectric.closeScreens()

    /** The VIP centre (J39) sends a new user, as the Mine page counts one, to the login page as it opens. */
    @Test
    fun aNewUserIsSentToLogin() {
        val backend = AppRobolectric.backendWithGuest()
        val activity = AppRobolectric.screen(VipCenterActivity::class.java).setup().get()
        backend.stop()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

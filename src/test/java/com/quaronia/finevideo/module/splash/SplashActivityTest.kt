/*
 * Starts SplashActivity with AccountManager.channelInfo cleared and checks two paths. Without
 * earlier agreement the privacy AlertDialog shows, and its positive button leads to MainActivity,
 * whose tabs have the types 2, 4 and 14. With basic mode off and a custom channel already set, no
 * dialog appears. channelInfo is static state shared between tests, so it is cleared both before
 * and after each test.
 */
package com.quaronia.finevideo.module.splash

import android.content.DialogInterface
import android.os.Looper
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.AccountManager
import unnamed.ChannelConfig

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
        // Cleared so that a channel left by another test cannot skip the dialog.
        AccountManager.channelInfo = null
    }

    @After
    fun tearDown() {
        AccountManager.channelInfo = null
    }

    @Test
    fun agreeingToPrivacyLeadsToMainWithItsTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val app = shadowOf(AppContext.getInstance())
        // The intent is only peeked, so nextStartedActivity can take that same intent below to
        // build MainActivity.
        assertTrue(AppRobolectric.idleUntil { app.peekNextStartedActivity()?.component?.className == MainActivity::class.java.name })
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, app.nextStartedActivity).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        // The tabs are filled during idle work, so the test waits until there is at least one.
        assertTrue(AppRobolectric.idleUntil { tabs.tabCount > 0 })
        assertEquals(listOf(2, 4, 14), main.tabs.map { it.tabType })
        tabs.getTabAt(1)!!.select()
        // Runs the work posted by the selection before selectedTabPosition is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, tabs.selectedTabPosition)
    }

    @Test
    fun alreadyAgreedWithAChannelSkipsThePrivacyDialog() {
        // Both settings are made before setup; getLatestAlertDialog then returns null because this
        // test showed no dialog.
        AccountManager.setBasicMode(AppContext.getInstance(), false)
        ChannelConfig.setCustomChannel("1")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}

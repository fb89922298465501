/*
 * Checks which start-up dialog the main screen shows for a guest backend. Without a phone the
 * guest gets the login page, started for result, plus the sign-in dashboard. Once today's reward
 * has been requested, no sign-in dialog appears. When the catalogue offers an update, the version
 * dialog shows instead of the login prompt. main builds the screen through AppRobolectric.screen,
 * and tearDown closes the screens, stops the backend and clears the HTTP host property.
 */
package com.quaronia.finevideo.ui.activity

import android.view.View
import backend.LocalBackend
import com.google.gson.JsonObject
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.service.UpdateApkService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import unnamed.SignConfigManager

/** The main screen's start-up dialogs: the new version, the login prompt and the daily sign-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityDialogsTest {

    /**
     * Each test assigns this first, before building the screen; tearDown stops it.
     */
    private lateinit var backend: LocalBackend

    private fun main(): MainActivity = AppRobolectric.screen(MainActivity::class.java).setup().visible().get()

    @After
    fun tearDown() {
        AppRobolectric.closeScreens()
        backend.stop()
        System.clearProperty(RetrofitHelper.HOST_PROPERTY)
    }

    /**
     * True only when the popup view exists and is shown; a missing popup counts as not shown.
     */
    private fun shown(id: Int) = AppRobolectric.popupView(id)?.isShown == true

    @Test
    fun aGuestWithoutAPhoneIsAskedToLogInAndToSignInToday() {
        backend = AppRobolectric.backendWithGuest()
        val main = main()

        var login: ShadowActivity.IntentForResult? = null
        // nextStartedActivityForResult consumes what it returns, so login keeps the first one
        // seen. The wait goes on until the dashboard popup is also shown.
        assertTrue(AppRobolectric.idleUntil { login = login ?: shadowOf(main).nextStartedActivityForResult; login != null && shown(R.id.rv_dash_board) })
        assertEquals(LoginActivity::class.java.name, login!!.intent.component!!.className)
        assertEquals(1007, login!!.requestCode)
    }

    @Test
    fun aUserWhoSignedTodayGetsNoSignInDialog() {
        backend = AppRobolectric.backendWithGuest()
        // Asking for the reward before the screen starts marks today as signed.
        AppRobolectric.await { SignConfigManager.requestSignReward() }
        main()

        // Gives start-up 1.5 s to show any dialog before checking that the dashboard is absent or
        // hidden.
        AppRobolectric.idleUntil(1_500) { false }
        assertTrue(AppRobolectric.popupView(R.id.rv_dash_board) == null || !shown(R.id.rv_dash_board))
    }

    @Test
    fun anUpdateShowsTheVersionDialogInsteadOfTheLoginPromptAndItsUpdateStartsTheDownload() {
        backend = AppRobolectric.backendWithGuest()
        backend.catalogue.add("version", JsonObject().apply {
            addProperty("updateFlag", true)
            add("config", JsonObject().apply {
                addProperty("downUrl", "{host}/files/app.apk"); addProperty("versionName", "9.9.9"); addProperty("size", "12M")
            })
        })
        val main = main()

        assertTrue(AppRobolectric.idleUntil { shown(R.id.tv_btn_update) })
        AppRobolectric.popupView(R.id.tv_btn_update)!!.performClick()
        // The update button starts UpdateApkService on the application rather than an activity.
        val download = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(UpdateApkService::class.java.name, download.component!!.className)
        assertTrue(AppRobolectric.idleUntil { !shown(R.id.tv_btn_update) })
        // No activity was started, so the login page did not open alongside the version dialog.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}

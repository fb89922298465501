/*
 * Each test sets a channel, accepts the splash privacy dialog and then polls with
 * AppRobolectric.idleUntil for two effects of the banner refresh: a non-empty
 * SpecialEffectNotificationHelper.backgroundImageUrl and a start of NiceForegroundService. agree
 * writes the shared AccountManager.channelInfo and clears the image URL before SplashActivity is
 * built. tearDown stops whichever backend the test started and resets the channel, because both
 * outlive a single test. Started-service names gather in a field, so a service seen in one poll
 * still counts in later polls.
 */
package com.quaronia.finevideo.module.notification

import android.content.DialogInterface
import backend.LocalBackend
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.module.splash.SplashActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.AccountManager
import unnamed.ChannelInfo
import unnamed.SpecialEffectNotificationHelper

/**
 * Agreeing to privacy on the splash refreshes the special-effect banners: code 56 picks the big-image notification's
 * picture, code 55 with four or more banners starts the foreground service; the ad channel asks for neither.
 * (The notification itself is not posted in this build: its NotificationManager is looked up by a hidden name.)
 */
@RunWith(RobolectricTestRunner::class)
class SpecialEffectNotificationTest {

    /**
     * Null until a test starts a backend; tearDown stops it only when one was set.
     */
    private var backend: LocalBackend? = null
    /**
     * nextStartedService removes each entry it returns, so the names are kept here; otherwise a
     * start drained in one poll would be missing from the next.
     */
    private val started = mutableListOf<String>()

    @After
    fun tearDown() {
        backend?.stop()
        AccountManager.channelInfo = null
    }

    /**
     * The channel and the cleared URL must be in place before setup, because the positive click
     * starts the refresh; getLatestAlertDialog expects setup to have shown the privacy dialog.
     */
    private fun agree(channel: ChannelInfo) {
        AccountManager.channelInfo = channel
        // Cleared so that pictureChosen reflects only this test's refresh, not a value left in the
        // helper's static field by an earlier test.
        SpecialEffectNotificationHelper.backgroundImageUrl = ""
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun serviceStarted(): Boolean {
        val app = shadowOf(AppContext.getInstance())
        // Drains the queue; when nextStartedService returns null, the elvis operator turns that
        // into break.
        while (true) started += (app.nextStartedService ?: break).component!!.className
        return NiceForegroundService::class.java.name in started
    }

    private fun pictureChosen() = !SpecialEffectNotificationHelper.backgroundImageUrl.isNullOrEmpty()

    @Test
    fun code56PicksTheFirstBannersPictureAndCode55WithFourBannersStartsTheService() {
        backend = AppRobolectric.backend()
        agree(ChannelInfo("1", false))
        // Both conditions sit in one poll because the picture and the service start can arrive in
        // either order.
        assertTrue(AppRobolectric.idleUntil { pictureChosen() && serviceStarted() })
        // The chosen URL is the backend's host plus the first banner's cover path, and the helper
        // keeps all four banners.
        assertEquals(backend!!.host + "/files/cover-red.png", SpecialEffectNotificationHelper.backgroundImageUrl)
        assertEquals(4, SpecialEffectNotificationHelper.bannerConfigs.size)
    }

    @Test
    fun threeBannersFor55StartNoService() {
        // Reads the default catalogue and sets the first banner's startTypes to 56 alone, so it
        // still supplies the picture but leaves three banners for code 55.
        val catalogue = JsonParser.parseString(File(LocalBackend.DEFAULT_CATALOGUE).readText()).asJsonObject
        catalogue.getAsJsonArray("banners")[0].asJsonObject.add("startTypes", JsonArray().apply { add(56) })
        val file = File(AppContext.getInstance().cacheDir, "catalogue.json").apply { writeText(catalogue.toString()) }
        backend = LocalBackend(file).apply { start() }
        agree(ChannelInfo("1", false))
        assertTrue(AppRobolectric.idleUntil { pictureChosen() })
        // Waits at most 1500 ms; the assertion needs the service to stay unstarted for that whole
        // window.
        assertFalse(AppRobolectric.idleUntil(1500) { serviceStarted() })
    }

    @Test
    fun theAdChannelAsksForNoBanners() {
        backend = AppRobolectric.backend()
        // With channel "62" and the flag true, neither effect may appear within 1500 ms.
        agree(ChannelInfo("62", true))
        assertFalse(AppRobolectric.idleUntil(1500) { pictureChosen() || serviceStarted() })
    }
}

package com.quaronia.finevideo.module.adfocuseduser.wheel

import android.os.Looper
import backend.LocalBackend
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.adfocuseduser.wheel.ui.AdFocusedUserWheelActivity
import com.quaronia.finevideo.module.adfocuseduser.wheel.view.AdFocusedUserWheelInnerPanView
import com.quaronia.finevideo.module.adfocuseduser.wheel.view.AdFocusedUserWheelView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AdLoader2

/** The lucky wheel as the screen runs it: draw, the wheel's ad, the spin, and the reward its end asks for. */
@RunWith(RobolectricTestRunner::class)
class AdFocusedUserWheelActivityTest {

    private lateinit var backend: LocalBackend

    @After
    fun tearDown() {
        // the wheel made in code needs no backend
        if (::backend.isInitialized) backend.stop()
        System.clearProperty(RetrofitHelper.HOST_PROPERTY)
    }

    @Test
    fun aDrawShowsTheAdSpinsTheWheelAndTheSpinsEndClaimsThePrize() {
        backend = AppRobolectric.backendWithGuest()
        val wheel = Robolectric.buildActivity(AdFocusedUserWheelActivity::class.java).setup().visible().get()
        assertTrue(AppRobolectric.idleUntil { wheel.viewModel.nextRewardConfig != null })
        val left = wheel.viewModel.activityConfig!!.remainDraw
        AppRobolectric.forgetLastClick()

        wheel.findViewById<android.view.View>(R.id.iv_btn_draw).performClick()

        // the spin runs 3 s on the main clock, then the reward is asked for after a second's pause
        assertTrue(AppRobolectric.idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            wheel.viewModel.activityConfig!!.remainDraw == left - 1
        })
    }

    @Test
    fun aWheelAdClosedBeforeItsRewardSpinsNothing() {
        backend = AppRobolectric.backendWithGuest()
        val wheel = Robolectric.buildActivity(AdFocusedUserWheelActivity::class.java).setup().visible().get()
        assertTrue(AppRobolectric.idleUntil { wheel.viewModel.nextRewardConfig != null })
        val left = wheel.viewModel.activityConfig!!.remainDraw
        val wheelAd = AdFocusedUserWheelActivity::class.java.getDeclaredField("wheelAdController").apply { isAccessible = true }.get(wheel) as AdLoader2
        assertTrue(AppRobolectric.idleUntil { wheelAd.isLoaded() })
        AppRobolectric.forgetLastClick()

        wheel.findViewById<android.view.View>(R.id.iv_btn_draw).performClick()
        wheelAd.dismiss()

        // a spin would end within 3 s on the main clock, and its reward is asked for after a second's pause
        AppRobolectric.idleUntil(3_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); false }
        assertEquals(left, wheel.viewModel.activityConfig!!.remainDraw)
    }

    /** Made in code, the wheel gives itself an id, so its pan is centred in it. */
    @Test
    fun aWheelMadeInCodeCentresItsPan() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val view = AdFocusedUserWheelView(activity)
        activity.setContentView(view, android.view.ViewGroup.LayoutParams(300, 300))
        shadowOf(Looper.getMainLooper()).idle()
        val pan = (0 until view.childCount).map { view.getChildAt(it) }.single { it is AdFocusedUserWheelInnerPanView }
        assertEquals(150, (pan.left + pan.right) / 2)
    }

    @Test
    fun aGiftBoxPrizePlaysTheBoxThenItsAdAndTheBoxGoes() {
        backend = AppRobolectric.backendWithGuest()
        // the gift box is the only prize the wheel gives
        backend.catalogue.getAsJsonArray("wheelPrizes").map { it.asJsonObject }.forEach { if (it.get("type").asInt != 6) it.addProperty("weight", 0) }
        val wheel = Robolectric.buildActivity(AdFocusedUserWheelActivity::class.java).setup().visible().get()
        assertTrue(AppRobolectric.idleUntil { wheel.viewModel.nextRewardConfig != null })
        val giftAd = AdFocusedUserWheelActivity::class.java.getDeclaredField("giftAdController").apply { isAccessible = true }.get(wheel) as AdLoader2
        val box = wheel.findViewById<android.widget.ImageView>(R.id.lav_gift_box)
        AppRobolectric.forgetLastClick()

        wheel.findViewById<android.view.View>(R.id.iv_btn_draw).performClick()

        // the spin and the reward request, then the box shows and plays
        assertTrue(AppRobolectric.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); box.visibility == android.view.View.VISIBLE })
        // Robolectric's window is never shown to the user, so the framework doesn't tell the box's drawable, as a device does
        box.drawable?.setVisible(true, false)
        // the box's animation ends: the box goes and the gift ad runs to its close
        assertTrue(AppRobolectric.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); giftAd.currentAd.isRewarded })
        assertEquals(android.view.View.GONE, box.visibility)
    }
}

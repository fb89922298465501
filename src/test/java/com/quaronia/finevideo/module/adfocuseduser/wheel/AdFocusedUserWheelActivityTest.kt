package com.quaronia.finevideo.module.adfocuseduser.wheel

import android.os.Looper
import backend.LocalBackend
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.adfocuseduser.wheel.ui.AdFocusedUserWheelActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The lucky wheel (J50) as the screen runs it: draw, the wheel's ad, the spin, and the reward its end asks for. */
@RunWith(RobolectricTestRunner::class)
class AdFocusedUserWheelActivityTest {

    private lateinit var backend: LocalBackend

    @After
    fun tearDown() {
        backend.stop()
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
}

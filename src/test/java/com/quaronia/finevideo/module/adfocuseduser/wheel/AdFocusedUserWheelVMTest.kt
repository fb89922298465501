package com.quaronia.finevideo.module.adfocuseduser.wheel

import androidx.lifecycle.viewModelScope
import backend.LocalBackend
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import com.quaronia.finevideo.module.adfocuseduser.wheel.vm.AdFocusedUserWheelVM
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The lucky wheel's data side: the screen's config (draws left, the prize the next spin lands on) and the reward a
 * finished spin asks for. The wheel screen itself can't be inflated here: its pan view parses a hidden colour ("").
 */
@RunWith(RobolectricTestRunner::class)
class AdFocusedUserWheelVMTest {

    private var backend: LocalBackend? = null

    @After
    fun tearDown() {
        backend?.stop()
        System.clearProperty(RetrofitHelper.HOST_PROPERTY)
    }

    /** Fetches the config, then asks for the reward of a finished (not doubled) spin. */
    private fun spin(vm: AdFocusedUserWheelVM): AdFocusedUserWheelReward? {
        var reward: AdFocusedUserWheelReward? = null
        var done = false
        vm.viewModelScope.launch {
            vm.fetchConfigs()
            reward = vm.requestReward(false)
            done = true
        }
        assertTrue(AppRobolectric.idleUntil { done })
        return reward
    }

    @Test
    fun eachSpinGetsTheAnnouncedPrizeAndCountsDownUntilNoneIsLeft() {
        backend = AppRobolectric.backendWithGuest()
        val vm = AdFocusedUserWheelVM()
        var draws = 0
        while (true) {
            val announced = vm.nextRewardConfig
            val reward = spin(vm) ?: break
            draws++
            if (announced != null) assertEquals(announced.type, reward.type)
            assertEquals(vm.activityConfig!!.remainDraw, reward.remainNum)
            assertEquals(vm.activityConfig!!.totalDrawNum - draws, vm.activityConfig!!.remainDraw)
        }
        assertEquals(vm.activityConfig!!.totalDrawNum, draws)
        assertFalse(vm.hasRemainingDraw(vm.activityConfig!!))
    }

    @Test
    fun withTheBackendClosedThereIsNoConfigAndNoReward() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
        val vm = AdFocusedUserWheelVM()

        val reward = spin(vm)

        assertNull(reward)
        assertNull(vm.activityConfig)
        assertNull(vm.nextRewardConfig)
        assertFalse(vm.doubleReward)
    }
}

package com.quaronia.finevideo.module.adfocuseduser.wheel

import androidx.lifecycle.viewModelScope
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import com.quaronia.finevideo.module.adfocuseduser.wheel.type.AdFocusedUserWheelRewardType
import com.quaronia.finevideo.module.adfocuseduser.wheel.vm.AdFocusedUserWheelVM
import com.sun.net.httpserver.HttpServer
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

    private var server: HttpServer? = null

    /** The backend answers every request with [json] (the paths are hidden, so config and reward share it). */
    private fun serve(json: String) {
        server = AppRobolectric.serve(json)
    }

    @After
    fun tearDown() {
        server?.stop(0)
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
    fun aSpinLandsOnTheServedPrizeAndGetsItsReward() {
        serve(
            """{"code":0,"message":"","data":{"remainDraw":2,"totalDrawNum":5,"haveVipNum":10,"haveNeedVipNum":4,
            |"winConfigResponse":{"type":2,"name":"two times","position":1},
            |"lotteryResponses":[{"type":1,"name":"one time","position":0},{"type":2,"name":"two times","position":1}],
            |"awardNum":2,"havaDouble":1,"remainNum":2,"vipDay":0,"type":2,"multiple":2}}""".trimMargin()
        )
        val vm = AdFocusedUserWheelVM()

        val reward = spin(vm)

        val config = vm.activityConfig!!
        assertTrue(vm.hasRemainingDraw(config))
        assertEquals(2, config.lotteryResponses.size)
        assertEquals(AdFocusedUserWheelRewardType.TWICE_TIMES_CARD.type, vm.nextRewardConfig!!.type)
        assertEquals(config, vm.configLiveData.value)
        assertEquals(AdFocusedUserWheelRewardType.TWICE_TIMES_CARD.type, reward!!.type)
        assertEquals(2, reward.multiple)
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

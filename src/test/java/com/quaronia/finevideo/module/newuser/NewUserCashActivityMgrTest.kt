/*
 * Robolectric test of NewUserCashActivityMgr against a backend that has a guest user. A single
 * coroutine on MainScope fetches the config, then requests a TEMPLATE_MAKE reward taskTargetNum +
 * 1 times, then fetches the config again. The main looper is idled until that coroutine sets done.
 * For example, with taskTargetNum 5 there are six requests: the first five return amounts and the
 * sixth returns null.
 */
package com.quaronia.finevideo.module.newuser

import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.module.newuser.bean.NewUserCashActivityConfig
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The new-user cash campaign's rewards, task progress and balance, kept per user by the backend. */
@RunWith(RobolectricTestRunner::class)
class NewUserCashActivityMgrTest {

    @Test
    fun eachMakingRewardCountsTowardsTheTaskUntilItIsDone() {
        val backend = AppRobolectric.backendWithGuest()
        val rewards = ArrayList<String?>()
        var start: NewUserCashActivityConfig? = null
        var end: NewUserCashActivityConfig? = null
        var done = false
        MainScope().launch {
            start = NewUserCashActivityMgr.fetchConfig()
            repeat(start!!.taskTargetNum + 1) { rewards.add(NewUserCashActivityMgr.requestReward(NewUserCashRewardType.TEMPLATE_MAKE)) }
            end = NewUserCashActivityMgr.fetchConfig()
            done = true
        }
        assertTrue(AppRobolectric.idleUntil { done })
        backend.stop()

        assertEquals(0, start!!.userCompleteTaskNum)
        assertEquals(0, start!!.materialCashStatus)
        // Once the task is complete, the one extra request gets no reward.
        assertNull(rewards.last())
        val paid = rewards.dropLast(1).map { it!!.toBigDecimal() }
        assertEquals(start!!.taskTargetNum, end!!.userCompleteTaskNum)
        assertEquals(1, end!!.materialCashStatus)
        // Start balance plus every paid amount must equal the end balance. compareTo ignores
        // BigDecimal scale, so "8" and "8.00" count as equal.
        assertEquals(paid.fold(start!!.userCashMoney.toBigDecimal()) { a, b -> a + b }.compareTo(end!!.userCashMoney.toBigDecimal()), 0)
    }
}

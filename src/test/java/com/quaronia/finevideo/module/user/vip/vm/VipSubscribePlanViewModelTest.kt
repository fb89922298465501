/*
 * Tests VipSubscribePlanViewModel's payOrder for two pay types. Before each test, a plain Activity
 * is started and the model is built. A forever observer records every isLoading value, and a 30.0
 * plan with two pay channels is selected. Each test then sets payType, places the order and judges
 * it by the recorded loading values.
 */
package com.quaronia.finevideo.module.user.vip.vm

import android.app.Activity
import com.google.gson.Gson
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.UserVipManager

@RunWith(RobolectricTestRunner::class)
class VipSubscribePlanViewModelTest {
    /**
     * JUnit makes a new instance per test, so this list starts empty each time.
     */
    private val loading = mutableListOf<Boolean>()
    private lateinit var viewModel: VipSubscribePlanViewModel

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
        Robolectric.buildActivity(Activity::class.java).setup()
        viewModel = VipSubscribePlanViewModel()
        viewModel.isLoading.observeForever { loading += it }
        viewModel.onSelectedVipSubscribePlanItemData(
            Gson().fromJson(
                """{"commodityId":"vip_month","commodityName":"Month","unitPrice":30.0,
                   "payChannel":[{"channelCode":1},{"channelCode":2}]}""",
                VIPSubscribePlanItem::class.java
            )
        )
    }

    @Test
    fun anOrderThroughTheUnpaidBillingEndsUnpaidAndTheUserStaysWithoutVip() {
        viewModel.payType = 1
        viewModel.payOrder()

        assertTrue(AppRobolectric.idleUntil { loading.isNotEmpty() })
        // Exactly one value, false: the order ended with loading off and no other value reached
        // the observer.
        assertEquals(listOf(false), loading)
        assertFalse(UserVipManager.isVipActive())
    }

    @Test
    fun alipayWithoutTheAlipayAppPlacesNoOrder() {
        viewModel.payType = 2
        viewModel.payOrder()

        // A fixed 500 wait, since the condition never holds; the list staying empty means payOrder
        // set no loading state at all.
        AppRobolectric.idleUntil(500) { false }
        assertTrue(loading.isEmpty())
    }
}

package com.quaronia.finevideo.module.user.vip.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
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
class VipSubscribePlanDialogTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    @Test
    fun buyingThroughTheUnpaidBillingLeavesTheUserWithoutVipAndTheSheetOpen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // newInstance's arguments all sit under the one hidden key "", so the sheet is shown without arguments
        val dialog = VipSubscribePlanDialog()
        dialog.show(activity.supportFragmentManager, "vip")
        AppRobolectric.idleUntil(1_000) { false }
        assertEquals(0, dialog.binding.rvSubscribePlan.adapter!!.itemCount)

        dialog.viewModel.onSelectedVipSubscribePlanItemData(
            Gson().fromJson(
                """{"commodityId":"vip_month","commodityName":"Month","unitPrice":30.0,
                   "payChannel":[{"channelCode":1},{"channelCode":2}]}""",
                VIPSubscribePlanItem::class.java
            )
        )
        assertTrue(AppRobolectric.idleUntil { dialog.binding.llPaymentContainer.visibility == View.VISIBLE })
        assertTrue(dialog.binding.cbPaymentWechat.isChecked)

        dialog.binding.clBuyVip.performClick()
        AppRobolectric.idleUntil(1_000) { false }

        assertFalse(UserVipManager.isVipActive())
        assertTrue(dialog.dialog!!.isShowing)
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.fl_free_make).visibility)
    }
}

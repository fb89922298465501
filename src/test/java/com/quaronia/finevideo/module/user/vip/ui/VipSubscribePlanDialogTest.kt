/*
 * Drives VipSubscribePlanDialog inside a bare FragmentActivity under Robolectric. Each test shows
 * the sheet, and some hand its view model a plan parsed with Gson. The test then clicks buy, the
 * free-make entry or dismiss, and checks the sheet, the VIP state and the dialogs that follow.
 * Those dialogs sit in windows of their own, so findInPopups searches every window rather than
 * only the sheet's view.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.ui.activity.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AccountManager
import unnamed.UserVipManager

@RunWith(RobolectricTestRunner::class)
class VipSubscribePlanDialogTest {

    @Before
    fun setUp() {
        // Set before anything in the test is built, so the host property named by
        // RetrofitHelper.HOST_PROPERTY already holds AppRobolectric.CLOSED_HOST when the sheet or
        // its model first runs.
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    @After
    fun tearDown() = AppRobolectric.forgetLastClick()

    @Test
    fun buyingThroughTheUnpaidBillingLeavesTheUserWithoutVipAndTheSheetOpen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // newInstance's arguments all sit under the one hidden key "", so the sheet is shown without arguments
        val dialog = VipSubscribePlanDialog()
        dialog.show(activity.supportFragmentManager, "vip")
        // A condition that never holds turns idleUntil into a fixed wait, which lets the show
        // transaction and whatever the sheet posts run before the adapter is checked.
        AppRobolectric.idleUntil(1_000) { false }
        // No plan row is listed, so the plan is handed to the view model directly rather than
        // picked from the list.
        assertEquals(0, dialog.binding.rvSubscribePlan.adapter!!.itemCount)

        // A 30.0 plan with pay channels 1 and 2; the next two assertions expect the payment
        // container shown and the WeChat box ticked.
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

        // The sheet shown without arguments keeps its free-make entry hidden.
        assertFalse(UserVipManager.isVipActive())
        assertTrue(dialog.dialog!!.isShowing)
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.fl_free_make).visibility)
    }

    /**
     * The mode is written into the private field by reflection before show() commits the fragment,
     * so it is set before the sheet starts. A renamed field makes getDeclaredField throw
     * NoSuchFieldException.
     */
    private fun shownSheet(activity: FragmentActivity, mode: Int = 0): VipSubscribePlanDialog {
        val dialog = VipSubscribePlanDialog()
        // newInstance's mode sits under the hidden key "" with the other arguments (the last one put wins): set it as it would read
        VipSubscribePlanDialog::class.java.getDeclaredField("mode").apply { isAccessible = true }.setInt(dialog, mode)
        dialog.show(activity.supportFragmentManager, "vip")
        AppRobolectric.idleUntil(1_000) { false }
        return dialog
    }

    @Test
    fun buyingARenewingPlanUnagreedTicksTheAgreementOnAgreeAndGoesToTheUnpaidBilling() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = shownSheet(activity)
        dialog.viewModel.onSelectedVipSubscribePlanItemData(
            Gson().fromJson(
                """{"commodityId":"vip-month","commodityName":"Month","commodityProperty":"","unitPrice":19.9,
                   "payChannel":[{"channelCode":1},{"channelCode":2}]}""",
                VIPSubscribePlanItem::class.java
            )
        )
        assertTrue(AppRobolectric.idleUntil { dialog.binding.cbPaymentWechat.isChecked })
        AppRobolectric.forgetLastClick()

        dialog.binding.clBuyVip.performClick()
        // Idling lets the agreement popup reach its window before its agree button is searched
        // for; the popup is raised because the box is unticked.
        shadowOf(Looper.getMainLooper()).idle()
        findInPopups(R.id.tv_btn_agree)!!.performClick()

        assertTrue(dialog.binding.cbPaymentAgreement.isChecked)
        assertTrue(AppRobolectric.idleUntil { findInPopups(R.id.tv_price_tip) != null })
        assertFalse(UserVipManager.isVipActive())
    }

    @Test
    fun theFreeTrialAdShowsTheSideTipWhilePlayingThenTheSheetCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = shownSheet(activity, mode = 2)
        val decor = activity.window.decorView as ViewGroup
        // Baseline child count: the side tip is detected as a child added to the decor, and the
        // end checks that the count is back to this value.
        val children = decor.childCount

        dialog.requireView().findViewById<View>(R.id.fl_free_make).performClick()
        // the ad stand-in reports shown, then closed, each on its own turn of the main looper
        val looper = shadowOf(Looper.getMainLooper())
        // Stepping one task at a time stops right after the tip is added, or when nothing is left
        // to run. A full idle() would also run the closed report and remove the tip before it
        // could be checked.
        while (decor.childCount == children && !looper.isIdle) looper.runOneTask()
        assertTrue(decor.getChildAt(decor.childCount - 1) is TextView)

        // A DialogFragment's dialog becomes null once it is dismissed and destroyed, so this waits
        // for the sheet to close after the ad.
        assertTrue(AppRobolectric.idleUntil { dialog.dialog == null })
        assertEquals(children, decor.childCount)
    }

    @Test
    fun closingUnpaidGainsACouponThatLowersThePriceAndTheOrderCarries() {
        // Stopped in finally so a failed assertion does not leave it running.
        val backend = AppRobolectric.backendWithGuest()
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            shownSheet(activity).dismiss()
            // the backend grants its coupon; the gain dialog shows it, and its use button opens the VIP page
            assertTrue(AppRobolectric.idleUntil { findInPopups(R.id.iv_btn_use) != null })
            assertEquals("5", (findInPopups(R.id.tv_coupon_denomination) as TextView).text.toString())
            findInPopups(R.id.iv_btn_use)!!.performClick()
            assertEquals(VipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

            // A second sheet, shown after the coupon is owned: chooseCoupon returns the id it
            // picked. The same 14.9 must show on the sheet and in the price tip, and the order
            // kept by AccountManager must carry that id.
            val dialog = shownSheet(activity)
            assertTrue(AppRobolectric.idleUntil { dialog.binding.tvCoupon.visibility == View.VISIBLE })
            val couponId = AppRobolectric.chooseCoupon(dialog.binding.tvCoupon, activity.supportFragmentManager)
            assertTrue(dialog.binding.tvCoupon.text.contains("14.9"))

            AppRobolectric.forgetLastClick()
            dialog.binding.clBuyVip.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            findInPopups(R.id.tv_btn_agree)!!.performClick()
            assertTrue(AppRobolectric.idleUntil { findInPopups(R.id.tv_price_tip) != null })
            assertTrue((findInPopups(R.id.tv_price_tip) as TextView).text.contains("14.9"))
            assertEquals(couponId, AccountManager.getInnerBuy()!!.lastOrder!!.couponId)
            assertFalse(UserVipManager.isVipActive())
        } finally {
            backend.stop()
        }
    }

    /**
     * Depth-first search for the id in each window's view tree. Among windows holding a match, the
     * last in WindowManagerGlobal's list wins, so a popup opened later is found before the sheet
     * or activity beneath it. Returns null when no window matches.
     */
    private fun findInPopups(id: Int): View? {
        fun find(v: View): View? =
            if (v.id == id) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return WindowManagerGlobal.getInstance().windowViews.mapNotNull { find(it) }.lastOrNull()
    }
}

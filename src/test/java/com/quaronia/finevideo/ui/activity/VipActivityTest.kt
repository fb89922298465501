/*
 * Covers VipActivity with a failing backend and with a working one. setUp points requests at
 * AppRobolectric.CLOSED_HOST. openWithPlans and the coupon test start a backend, stop it in
 * finally and clear the click record. The purchase tests click buy, drain the looper, press agree
 * in the popup found by findInPopups, then poll until the price tip popup appears. They read the
 * recorded order from AccountManager.getInnerBuy.
 */
package com.quaronia.finevideo.ui.activity

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.CheckBox
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.user.vip.bean.VIPCouponBean
import com.quaronia.finevideo.module.user.vip.vm.VipSubscribePlanViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView
import unnamed.AccountManager
import unnamed.ApiUrls
import unnamed.ChannelConfig
import unnamed.StringDecoder
import unnamed.UserVipManager

@RunWith(RobolectricTestRunner::class)
class VipActivityTest {

    @Before
    fun setUp() {
        // Runs before each test, so only tests that start a backend get answers to their requests.
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    @Test
    fun opensWithoutPlansWhenTheBackendFailsAndBuyingStartsNothing() {
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val gallery = activity.findViewById<RecyclerView>(R.id.rv_rights_and_interests_gallery)
        // The gallery is filled right after setup, before any idling, so its content does not wait
        // on a request.
        assertTrue(gallery.adapter!!.itemCount > 0)
        // The condition never holds, so this idles for 1000 ms and lets the failed plan request
        // finish. The plan list must still be empty afterwards.
        AppRobolectric.idleUntil(1_000) { false }
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_subscribe_plan).adapter!!.itemCount)

        // With no plan to buy, the purchase button must neither grant VIP nor close the page.
        activity.findViewById<View>(R.id.iv_purchase_now).performClick()
        AppRobolectric.idleUntil(500) { false }
        assertFalse(UserVipManager.isVipActive())
        assertFalse(activity.isFinishing)

        // Close must finish the activity at once, with no idling in between.
        activity.findViewById<View>(R.id.iv_close_btn).performClick()
        assertTrue(activity.isFinishing)
    }

    /** The VIP page on the backend stand-in, once its plans (the catalogue's renewing month first) are shown. */
    private fun openWithPlans(test: (VipActivity) -> Unit) {
        // The backend is started before the activity is built, so the first plan request reaches
        // it.
        val backend = AppRobolectric.backend()
        try {
            val activity = Robolectric.buildActivity(VipActivity::class.java).setup().visible().get()
            val plans = activity.findViewById<RecyclerView>(R.id.rv_subscribe_plan)
            // Tests run only once exactly two plans are listed.
            assertTrue(AppRobolectric.idleUntil { plans.adapter!!.itemCount == 2 })
            test(activity)
        } finally {
            // This is inside finally, so a failing test still clears the click record and stops
            // the backend before the next test.
            AppRobolectric.forgetLastClick()
            backend.stop()
        }
    }

    @Test
    fun theAgreementLinkOpensTheAgreementPage() = openWithPlans { activity ->
        val text = activity.findViewById<CheckBox>(R.id.cb_payment_agreement).text as Spanned
        // the auto-renewal link's hidden text is "", so only the payment agreement (the app's name) is a link
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        // The linked range must cover exactly the app's name.
        assertEquals(activity.getString(R.string.app_name), text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())

        // Calls the span's onClick directly, with the checkbox as the widget, as a tap on the
        // linked text would.
        link.onClick(activity.findViewById(R.id.cb_payment_agreement))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, started.component!!.className)
        // The page's URL extra must equal the agreement URL for the custom channel.
        assertEquals(ApiUrls.getAgreementUrl(ChannelConfig.getCustomChannel()), started.getStringExtra(StringDecoder.decode("", "")))
    }

    @Test
    fun theBackgroundVideoPlaysInALoopFromTheAppDirectory() {
        // the asset path is hidden (""), so the copy from the assets fails (utilcode asks for "/vip/..."): nothing plays
        val first = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        // Idles for 1000 ms so the copy attempt has finished before the empty path is checked.
        AppRobolectric.idleUntil(1_000) { false }
        assertEquals(null, shadowOf(first.findViewById<VideoView>(R.id.vv_bg)).videoPath)

        // The target path comes from the first page's view model. The asset file is copied there
        // by hand, so the second page finds it already in place.
        val path = first.viewModel.getBackgroundVideoPath()
        File("src/main/assets/vip/vip_background.mp4").copyTo(File(path))
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val video = shadowOf(activity.findViewById<VideoView>(R.id.vv_bg))
        // The path is applied asynchronously. The test polls for it, then requires the view's
        // state to be START.
        assertTrue(AppRobolectric.idleUntil { video.videoPath == path })
        assertEquals(ShadowVideoView.START, video.currentVideoState)
    }

    @Test
    fun buyingARenewingPlanUnagreedTicksTheAgreementOnAgreeAndGoesToTheUnpaidBilling() = openWithPlans { activity ->
        val agreement = activity.findViewById<CheckBox>(R.id.cb_payment_agreement)
        // The agreement starts unticked, which makes the purchase raise the agree popup.
        assertFalse(agreement.isChecked)
        AppRobolectric.forgetLastClick()
        activity.findViewById<View>(R.id.iv_purchase_now).performClick()
        // Draining the looper lets the agree popup be added before findInPopups searches.
        shadowOf(Looper.getMainLooper()).idle()
        // Agreeing must tick the checkbox and carry on with the purchase without a second tap.
        findInPopups(R.id.tv_btn_agree)!!.performClick()

        assertTrue(agreement.isChecked)
        // the billing stand-in never pays: the page offers the cancelled purchase's dialog
        assertTrue(AppRobolectric.idleUntil { findInPopups(R.id.tv_price_tip) != null })
        assertFalse(UserVipManager.isVipActive())
        // no one is logged in, so there is no coupon: the row stays hidden and the order carries none
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_coupon).visibility)
        // An order is still recorded even though payment never completes, and its couponId is
        // null.
        assertEquals(null, AccountManager.getInnerBuy()!!.lastOrder!!.couponId)
    }

    @Test
    fun aChosenCouponLowersThePriceAndTheOrderCarriesIt() {
        // Uses backendWithGuest because this test needs a coupon, and per the note in the previous
        // test a coupon requires a logged-in user.
        val backend = AppRobolectric.backendWithGuest()
        try {
            var gained: VIPCouponBean? = null
            // A coupon is claimed before the page opens, so the page finds it on its first load
            // and shows the coupon row.
            VipSubscribePlanViewModel().gainCoupon { gained = it }
            assertTrue(AppRobolectric.idleUntil { gained != null })
            val activity = Robolectric.buildActivity(VipActivity::class.java).setup().visible().get()
            val coupon = activity.findViewById<TextView>(R.id.tv_coupon)
            val price = activity.findViewById<TextView>(R.id.tv_selected_plan_price)
            assertTrue(AppRobolectric.idleUntil { coupon.visibility == View.VISIBLE })
            // The selected plan's price is 19.9 before any coupon is chosen.
            assertEquals("19.9", price.text.toString())

            val couponId = AppRobolectric.chooseCoupon(coupon, activity.supportFragmentManager)
            // After chooseCoupon the price reads 14.9, so this coupon takes 5.0 off the 19.9 plan.
            assertEquals("14.9", price.text.toString())

            AppRobolectric.forgetLastClick()
            activity.findViewById<View>(R.id.iv_purchase_now).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            findInPopups(R.id.tv_btn_agree)!!.performClick()
            assertTrue(AppRobolectric.idleUntil { findInPopups(R.id.tv_price_tip) != null })
            // The price tip must show the lowered price, 14.9, which means the purchase used the
            // price after the coupon.
            assertTrue((findInPopups(R.id.tv_price_tip) as TextView).text.contains("14.9"))
            // The order must carry the id that chooseCoupon returned.
            assertEquals(couponId, AccountManager.getInnerBuy()!!.lastOrder!!.couponId)
            assertFalse(UserVipManager.isVipActive())
        } finally {
            AppRobolectric.forgetLastClick()
            backend.stop()
        }
    }

    /**
     * Uses the same search as MainActivityTest's helper, but returns a plain View and leaves any
     * cast to the caller.
     */
    private fun findInPopups(id: Int): View? {
        fun find(v: View): View? =
            if (v.id == id) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return WindowManagerGlobal.getInstance().windowViews.mapNotNull { find(it) }.lastOrNull()
    }
}

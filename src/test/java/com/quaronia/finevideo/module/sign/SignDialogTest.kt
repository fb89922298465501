/*
 * Builds SignConfig values by hand and shows SignDialog or SignDoubleRewardDialog over a bare
 * FragmentActivity, reading views from each popup's contentView. The last test instead calls
 * SignConfigManager's suspend functions against a local backend with a guest. setUp points
 * RetrofitHelper at the closed host. The popup tests idle after showing, so the content is in
 * place before any lookup.
 */
package com.quaronia.finevideo.module.sign

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.sign.bean.SignConfig
import com.quaronia.finevideo.module.sign.view.SignDashBoardAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.SignConfigManager
import unnamed.SignDayItem

/** The daily sign-in: the 7-day dashboard and the doubled-reward dialog. */
@RunWith(RobolectricTestRunner::class)
class SignDialogTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    /** Day rewards 1..7, [signDay] days signed, today not yet. */
    private fun config(signDay: Int) = SignConfig(1, "5", "1", "4", "2", "7", signDay, "10", "6", "3", 0)

    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** The dashboard lists the seven days with their rewards; signed days show as received, the 7th as the big one. */
    @Test
    fun dialogShowsTheSevenDaysOfTheConfig() {
        // With signDay 2, days 1 and 2 show as received. Days 3 to 6 are normal, and day 7 has its
        // own type.
        val dialog = SignDialog(activity(), "", config(2))
        dialog.showPopupWindow()
        AppRobolectric.idleUntil(500) { false }

        val list = dialog.contentView.findViewById<RecyclerView>(R.id.rv_dash_board)
        val days = (list.adapter as SignDashBoardAdapter).data
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7), days.map(SignDayItem::getDay))
        assertEquals(listOf("1", "2", "3", "4", "5", "6", "7"), days.map(SignDayItem::getMoney))
        assertEquals(
            listOf(
                SignDashBoardAdapter.TYPE_NORMAL_RECEIVED, SignDashBoardAdapter.TYPE_NORMAL_RECEIVED,
                SignDashBoardAdapter.TYPE_NORMAL, SignDashBoardAdapter.TYPE_NORMAL, SignDashBoardAdapter.TYPE_NORMAL,
                SignDashBoardAdapter.TYPE_NORMAL, SignDashBoardAdapter.TYPE_SEVENTH_DAY
            ),
            days.map { it.itemType }
        )

        // Measures the list at exactly 1080 px wide with unbounded height, then lays it out at
        // that height. Without a layout pass the RecyclerView has no children, so all seven rows
        // must be bound for childCount to be 7.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 1080, list.measuredHeight)
        assertEquals(7, list.childCount)
        // The child at index 2 is day 3, and its money text is "3".
        assertEquals("3", list.getChildAt(2).findViewById<TextView>(R.id.tv_money).text.toString())
    }

    /** Not signed today, "receive" starts the sign-in and shows the centre tip. */
    @Test
    fun receiveWhenNotSignedShowsTheTip() {
        val dialog = SignDialog(activity(), "", config(2))
        dialog.showPopupWindow()
        AppRobolectric.idleUntil(500) { false }

        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // The config says today is not yet signed, so the receive click takes the sign-in path,
        // which shows the centre tip.
        dialog.contentView.findViewById<View>(R.id.tv_btn_receive).performClick()

        assertEquals(View.VISIBLE, dialog.contentView.findViewById<View>(R.id.tv_toast_center).visibility)
    }

    /** The doubled-reward dialog shows the 7-day total; before day 6 the progress shows, on day 7 the big packet. */
    @Test
    fun doubleRewardShowsTheSevenDayTotal() {
        // Day "1" with signDay 3 is before day 6, so the progress bar shows and tv_money_right
        // holds the total 28 with two decimals.
        val early = SignDoubleRewardDialog(activity(), "", "1", config(3))
        early.showPopupWindow()
        assertEquals("28.00", early.contentView.findViewById<TextView>(R.id.tv_money_right).text.toString())
        assertEquals(View.VISIBLE, early.contentView.findViewById<View>(R.id.pb_sign).visibility)

        // Day "7" with signDay 7 moves the total into tv_money_seventh and hides the progress bar.
        val last = SignDoubleRewardDialog(activity(), "", "7", config(7))
        last.showPopupWindow()
        assertEquals("28.00", last.contentView.findViewById<TextView>(R.id.tv_money_seventh).text.toString())
        assertEquals(View.GONE, last.contentView.findViewById<View>(R.id.pb_sign).visibility)
        assertTrue(last.contentView.findViewById<View>(R.id.tv_money_seventh).visibility == View.VISIBLE)
    }

    @Test
    fun signingInPaysTheNextDaysAmountOnceADay() {
        val backend = AppRobolectric.backendWithGuest()
        var first: String? = null
        // second starts as "" rather than null, so assertNull proves the second call returned null
        // and did not just leave the variable unset.
        var second: String? = ""
        var config: SignConfig? = null
        var done = false
        // MainScope runs on the main dispatcher, so the block only moves forward while idleUntil
        // runs the main looper. done marks that all three calls have returned.
        MainScope().launch {
            // The first sign-in is followed at once by a second on the same day, and then by a
            // fresh fetch of the config.
            first = SignConfigManager.requestSignReward()
            second = SignConfigManager.requestSignReward()
            config = SignConfigManager.fetchSignConfig()
            done = true
        }
        assertTrue(AppRobolectric.idleUntil { done })
        backend.stop()

        // The first payout equals day 1's reward text from the fetched config. That config records
        // one signed day and that same amount as signMoney.
        assertEquals(SignConfigManager.getDayRewardText(1, config!!), first)
        assertNull(second)
        assertEquals(1, config!!.signDay)
        assertEquals(first, config!!.signMoney)
        assertTrue(SignConfigManager.isSignedToday())
    }
}

/*
 * Robolectric tests of the two ways VipOrAdUnLockPageActivity unlocks. Clicking the watch-ad
 * button must finish the page with RESULT_OK. The buy-VIP button starts VipActivity for a result,
 * and only an OK result from it finishes the page with OK. Results are fed back through the
 * activity's shadow.
 */
package com.quaronia.finevideo.module.making

import android.app.Activity
import android.content.Intent
import android.view.View
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.ui.activity.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipOrAdUnLockPageActivityTest {

    @Test
    fun watchingTheAdToItsCloseUnlocks() {
        val activity = Robolectric.buildActivity(VipOrAdUnLockPageActivity::class.java).setup().get()
        // The condition is never true, so this just runs the main looper for the whole limit and
        // lets the page settle before the click.
        AppRobolectric.idleUntil(500) { false }

        activity.findViewById<View>(R.id.fl_btn_watch_ad).performClick()

        assertTrue(AppRobolectric.idleUntil { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun becomingVipUnlocksOnlyWhenThePurchaseComesBackOk() {
        val activity = Robolectric.buildActivity(VipOrAdUnLockPageActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.tv_btn_buy_vip).performClick()
        val vipIntent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VipActivity::class.java.name, vipIntent.intent.component!!.className)

        // A cancelled purchase must leave the page open.
        shadowOf(activity).receiveResult(vipIntent.intent, Activity.RESULT_CANCELED, null)
        assertFalse(activity.isFinishing)

        // The same VIP intent then answers OK, which must finish the page with RESULT_OK.
        shadowOf(activity).receiveResult(vipIntent.intent, Activity.RESULT_OK, Intent())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}

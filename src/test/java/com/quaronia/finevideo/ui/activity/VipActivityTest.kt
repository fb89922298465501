package com.quaronia.finevideo.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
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
class VipActivityTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    @Test
    fun opensWithoutPlansWhenTheBackendFailsAndBuyingStartsNothing() {
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val gallery = activity.findViewById<RecyclerView>(R.id.rv_rights_and_interests_gallery)
        assertTrue(gallery.adapter!!.itemCount > 0)
        AppRobolectric.idleUntil(1_000) { false }
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_subscribe_plan).adapter!!.itemCount)

        activity.findViewById<View>(R.id.iv_purchase_now).performClick()
        AppRobolectric.idleUntil(500) { false }
        assertFalse(UserVipManager.isVipActive())
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.iv_close_btn).performClick()
        assertTrue(activity.isFinishing)
    }
}

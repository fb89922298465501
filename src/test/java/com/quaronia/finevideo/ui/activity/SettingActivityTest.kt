/*
 * Checks SettingActivity's 720p export switch for a user made VIP. It saves a login response with
 * vip 1 and an expiry far ahead, and points requests at AppRobolectric.CLOSED_HOST. Each of two
 * taps must leave the stored preference equal to the switch's state.
 */
package com.quaronia.finevideo.ui.activity

import androidx.appcompat.widget.SwitchCompat
import com.google.gson.Gson
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.PreferenceHelper
import unnamed.UserVipManager

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    /** A VIP's 720p export switch stores the state of each tap (the setting sits under the hidden key ""). */
    @Test
    fun eachTapOnTheExportSwitchIsStored() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
        // This is saved before the page is built, so the page sees a VIP user when it is created.
        UserVipManager.saveLoginInfo(Gson().fromJson("""{"vip":1,"vipExpireTime":"2099-12-31"}""", LoginResponse::class.java))
        val page = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val switch = page.findViewById<SwitchCompat>(R.id.sb_export_720p)
        // Two taps cover both turning the switch on and turning it off.
        repeat(2) {
            switch.performClick()
            // The default passed in is the opposite of the switch's state. The check therefore
            // passes only if a value was really stored, never because the default happened to
            // match.
            assertEquals(switch.isChecked, PreferenceHelper.getBoolean("", !switch.isChecked))
        }
    }
}

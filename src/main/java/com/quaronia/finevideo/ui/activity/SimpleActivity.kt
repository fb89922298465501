/*
 * Hosts a single CantFindCreationFragment on a plain screen with a white status bar and dark
 * icons. The title comes from an intent extra, or the app name when that extra is absent. The
 * annotation opts the screen out of page-view tracking, and both tracking getters return null.
 */
package com.quaronia.finevideo.ui.activity

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.ui.fragment.CantFindCreationFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import unnamed.StringDecoder

@SensorsDataIgnoreTrackAppViewScreen
class SimpleActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_simple
    }

    override fun getSensorEventId(): String? {
        return null
    }

    override fun getSensorTitle(): String? {
        return null
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // The fragment goes into the fl_simple container of activity_simple.
        showFragment(R.id.fl_simple, CantFindCreationFragment.newInstance())
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun getToolbarTitle(): String? {
        // The Elvis operator falls back to the app name when the extra is missing.
        return intent.getStringExtra(StringDecoder.decode("", "")) ?: getString(R.string.app_name)
    }
}

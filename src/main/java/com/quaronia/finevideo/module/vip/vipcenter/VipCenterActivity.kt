/*
 * Shows the logged-in user's avatar, nickname and VIP expiry, with links to account binding and
 * the VIP purchase screen. initData fills the header from the stored login response. When
 * UserVipManager.isLoggedIn() is true, it also opens LoginActivity without closing this screen.
 * Upgrading opens VipActivity with request code 1009 and logs a page event. An OK result for
 * request code 1026 refreshes the header.
 */
package com.quaronia.finevideo.module.vip.vipcenter

import android.app.Activity
import android.content.Intent
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityVipCenterBinding
import com.quaronia.finevideo.module.vip.vipcenter.vm.VipCenterVM
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.VipActivity

import unnamed.AnalyticsTracker
import unnamed.GlideImageLoader
import unnamed.StringDecoder
import unnamed.UserVipManager

class VipCenterActivity : BaseVBActivity<ActivityVipCenterBinding, VipCenterVM>() {

    override fun initData() {
        refreshUserInfo()
        if (UserVipManager.isLoggedIn()) {
            LoginActivity.startNoClose(this)
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvBindAccount.setOnClickListener {
            LoginActivity.startNoClose(this)
        }
        binding.tvUpgradeVip.setOnClickListener {
            VipActivity.start(
                this,
                null,
                1009,
                sourceFlag = StringDecoder.decode("", "")
            )
            // The page event is skipped when no track info is available, but by then the VIP
            // screen has already been launched.
            val trackInfo = AnalyticsTracker.trackInfo
            if (trackInfo != null) {
                AnalyticsTracker.trackPageEvent(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    trackInfo
                )
            }
        }
    }

    /**
     * Makes the status bar transparent with light icons so the header draws under it, and lets the
     * layout adjust for the soft keyboard.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.transparent)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * With no stored login response nothing changes, and the views keep their layout defaults. The
     * bind-account entry is shown only for new users and is hidden otherwise.
     */
    private fun refreshUserInfo() {
        val userInfo = UserVipManager.getLoginResponse()
        userInfo?.let {
            GlideImageLoader.loadEmptyHead(this, it.avatarUrl, binding.ivHead, true, true)
            binding.tvNickname.text = it.nickname
            binding.tvVipExpireTime.text = String.format(getString(R.string.text_vip_days_due), it.vipExpireDay)
            binding.tvBindAccount.visibility = if (UserVipManager.isNewUser()) View.VISIBLE else View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1026 && resultCode == Activity.RESULT_OK) {
            refreshUserInfo()
        }
    }
}

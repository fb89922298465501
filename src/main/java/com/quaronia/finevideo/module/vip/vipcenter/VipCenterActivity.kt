package com.quaronia.finevideo.module.vip.vipcenter

import android.app.Activity
import android.content.Intent
import android.view.View

import com.gyf.barlibrary.ImmersionBar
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
            LoginActivity.launch(this)
        }
    }

    override fun setListeners() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.tvBindAccount.setOnClickListener {
            LoginActivity.launch(this)
        }
        mBinding.tvUpgradeVip.setOnClickListener {
            VipActivity.start(
                this,
                null,
                1009,
                pageAction = StringDecoder.decode("", "")
            )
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

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.transparent)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    private fun refreshUserInfo() {
        val userInfo = UserVipManager.getLoginResponse()
        userInfo?.let {
            GlideImageLoader.loadEmptyHead(this, it.avatarUrl, mBinding.ivHead, true, true)
            mBinding.tvNickname.text = it.nickname
            mBinding.tvVipExpireTime.text = String.format(getString(R.string.text_vip_days_due), it.vipExpireDay)
            mBinding.tvBindAccount.visibility = if (UserVipManager.isNewUser()) View.VISIBLE else View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1026 && resultCode == Activity.RESULT_OK) {
            refreshUserInfo()
        }
    }
}

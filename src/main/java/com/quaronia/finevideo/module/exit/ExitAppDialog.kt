package com.quaronia.finevideo.module.exit

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogExitAppBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AnalyticsTracker2
import unnamed.AnimationFactory
import unnamed.AnimationRes
import unnamed.StringDecoder
import unnamed.UserVipManager

class ExitAppDialog(val activity: Activity) : BasePopupWindow(activity) {

    private lateinit var binding: DialogExitAppBinding
    private val trackPageName = StringDecoder.decode("", "")
    private var bannerAd: AdLoader2? = null
    private var interstitialAd: AdLoader2? = null

    init {
        g(JA5(R.layout.dialog_exit_app))
        K(false)
        iJQ(false)
        M(true)
    }

    override fun O0G(contentView: View) {
        super.O0G(contentView)
        binding = DialogExitAppBinding.bind(contentView)

        loadBannerAd()
        showInterstitialAd()

        binding.tvBtnExit.setOnClickListener {
            AnalyticsTracker2.trackButtonClick(trackPageName, StringDecoder.decode("", ""), "")
            YrZC()
            AppContext.getInstance().exitApp()
        }

        binding.tvBtnStay.setOnClickListener {
            AnalyticsTracker2.trackButtonClick(trackPageName, StringDecoder.decode("", ""), "")
            YrZC()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        bannerAd?.destroy()
        interstitialAd?.destroy()
    }

    /**
     * 上报页面事件后交由父类处理
     */
    override fun xWx(): Boolean {
        AnalyticsTracker2.trackPageEvent(trackPageName, "")
        return super.xWx()
    }

    /**
     * 加载Banner广告
     */
    private fun loadBannerAd() {
        if (UserVipManager.isVipActive()) {
            // vip直接隐藏
            return
        }
        bannerAd = AdLoader2(
            O6U(),
            AdRequest(
                AdProductIdConst.exitBannerId()
            ),
            AdContainer().apply {
                adContainer(vAS<ViewGroup>(R.id.fl_ad_container))
                setTag(StringDecoder.decode("", ""))
            },
            object : AdListener {
                override fun onAdLoaded() {
                    if (ZK2hU()) {
                        bannerAd?.show(activity)
                    }
                }

                override fun onAdShown() {
                    binding.spaceAboveAd.visibility = View.VISIBLE
                }

                override fun onAdClosed() {
                    binding.spaceAboveAd.visibility = View.GONE
                }

                override fun onAdFailed(error: String?) {
                    binding.flAdContainer.visibility = View.GONE
                }
            }
        )
        bannerAd?.prepare()
        bannerAd?.load()
    }

    /**
     * 弹起插页广告
     */
    private fun showInterstitialAd() {
        if (!UserVipManager.isFreeTrialUsed()) {
            return
        }
        interstitialAd = AdLoader2(
            O6U(),
            AdRequest(AdProductIdConst.exitInterstitialId()),
            AdContainer().apply {
                setTag(StringDecoder.decode("", ""))
            },
            object : AdListener {
                override fun onAdLoaded() {
                    if (ZK2hU()) {
                        interstitialAd?.show(activity)
                    }
                }

                override fun onAdClosed() {
                    interstitialAd?.destroy()
                    interstitialAd = null
                }
            }
        )
        interstitialAd?.prepare()
        interstitialAd?.load()
    }

    override fun Pa1v(): Animation {
        return AnimationFactory.builder()
            .withConfig(AnimationRes.SHOW_CONFIG)
            .build()
    }
}

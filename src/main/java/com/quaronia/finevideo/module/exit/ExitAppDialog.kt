/*
 * Shows an exit confirmation popup that the user can close only with one of its two buttons: one
 * quits the app and the other just closes the popup, and each tap is reported to analytics. When
 * the content view is created, it starts a banner ad load into the layout's ad container, which is
 * skipped for active VIP users. It also starts an interstitial ad load, which is skipped until the
 * free trial has been used. Each loader shows its ad only if the popup is still on screen, and
 * dismissing the popup destroys whichever loaders exist.
 */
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
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AnalyticsTracker
import unnamed.StringDecoder
import unnamed.UserVipManager

class ExitAppDialog(val activity: Activity) : BasePopupWindow(activity) {

    private lateinit var binding: DialogExitAppBinding
    /**
     * The same page name is used for every analytics event sent from this popup.
     */
    private val trackPageName = StringDecoder.decode("", "")
    /**
     * Stays null when the VIP check skips the banner load.
     */
    private var bannerAd: AdLoader2? = null
    /**
     * Set back to null after its ad closes, so onDismiss does not destroy it a second time.
     */
    private var interstitialAd: AdLoader2? = null

    init {
        setContentView(createPopupById(R.layout.dialog_exit_app))
        // Outside taps and the back key do not dismiss the popup, so the user must choose a
        // button.
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogExitAppBinding.bind(contentView)

        // Both loads start as soon as the views are bound, so ads can arrive while the popup is
        // open.
        loadBannerAd()
        showInterstitialAd()

        binding.tvBtnExit.setOnClickListener {
            AnalyticsTracker.trackButtonClick(trackPageName, StringDecoder.decode("", ""), "")
            // Dismissing first runs onDismiss, which releases the ad loaders before the app exits.
            dismiss()
            AppContext.getInstance().exitApp()
        }

        binding.tvBtnStay.setOnClickListener {
            AnalyticsTracker.trackButtonClick(trackPageName, StringDecoder.decode("", ""), "")
            dismiss()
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
    override fun onBackPressed(): Boolean {
        AnalyticsTracker.trackPageEvent(trackPageName, "")
        return super.onBackPressed()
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
            context,
            AdRequest(
                AdProductIdConst.exitAppFlowAdId
            ),
            AdContainer().apply {
                bindContainer(findViewById<ViewGroup>(R.id.fl_ad_container))
                setTag(StringDecoder.decode("", ""))
            },
            object : AdListener {
                override fun onAdLoaded() {
                    // Loading is asynchronous, so an ad that finishes after the popup is dismissed
                    // is not shown.
                    if (isShowing()) {
                        bannerAd?.show(activity)
                    }
                }

                override fun onAdShowed() {
                    // The spacer above the ad is visible only while a banner is on screen.
                    binding.spaceAboveAd.visibility = View.VISIBLE
                }

                override fun onAdClosed() {
                    binding.spaceAboveAd.visibility = View.GONE
                }

                override fun onAdFailed(error: String?) {
                    // Hides the empty container on failure so no blank area remains.
                    binding.flAdContainer.visibility = View.GONE
                }
            }
        )
        // Prepare is called before load, here and for the interstitial.
        bannerAd?.prepare()
        bannerAd?.load()
    }

    /**
     * 弹起插页广告
     */
    private fun showInterstitialAd() {
        // Users who have not used the free trial get no interstitial.
        if (!UserVipManager.isFreeTrialUsed()) {
            return
        }
        interstitialAd = AdLoader2(
            context,
            AdRequest(AdProductIdConst.exitAppInteractiveAdId),
            AdContainer().apply {
                // Unlike the banner, no container view is bound for this ad.
                setTag(StringDecoder.decode("", ""))
            },
            object : AdListener {
                override fun onAdLoaded() {
                    if (isShowing()) {
                        interstitialAd?.show(activity)
                    }
                }

                override fun onAdClosed() {
                    // The loader is released as soon as its ad closes rather than waiting for
                    // dismissal.
                    interstitialAd?.destroy()
                    interstitialAd = null
                }
            }
        )
        interstitialAd?.prepare()
        interstitialAd?.load()
    }

    override fun onCreateShowAnimation(): Animation {
        // Scales in from the center, on top of the fade enabled in init.
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER)
            .toShow()
    }
}

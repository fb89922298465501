/*
 * Shows a popup that offers a rewarded video ad and reports the outcome at most once through
 * onResult. Tapping the watch button loads an ad, which is shown as soon as it loads. When the ad
 * closes, true is reported and the popup dismisses. A load failure or the close icon only
 * dismisses the popup, and onDismiss then reports false. The resultSent flag turns that later
 * false into a no-op once true has been sent.
 */
package com.quaronia.finevideo.module.detail.image_matting

import android.app.Activity
import android.view.View
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogImageMattingDetailAdBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest

/**
 * 看激励视频解锁：看完广告后回调 true，关掉弹窗或广告失败回调 false
 */
class ImageMattingDetailAdDialog(
    private val activity: Activity,
    private val onResult: (rewarded: Boolean) -> Unit
) : BasePopupWindow(activity) {

    private lateinit var binding: DialogImageMattingDetailAdBinding
    private var rewardAd: AdLoader2? = null
    /**
     * Set by the first sendResult call, so the false from onDismiss cannot follow a true already
     * delivered by onAdClosed.
     */
    private var resultSent = false

    init {
        setContentView(createPopupById(R.layout.dialog_image_matting_detail_ad))
        // Outside taps do not dismiss the popup, so it ends only through the close icon or the ad
        // callbacks.
        setOutSideDismiss(false)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogImageMattingDetailAdBinding.bind(contentView)
        binding.tvWatchAd.setOnClickListener { loadRewardAd() }
        binding.ivClose.setOnClickListener { dismiss() }
    }

    fun showDialog() {
        showPopupWindow()
    }

    private fun loadRewardAd() {
        // A second tap destroys the earlier loader before creating a new one, so only one ad
        // request is pending at a time.
        rewardAd?.destroy()
        rewardAd = AdLoader2(activity, AdRequest(AdProductIdConst.commonVideoAdId), null, object : AdListener {
            override fun onAdLoaded() {
                rewardAd?.show(activity)
            }

            override fun onAdFailed(reason: String?) {
                dismiss()
            }

            override fun onAdClosed() {
                sendResult(true)
                dismiss()
            }
        }).also { it.load() }
    }

    private fun sendResult(rewarded: Boolean) {
        if (resultSent) return
        resultSent = true
        onResult(rewarded)
    }

    override fun onDismiss() {
        super.onDismiss()
        rewardAd?.destroy()
        sendResult(false)
    }
}

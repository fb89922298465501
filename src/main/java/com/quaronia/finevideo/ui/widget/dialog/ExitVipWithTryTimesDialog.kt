/*
 * A centered retention popup with four choices: watch an ad, purchase, close or exit. Each choice
 * goes through choose, which records the click with this page name and the source, dismisses, and
 * then calls the matching ExitVipWithTryTimesListener method. Outside taps and back do not close
 * it. The constructor is private, so callers open the popup through the two companion functions,
 * which build and show it in one step.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogExitVipWithTryTimesBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.AnalyticsTracker
import unnamed.ExitVipWithTryTimesListener

/**
 * 离开会员页时的挽留弹窗：看广告试用一次、购买、继续看看或离开
 */
class ExitVipWithTryTimesDialog private constructor(
    activity: Activity,
    private val source: String,
    private val listener: ExitVipWithTryTimesListener
) : BasePopupWindow(activity) {

    init {
        setContentView(createPopupById(R.layout.dialog_exit_vip_with_try_times))
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        val binding = DialogExitVipWithTryTimesBinding.bind(contentView)
        binding.tvBtnWatchAd.setOnClickListener { choose("watch_ad") { listener.onWatchAd() } }
        binding.tvBtnPurchase.setOnClickListener { choose("purchase") { listener.onPurchase() } }
        // The close icon maps to onContinue and is recorded as "continue", not as an exit.
        binding.ivBtnClose.setOnClickListener { choose("continue") { listener.onContinue() } }
        binding.tvBtnExit.setOnClickListener { choose("exit") { listener.onExit() } }
    }

    private fun choose(element: String, action: () -> Unit) {
        AnalyticsTracker.trackClick(PAGE_NAME, element, source)
        dismiss()
        // The action runs after dismiss, so each listener method is called with this popup already
        // closing.
        action()
    }

    override fun onCreateShowAnimation(): Animation =
        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()

    companion object {
        private const val PAGE_NAME = "exit_vip_with_try_times"

        /** 从试用次数入口进入会员页时的挽留 */
        fun showWithSource(activity: Activity, source: String, listener: ExitVipWithTryTimesListener) {
            // Builds a new instance on every call, so each call shows a separate popup.
            ExitVipWithTryTimesDialog(activity, source, listener).showPopupWindow()
        }

        /** 从模板详情进入会员页时的挽留 */
        fun showWithVideo(activity: Activity, video: VideoDetailResponse, listener: ExitVipWithTryTimesListener) {
            ExitVipWithTryTimesDialog(activity, "", listener).showPopupWindow()
        }
    }
}

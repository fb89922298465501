/*
 * A bottom-sheet popup that offers a rewarded video ad for removing a watermark. Setting the
 * content view in init leads to onViewCreated, which binds the views, wires the dismiss listener
 * and preloads the ad. The ad's close callback records whether a reward happened and closes the
 * popup, and the dismiss listener passes that flag to the caller. When a reward fires and the ad
 * platform is ready, a second ad is shown over the top activity.
 */
package com.quaronia.finevideo.module.completed

import android.app.Activity
import android.view.View
import android.view.animation.Animation

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ActivityUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogRemoveWatermarkAdBinding
import com.quaronia.finevideo.module.adhelper.NiceAdHelper
import com.quaronia.finevideo.module.adhelper.NiceTempAdHelper

import razerdp.basepopup.BasePopupWindow

import razerdp.util.animation.AnimationHelper
import unnamed.EventTracker
import unnamed.StringDecoder
import razerdp.util.animation.TranslationConfig
import unnamed.UserVipManager

/**
 * 去水印激励广告对话框
 *
 */
class RemoveWatermarkAdDialog(private val activity: FragmentActivity,
                              /**
                               * 是否激励了视频
                               *
                               * 参2： 是否激励了
                               */
                              private val onDismissCallback: ((Boolean) -> Unit)? = null) :
    BasePopupWindow(activity) {

    /**
     * Only the ad helper's close callback sets this, so leaving by the back button, back key or an
     * outside tap reports false.
     */
    private var rewarded = false

    // 激励广告
    private val adHelper: NiceAdHelper by lazy {
        // First accessed in initAd during onViewCreated; the same instance serves the click
        // handler and is destroyed in onDismiss.
        NiceAdHelper(activity, AdProductIdConst.commonVideoAdId)
    }

    init {
        setContentView(createPopupById(R.layout.dialog_remove_watermark_ad))
        setOutSideDismiss(true)
        setBackPressEnable(true)
        setPopupFadeEnable(true)
    }

    private lateinit var binding: DialogRemoveWatermarkAdBinding

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogRemoveWatermarkAdBinding.bind(contentView)
        // The listener reads rewarded at dismissal time, so rewarded must be assigned before
        // dismiss is called.
        setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                onDismissCallback?.invoke(rewarded)
            }
        })
        binding.ivBtnBack.setOnClickListener {
            dismiss()
        }

        // 激励广告
        binding.flBtnWatchAd.setOnClickListener {
            adHelper.showAd {
                true
            }
        }
        initAd()
    }

    private fun initAd() {
        // rewarded is set before dismiss so that the dismiss listener sees the ad's result.
        adHelper.onClosedCallback = {
            rewarded = it
            dismiss()
        }
        adHelper.onFailedCallback = {
        }
        adHelper.onRewardedCallback = {
            checkShowInteractiveAd()
        }
        adHelper.registerHeaderRewardTip()
        // All callbacks are assigned before loading starts.
        adHelper.loadAd()
    }

    override fun onDismiss() {
        super.onDismiss()
        // This runs on every dismissal, so the helper is released even if no ad was watched.
        adHelper.destroy()
    }

    private fun checkShowInteractiveAd() {
        // If the platform is not ready, nothing happens here, and closing the ad still dismisses
        // the popup.
        if (UserVipManager.isAdPlatformReady()) {
            // The top activity, which may differ from the dialog's activity, hosts the second ad
            // and is appended to the tracked event.
            val activity: Activity = ActivityUtils.getTopActivity()

            val niceTempAdHelper = NiceTempAdHelper(
                activity, StringDecoder.decode("", "")
            )
            EventTracker.track(
                StringDecoder.decode("", ""),
                StringDecoder.decode(
                    "", ""
                ) + activity
            )
            niceTempAdHelper.show {
                true
            }
        }
    }

    /**
     * Slides in from the bottom; the dismiss animation slides back to the bottom.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
    }
}

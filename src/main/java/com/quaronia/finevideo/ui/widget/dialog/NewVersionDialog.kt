/*
 * A centered popup announcing a new version, built from a CheckVersionResponse.Config that
 * supplies the version name, size and force-update flag. Outside taps and back are disabled. Each
 * button records its click with this page name and the source and then hands the decision to the
 * Launcher. Neither handler dismisses the popup, so whether it closes is left to the launcher.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewVersionBinding
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.AnalyticsTracker

/**
 * 新版本提示：强制更新时取消即退出应用
 */
class NewVersionDialog(
    activity: Activity,
    private val config: CheckVersionResponse.Config,
    private val source: String,
    private val launcher: Launcher
) : BasePopupWindow(activity) {

    interface Launcher {
        fun onConfirmUpdate()

        fun onCancelUpdate(exitApp: Boolean)
    }

    init {
        setContentView(createPopupById(R.layout.dialog_new_version))
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        val binding = DialogNewVersionBinding.bind(contentView)
        // The version name and size fill the placeholders of the tip string in that order.
        binding.tvVersion.text = context.getString(R.string.new_version_tip, config.versionName, config.size)
        binding.tvBtnUpdate.setOnClickListener {
            AnalyticsTracker.trackClick(PAGE_NAME, "update", source)
            launcher.onConfirmUpdate()
        }
        binding.tvBtnCancel.setOnClickListener {
            AnalyticsTracker.trackClick(PAGE_NAME, "cancel", source)
            // forceUpdate equal to 1 is passed as exitApp true; any other value, including 0,
            // gives false.
            launcher.onCancelUpdate(config.forceUpdate == 1)
        }
    }

    override fun onCreateShowAnimation(): Animation =
        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()

    companion object {
        private const val PAGE_NAME = "new_version"
    }
}

/*
 * A centered popup shown when leaving while a template is being made. One button only dismisses
 * it; the other dismisses it, runs the caller's onExit and finishes the activity. isAutoConvert
 * picks which tip text is shown.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogExitTemplateMakingBinding
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 * 制作中返回时的挽留弹窗：继续等待，或取消制作并退出页面
 */
class ExitTemplateMakingDialog(
    private val activity: Activity,
    private val isAutoConvert: Boolean,
    private val onExit: () -> Unit
) : BasePopupWindow(activity) {
    private lateinit var binding: DialogExitTemplateMakingBinding

    init {
        setContentView(createPopupById(R.layout.dialog_exit_template_making))
        setOutSideDismiss(false)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogExitTemplateMakingBinding.bind(contentView)
        // The text is chosen once, when the view is created, because isAutoConvert is fixed at
        // construction.
        binding.tvTip.setText(
            if (isAutoConvert) R.string.exit_template_making_tip_convert else R.string.exit_template_making_tip
        )
        binding.tvBtnContinue.setOnClickListener { dismiss() }
        binding.tvBtnExit.setOnClickListener {
            dismiss()
            // onExit runs before finish, so whatever it does happens before the activity starts
            // finishing.
            onExit()
            activity.finish()
        }
    }

    override fun onCreateShowAnimation(): Animation =
        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
}

/*
 * A centered popup asking the user to rate the app; outside taps do not dismiss it. Each button
 * dismisses the popup first and then calls the listener set through setOnConfirmListener or
 * setOnRateListener, if one is set. show opens it with a scale-in from the center.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogAssessmentBinding
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 * 邀请用户去应用商店评分的弹窗
 */
class AssessmentDialog(activity: Activity) : BasePopupWindow(activity) {

    private var confirmListener: View.OnClickListener? = null
    private var rateListener: View.OnClickListener? = null

    init {
        setContentView(createPopupById(R.layout.dialog_assessment))
        setOutSideDismiss(false)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        val binding = DialogAssessmentBinding.bind(contentView)
        binding.tvConfirm.setOnClickListener {
            dismiss()
            // Listeners are read at click time, so setting them after the popup is built still
            // takes effect.
            confirmListener?.onClick(it)
        }
        binding.tvRate.setOnClickListener {
            dismiss()
            rateListener?.onClick(it)
        }
    }

    fun setOnConfirmListener(listener: View.OnClickListener) {
        confirmListener = listener
    }

    fun setOnRateListener(listener: View.OnClickListener) {
        rateListener = listener
    }

    fun show() {
        showPopupWindow()
    }

    override fun onCreateShowAnimation(): Animation =
        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
}

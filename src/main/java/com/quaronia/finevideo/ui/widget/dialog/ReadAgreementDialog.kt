/*
 * A centered popup asking the user to accept the agreement. The agree button dismisses it and then
 * calls AgreeListener.onAgree; the other button only dismisses it. Outside taps do not close it,
 * while back is left at the popup's default.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogReadAgreementBinding
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 * 登录前未勾选协议时的提示弹窗：同意后回调，取消则关闭
 */
class ReadAgreementDialog(
    activity: Activity,
    private val listener: AgreeListener
) : BasePopupWindow(activity) {

    interface AgreeListener {
        fun onAgree()
    }

    init {
        setContentView(createPopupById(R.layout.dialog_read_agreement))
        setOutSideDismiss(false)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        val binding = DialogReadAgreementBinding.bind(contentView)
        binding.tvAgree.setOnClickListener {
            dismiss()
            // Agreement is reported after dismiss, so the listener runs with the popup already
            // closing.
            listener.onAgree()
        }
        // Declining calls no listener method.
        binding.tvDisagree.setOnClickListener { dismiss() }
    }

    fun showDialog() {
        showPopupWindow()
    }

    override fun onCreateShowAnimation(): Animation =
        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
}

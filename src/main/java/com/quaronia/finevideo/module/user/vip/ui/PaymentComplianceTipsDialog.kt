/*
 * Asks the user to accept the agreement before buying an auto-renewing plan. Agree dismisses the
 * popup and then runs the caller's onAgree; Cancel only dismisses. The companion show builds and
 * shows a new popup on each call, so the caller keeps no reference.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogPaymentComplianceTipsBinding
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 * 购买自动续费套餐前未勾选协议时的提示：同意并购买，或取消
 */
class PaymentComplianceTipsDialog(context: Context, private val onAgree: () -> Unit) : BasePopupWindow(context) {

    init {
        setContentView(createPopupById(R.layout.dialog_payment_compliance_tips))
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        val binding = DialogPaymentComplianceTipsBinding.bind(contentView)
        binding.tvBtnAgree.setOnClickListener {
            // The popup is dismissed before onAgree runs, so anything the callback opens is not
            // covered by it.
            dismiss()
            onAgree()
        }
        // Cancel runs no callback, so the caller cannot tell a cancel from any other way the popup
        // closes.
        binding.tvBtnCancel.setOnClickListener { dismiss() }
    }

    override fun onCreateShowAnimation(): Animation =
        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()

    companion object {
        fun show(context: Context, onAgree: () -> Unit) {
            PaymentComplianceTipsDialog(context, onAgree).showPopupWindow()
        }
    }
}

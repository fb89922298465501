/*
 * Shows a rules popup that closes on an outside tap, the back key or its acknowledge button, and
 * scales in and out from the center. Its button is wired in onViewCreated, just after binding is
 * assigned.
 */
package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashRuleBinding

import razerdp.basepopup.BasePopupWindow

import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class NewUserCashRuleDialog(context: Context) : BasePopupWindow(context) {

    private lateinit var binding: DialogNewUserCashRuleBinding

    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash_rule))
        setOutSideDismiss(true)
        setBackPressEnable(true)
        setPopupFadeEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashRuleBinding.bind(contentView)

        binding.ivBtnKnown.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER).toShow()
    }

    /**
     * Mirrors the show animation, so closing shrinks back to the center.
     */
    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER).toDismiss()
    }

}

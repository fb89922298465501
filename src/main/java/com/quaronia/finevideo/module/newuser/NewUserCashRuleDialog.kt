package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashRuleBinding

import razerdp.basepopup.BasePopupWindow

import unnamed.AnimationFactory
import unnamed.AnimationPreset

class NewUserCashRuleDialog(context: Context) : BasePopupWindow(context) {

    private lateinit var binding: DialogNewUserCashRuleBinding

    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash_rule))
        K(true)
        iJQ(true)
        M(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashRuleBinding.bind(contentView)

        binding.ivBtnKnown.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationFactory.create()
            .withPreset(AnimationPreset.SHOW)
            .build()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationFactory.create()
            .withPreset(AnimationPreset.DISMISS)
            .build()
    }

}

package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashDoubleRewardBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AnalyticsTracker2
import unnamed.AnimationFactory
import unnamed.AnimationRes
import unnamed.StringDecoder

class NewUserCashDoubleRewardDialog(
    context: Context,
    private val money: String,
    private val listener: (Boolean) -> Unit
) : BasePopupWindow(context) {

    lateinit var binding: DialogNewUserCashDoubleRewardBinding
    private val pageName = StringDecoder.decode("", "")
    private val eventName = StringDecoder.decode("", "")

    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash_double_reward))
        K(true)
        iJQ(true)
        M(true)
        binding.ivBtnClose.setOnClickListener {
            AnalyticsTracker2.trackClick(
                pageName,
                StringDecoder.decode("", ""),
                eventName
            )
            listener.invoke(false)
            dismiss()
        }
        binding.tvBtnConfirm.setOnClickListener {
            AnalyticsTracker2.trackClick(
                pageName,
                binding.tvBtnConfirm.text.toString(),
                eventName
            )
            listener.invoke(true)
            dismiss()
        }
        binding.lavBackground.setOnClickListener {
            AnalyticsTracker2.trackClick(
                pageName,
                StringDecoder.decode("", ""),
                eventName
            )
            listener.invoke(false)
            dismiss()
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashDoubleRewardBinding.bind(contentView)
        binding.tvMoney.text = money
        binding.tvBtnConfirm.text = StringDecoder.decode("", "")

    }

    override fun xWx(): Boolean {
        AnalyticsTracker2.trackShow(pageName, eventName)
        binding.lavBackground.az4()
        return super.xWx()
    }

    override fun zqv(): Boolean {
        AnalyticsTracker2.trackClick(pageName, StringDecoder.decode("", ""), eventName)
        return super.zqv()
    }

    override fun Pa1v(): Animation {
        return AnimationFactory.get()
            .createAnimation(AnimationRes.DEFAULT)
            .build()
    }

}

package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashMakeDoubleRewardBinding

import razerdp.basepopup.BasePopupWindow

import unnamed.AnalyticsTracker2
import unnamed.AnimationFactory
import unnamed.AnimationRes
import unnamed.StringDecoder

class NewUserCashMakeDoubleRewardDialog(
    context: Context,
    val money: String,
    val listener: OnRewardClickListener
) : BasePopupWindow(context) {

    companion object {
        private val TAG = StringDecoder.decode("", "")
    }

    private lateinit var binding: DialogNewUserCashMakeDoubleRewardBinding

    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash_make_double_reward))
        K(true)
        iJQ(true)
        M(true)
        binding.ivBtnClose.setOnClickListener {
            AnalyticsTracker2.trackEvent(
                TAG,
                StringDecoder.decode("", ""), ""
            )
            dismiss()
        }
        binding.ivBtnGoToMake.setOnClickListener {
            AnalyticsTracker2.trackEvent(
                TAG,
                StringDecoder.decode("", ""), ""
            )
            listener.onRewardClick()
            dismiss()
        }
        binding.lavBackground.setOnClickListener {
            AnalyticsTracker2.trackEvent(
                TAG,
                StringDecoder.decode("", ""), ""
            )
            dismiss()
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashMakeDoubleRewardBinding.bind(contentView)

        binding.tvMoney.text = money
        val config = NewUserCashActivityMgr.getCachedConfig()
        if (null == config) {
            binding.tvTips.visibility = View.GONE
        } else {
            if (config.materialCashStatus == 1) {
                binding.tvTips.visibility = View.GONE
            } else {
                // remaining tasks = target count minus completed count
                binding.tvTips.text = StringDecoder.decode(
                    "",
                    ""
                ) + (config.taskTargetNum - config.userCompleteTaskNum) + StringDecoder.decode(
                    "",
                    ""
                )
            }
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationFactory.create()
            .withRes(AnimationRes.SHOW).build()
    }

    override fun xWx(): Boolean {
        AnalyticsTracker2.trackPage(TAG, "")
        binding.lavBackground.az4()
        return super.xWx()
    }

    override fun zqv(): Boolean {
        AnalyticsTracker2.trackEvent(TAG, StringDecoder.decode("", ""), "")
        return super.zqv()
    }

    interface OnRewardClickListener {
        fun onRewardClick()
    }
}

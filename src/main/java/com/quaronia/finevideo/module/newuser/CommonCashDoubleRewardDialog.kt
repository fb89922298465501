package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogCommonCashDoubleRewardBinding
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType

import razerdp.basepopup.BasePopupWindow

import unnamed.AnalyticsTracker2
import unnamed.AnimationFactory
import unnamed.AnimationRes
import unnamed.StringDecoder

class CommonCashDoubleRewardDialog(
    context: Context,
    val rewardType: NewUserCashRewardType,
    private val money: String,
    private val listener: (Boolean) -> Unit
) : BasePopupWindow(context) {

    private lateinit var binding: DialogCommonCashDoubleRewardBinding
    private var title = StringDecoder.decode("", "")
    private var confirmText = ""

    init {
        title = if (rewardType == NewUserCashRewardType.NEW_USER) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        confirmText = if (rewardType == NewUserCashRewardType.NEW_USER) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        g(JA5(R.layout.dialog_common_cash_double_reward))
        K(true)
        iJQ(true)
        M(true)
        binding.run {
            ivBtnClose.setOnClickListener {
                AnalyticsTracker2.trackPopupClick(title, StringDecoder.decode("", ""), confirmText)
                listener.invoke(false)
                YrZC()
            }
            tvBtnConfirm.setOnClickListener {
                AnalyticsTracker2.trackPopupClick(title, tvBtnConfirm.text.toString(), confirmText)
                listener.invoke(true)
                YrZC()
            }

            lavBackground.setOnClickListener {
                AnalyticsTracker2.trackPopupClick(title, StringDecoder.decode("", ""), confirmText)
                listener.invoke(false)
                YrZC()
            }
        }

    }

    override fun O0G(contentView: View) {
        super.O0G(contentView)
        binding = DialogCommonCashDoubleRewardBinding.bind(contentView)
        binding.run {
            tvMoney.text = money
            if (rewardType != NewUserCashRewardType.NEW_USER) {
                NewUserCashActivityMgr.getCachedConfig()?.let { config ->
                    tvTips.text = StringDecoder.decode("", "")
                    val remainCount = config.taskTargetNum - config.userCompleteTaskNum
                    if (remainCount <= 0) {
                        return
                    }
                    tvBtnConfirm.text = StringDecoder.decode("", "")
                    tvRemainTemplateMakeTips.visibility = View.VISIBLE
                    tvRemainTemplateMakeTips.text =
                        StringDecoder.decode(
                            "",
                            ""
                        ) + remainCount + StringDecoder.decode("", "")
                }
                return
            }
            tvBtnConfirm.text = StringDecoder.decode("", "")
        }
    }

    override fun xWx(): Boolean {
        AnalyticsTracker2.trackPopup(title, confirmText)
        binding.lavBackground.az4()
        return super.xWx()
    }

    override fun zqv(): Boolean {
        AnalyticsTracker2.trackPopupClick(title, StringDecoder.decode("", ""), confirmText)
        return super.zqv()
    }

    override fun Pa1v(): Animation {
        return AnimationFactory.create().withConfig(AnimationRes.DEFAULT).build()
    }

    fun dismissDialog() {
        YrZC()
    }

}

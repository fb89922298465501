/*
 * Shows a cash-reward popup whose outcome goes to listener, true from the confirm button and false
 * from the close button or a background tap, and each of these then dismisses the popup. Title and
 * confirm text are picked in init by whether rewardType is NEW_USER, and they serve as analytics
 * keys for show and click tracking. onViewCreated binds the layout and fills in the amount. For
 * rewards other than NEW_USER it adjusts the tips and the button from NewUserCashActivityMgr's
 * cached config. onBeforeDismiss records a click event of its own on top of the one each handler
 * records.
 */
package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogCommonCashDoubleRewardBinding
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType

import razerdp.basepopup.BasePopupWindow

import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.AnalyticsTracker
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
        setContentView(createPopupById(R.layout.dialog_common_cash_double_reward))
        setOutSideDismiss(true)
        setBackPressEnable(true)
        setPopupFadeEnable(true)
        // binding is assigned only in onViewCreated, so this block needs that callback to have run
        // inside setContentView above.
        binding.run {
            ivBtnClose.setOnClickListener {
                AnalyticsTracker.trackPopupClick(title, StringDecoder.decode("", ""), confirmText)
                listener.invoke(false)
                dismiss()
            }
            tvBtnConfirm.setOnClickListener {
                AnalyticsTracker.trackPopupClick(title, tvBtnConfirm.text.toString(), confirmText)
                listener.invoke(true)
                dismiss()
            }

            lavBackground.setOnClickListener {
                AnalyticsTracker.trackPopupClick(title, StringDecoder.decode("", ""), confirmText)
                listener.invoke(false)
                dismiss()
            }
        }

    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogCommonCashDoubleRewardBinding.bind(contentView)
        binding.run {
            tvMoney.text = money
            if (rewardType != NewUserCashRewardType.NEW_USER) {
                NewUserCashActivityMgr.getCachedConfig()?.let { config ->
                    tvTips.text = StringDecoder.decode("", "")
                    // For example, a target of 5 with 3 done gives 2, which is shown in the
                    // remaining-count label. With 5 or more done the result is 0 or less and the
                    // method returns with tvTips already set but without changing the button text
                    // or that label.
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
                // Returning here keeps the NEW_USER button text below from applying, including
                // when no config is cached and only the amount was filled.
                return
            }
            // Reached only for NEW_USER rewards.
            tvBtnConfirm.text = StringDecoder.decode("", "")
        }
    }

    override fun onBeforeShow(): Boolean {
        AnalyticsTracker.trackPopupShow(title)
        // The background animation restarts on every show, not only on the first.
        binding.lavBackground.playAnimation()
        return super.onBeforeShow()
    }

    override fun onBeforeDismiss(): Boolean {
        AnalyticsTracker.trackPopupClick(title, StringDecoder.decode("", ""), confirmText)
        return super.onBeforeDismiss()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
    }

    /**
     * Closes the popup without calling listener, so the caller receives no true or false result.
     */
    fun dismissDialog() {
        dismiss()
    }

}

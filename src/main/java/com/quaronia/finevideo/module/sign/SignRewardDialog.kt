/*
 * Shows the check-in reward and hands off to the doubling dialog. Tapping OK dismisses this popup
 * and creates a SignDoubleRewardDialog with the same activity, source, reward and config. It keeps
 * that dialog so closeAllDialogs can later close both.
 */
package com.quaronia.finevideo.module.sign

import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.FragmentActivity
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogSignRewardBinding
import com.quaronia.finevideo.module.sign.bean.SignConfig
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 * 签到领到的奖励；确认后展示翻倍奖励弹窗（奖池进度）
 */
class SignRewardDialog(
    val activity: FragmentActivity,
    val popupSource: String,
    val reward: String,
    private val signConfig: SignConfig
) : BasePopupWindow(activity) {

    /**
     * Assigned in onViewCreated; reading it before the content view is created throws.
     */
    private lateinit var binding: DialogSignRewardBinding
    /**
     * Null until OK is tapped, and cleared again by closeAllDialogs.
     */
    private var doubleRewardDialog: SignDoubleRewardDialog? = null

    init {
        setContentView(createPopupById(R.layout.dialog_sign_reward))
        // Outside taps and the back key are both disabled, so the OK button is how the user leaves
        // this popup.
        setOutSideDismiss(false)
        setBackPressEnable(false)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogSignRewardBinding.bind(contentView)
        binding.tvReward.text = reward
        binding.tvBtnOk.setOnClickListener {
            // Dismissing first means this popup starts closing before the doubling dialog is
            // shown.
            dismiss()
            doubleRewardDialog = SignDoubleRewardDialog(activity, popupSource, reward, signConfig)
                .also(SignDoubleRewardDialog::showPopupWindow)
        }
    }

    /** 关掉本弹窗和由它打开的翻倍奖励弹窗 */
    fun closeAllDialogs() {
        // A null reference is skipped, so this also works before OK was ever tapped.
        doubleRewardDialog?.dismiss()
        doubleRewardDialog = null
        dismiss()
    }

    override fun onCreateShowAnimation(): Animation = AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
}

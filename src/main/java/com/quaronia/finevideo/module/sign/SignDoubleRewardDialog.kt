/*
 * Shows a popup after a doubled sign-in reward, with a prize-pool total that counts up to the new
 * sum and a progress strip laid out for the current sign-in day. The view binding is set in
 * onViewCreated, and the counting animator's listener writes through it, so the animation can only
 * start after that point. Every way of closing goes through onDismiss, which stops the animator
 * and hands the sign config to the activity's MainVM.
 */
package com.quaronia.finevideo.module.sign

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogSignDoubleRewardBinding
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.sign.bean.SignConfig
import razerdp.basepopup.BasePopupWindow
import unnamed.AnalyticsTracker
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.SignConfigManager
import unnamed.dpToPx
import unnamed.StringDecoder

class SignDoubleRewardDialog(
    val activity: FragmentActivity,
    val popupSource: String,
    val reward: String,
    private val signConfig: SignConfig
) : BasePopupWindow(activity) {

    private lateinit var binding: DialogSignDoubleRewardBinding
    private var trackTag = StringDecoder.decode("", "")

    /**
     * Created lazily on first use; the update listener writes each animated float into the total
     * text through the format string.
     */
    private val prizePoolAnimator by lazy {
        ValueAnimator().apply {
            duration = 1000
            addUpdateListener {
                binding.tvTotalPrizePool.text = String.format(StringDecoder.decode("", ""), it.animatedValue)
            }
        }
    }

    init {
        setContentView(createPopupById(R.layout.dialog_sign_double_reward))
        // Tapping outside the popup or pressing back both dismiss it, so onDismiss runs for those
        // exits as well as for the buttons.
        setOutSideDismiss(true)
        setBackPressEnable(true)
        setPopupFadeEnable(true)
    }

    /**
     * Counts from the total before the reward up to the full total. For example, signMoney 10.5
     * and reward 0.5 start the text at 10.0 and animate to 10.5 over 1000 ms. Cancelling first
     * keeps a running animation from overwriting the new start value. If a value fails to parse as
     * a float, a toast is shown and the text is left as it was.
     */
    fun startPrizePoolAnimation() = try {
        val sum = signConfig.signMoney.toFloat()
        val subtract = sum - reward.toFloat()
        prizePoolAnimator.cancel()
        binding.tvTotalPrizePool.text = subtract.toString()
        prizePoolAnimator.setFloatValues(subtract, sum)
        prizePoolAnimator.start()
    } catch (e: NumberFormatException) {
        ToastUtils.showShort(StringDecoder.decode("", ""))
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogSignDoubleRewardBinding.bind(contentView)
        binding.flBtnBottomBtn.setOnClickListener {
            AnalyticsTracker.trackClick(trackTag, StringDecoder.decode("", ""), popupSource)
            dismiss()
        }
        binding.ivBtnClose.setOnClickListener {
            AnalyticsTracker.trackClick(trackTag, StringDecoder.decode("", ""), popupSource)
            dismiss()
        }

        binding.tvCongratulation.text = String.format(StringDecoder.decode("", ""), reward)

        startPrizePoolAnimation()

        binding.tvMoneyRight.text = SignConfigManager.getCashProgress(7, signConfig)
        binding.tvMoneySeventh.text = SignConfigManager.getCashProgress(7, signConfig)

        // Days below 6 show the next day's label and cash on the left. Day 7 swaps in the
        // seventh-day packet. Any other day of 6 or above takes the day-6 layout, with the right
        // packet and indicator moved and the bar fixed at 4.
        if (signConfig.signDay < 6) {
            binding.tvPbLeft.text = String.format(StringDecoder.decode("", ""), signConfig.signDay + 1)
            binding.tvMoneyLeft.text = SignConfigManager.getCashProgress(signConfig.signDay)
            binding.tvMoneyRight.text = SignConfigManager.getCashProgress(7, signConfig)
        } else {
            binding.groupRedpacketLeft.visibility = View.GONE
            if (signConfig.signDay == 7) {
                binding.groupPb.visibility = View.GONE
                binding.groupRedpacketRight.visibility = View.GONE
                binding.groupRedpacketSeventh.visibility = View.VISIBLE
            } else {
                val rightMoneyLayoutParams =
                    binding.ivBgRedpacketRight.layoutParams as ConstraintLayout.LayoutParams
                rightMoneyLayoutParams.marginEnd = (116).dpToPx(activity)
                binding.ivBgRedpacketRight.layoutParams = rightMoneyLayoutParams

                binding.pbSign.progress = 4
                // 进度条指示器位置调整
                val prizePoolIndicatorLayoutParams =
                    binding.ivIndicator.layoutParams as ConstraintLayout.LayoutParams
                prizePoolIndicatorLayoutParams.marginStart = (46).dpToPx(activity)
                binding.ivIndicator.layoutParams = prizePoolIndicatorLayoutParams
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops the animator so its listener no longer updates the text once the popup is gone.
        prizePoolAnimator.cancel()
        // Scoped to the activity, so this reaches the MainVM instance the activity already holds,
        // if one exists.
        ViewModelProvider(activity, ViewModelProvider.NewInstanceFactory()).get(MainVM::class.java)
            .postSignConfig(signConfig)
    }

    override fun onBeforeShow(): Boolean {
        // Records an event with trackTag and popupSource each time before showing; the base class
        // still decides whether the popup shows.
        AnalyticsTracker.trackClose(trackTag, popupSource)
        return super.onBeforeShow()
    }

    /**
     * Scales in from the centre while fading in.
     */
    override fun onCreateShowAnimation(): Animation = AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).withAlpha(AlphaConfig.IN).toShow()
}

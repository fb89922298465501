/*
 * Shows a popup with the user's cash balance, a task-count progress section and a withdraw
 * progress bar with a sliding percentage label, plus a looping ticker of recent records.
 * onViewCreated binds the views, wires the buttons, renders the config cached by
 * NewUserCashActivityMgr and, when the manager holds a non-empty lamps list, starts the ticker.
 * The ticker reuses two ObjectAnimator fields: the end listener of translateAnimator flips
 * isFlipped to alternate between a hold-then-exit phase and a pick-new-entry phase, then restarts
 * both animators. onDismiss detaches that listener and cancels both animators, which ends the
 * loop.
 */
package com.quaronia.finevideo.module.newuser

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashProgressBinding
import com.quaronia.finevideo.module.newuser.bean.NewUserCashActivityConfig
import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import java.util.Random

import com.blankj.utilcode.util.LogUtils

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

import unnamed.GlideImageLoader
import unnamed.StringDecoder
import unnamed.ToastHelper

/**
 * The content view is inflated in init, but binding is only assigned in onViewCreated, so every
 * member that touches binding must run after that callback.
 */
class NewUserCashProgressDialog(val activity: AppCompatActivity) :
    BasePopupWindow(activity) {
    companion object {
        private val TAG = StringDecoder.decode("", "")
    }

    private lateinit var binding: DialogNewUserCashProgressBinding
    private var translateAnimator: ObjectAnimator? = null
    private var alphaAnimator: ObjectAnimator? = null
    /**
     * False while an entry is on screen, so the next cycle holds it and moves it out; true after
     * it has left, so the next cycle loads a new entry.
     */
    private var isFlipped = false

    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash_progress))
        // Touches outside the popup do not dismiss it; the back key does.
        setOutSideDismiss(false)
        setBackPressEnable(true)
        setPopupFadeEnable(true)
    }

    private fun renderConfig(config: NewUserCashActivityConfig) {
        binding.apply {
            tvBalance.text = config.userCashMoney.toString()
            // Only exact equality hides the gift section; otherwise 3 of 5 tasks gives the text
            // "3/5" and a bar with max 5 and progress 3.
            if (config.taskTargetNum == config.userCompleteTaskNum) {
                clProgressGift.visibility = View.GONE
            } else {
                tvGiftMissionTitle.text =
                    "${StringDecoder.decode("", "")}${config.taskTargetNum}${
                        StringDecoder.decode("", "")
                    }"
                tvGiftProgress.text = "${config.userCompleteTaskNum}/${config.taskTargetNum}"
                pbGiftProgress.max = config.taskTargetNum
                pbGiftProgress.progress = config.userCompleteTaskNum
            }
            // With taskCash 30 and userCashMoney 12.5, remain is 17.5 and progress is 41, since
            // 41.66 is truncated by toInt.
            val remainWithdraw =
                config.taskCash.toFloat() - config.userCashMoney.toFloat()
            val progress = (config.userCashMoney.toFloat() / config.taskCash.toFloat() * 100).toInt()
            showWithdrawRemain(remainWithdraw)
            // The bar truncates both values to Int (12.5 of 30 shows as 12 of 30), while the label
            // below uses the float-based percentage.
            pbWithdrawProgress.max = config.taskCash.toInt()
            pbWithdrawProgress.progress = config.userCashMoney.toInt()
            showWithdrawIndicator(progress)
            // Cloning the current constraints and applying them back moves the percentage label
            // along the bar; progress 41 gives a horizontal bias of 0.41.
            val cs = ConstraintSet()
            cs.clone(clProgressWithdraw)
            cs.setHorizontalBias(tvProgressWithdrawIndicator.id, progress / 100.00f)
            cs.applyTo(clProgressWithdraw)
        }
    }

    /**
     * Builds the decoded prefix, the number and a percent sign, then colours the span between two
     * indexOf positions without extending it to inserted text.
     */
    private fun showWithdrawIndicator(progress: Int) {
        val percentStr =
            SpannableString("${StringDecoder.decode("", "")}${progress}%")
        val color = Color.parseColor(
            StringDecoder.decode(
                "", ""
            )
        )
        percentStr.setSpan(
            ForegroundColorSpan(color),
            percentStr.indexOf(StringDecoder.decode("", "")) + 1,
            percentStr.indexOf(StringDecoder.decode("", "")),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvProgressWithdrawIndicator.text = percentStr
    }

    private fun showWithdrawRemain(remainWithdraw: Float) {
        // String.format fills the decoded pattern with the float using the default locale before
        // the range between the two indexOf positions is coloured.
        val remainWithdrawFormat = SpannableString(
            java.lang.String.format(
                StringDecoder.decode("", ""),
                remainWithdraw
            )
        )
        val tempColor: Int = Color.parseColor(
            StringDecoder.decode(
                "", ""
            )
        )
        remainWithdrawFormat.setSpan(
            ForegroundColorSpan(tempColor),
            remainWithdrawFormat.indexOf(StringDecoder.decode("", "")) + 1,
            remainWithdrawFormat.indexOf(StringDecoder.decode("", "")),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvWithdrawRemain.text = remainWithdrawFormat
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashProgressBinding.bind(contentView)
        binding.apply {
            // The background, go-to-finish and close buttons each log and dismiss; the withdraw
            // button only logs and shows a toast, so the popup stays open.
            viewBg.setOnClickListener {
                LogUtils.d(TAG, StringDecoder.decode("", ""), "")
                dismiss()
            }
            ivBtnGoToFinish.setOnClickListener {
                LogUtils.d(TAG, StringDecoder.decode("", ""), "")
                dismiss()
            }
            ivBtnWithdraw.setOnClickListener {
                LogUtils.d(TAG, StringDecoder.decode("", ""), "")
                ToastHelper.show(StringDecoder.decode("", ""), context)
            }
            ivBtnQuestion.setOnClickListener {
                NewUserCashRuleDialog(context).showPopupWindow()
            }
            ivBtnClose.setOnClickListener {
                LogUtils.d(TAG, StringDecoder.decode("", ""), "")
                dismiss()
            }
        }
        // Without a cached config nothing is rendered and the views keep their layout defaults.
        NewUserCashActivityMgr.getCachedConfig()?.let {
            renderConfig(it)
        }
        NewUserCashActivityMgr.recentVipResponse?.let {
            // The non-empty check matters because the ticker picks entries with
            // nextInt(lamps.size), which throws for size zero.
            if (!it.lamps.isNullOrEmpty()) {
                startVipRecordAnimator(it.lamps)
            }
        }
    }

    private fun startVipRecordAnimator(lamps: List<RecentVipRecordResponse.LampsBean>) {
        // Cancelling first keeps a repeated call from leaving an older loop still running.
        alphaAnimator?.cancel()
        translateAnimator?.cancel()
        binding.clRecentVipRecord.visibility = View.VISIBLE
        var lamp = lamps[Random().nextInt(lamps.size)]
        GlideImageLoader.loadEmptyHead(
            context,
            lamp.userHeadUrl,
            binding.ivRecentVipRecordHead,
            true,
            false
        )
        // The text joins at most the first four characters of userName, timeMinutes and a decoded
        // suffix.
        var content = "${lamp.userName.take(4)}${lamp.timeMinutes}${
            StringDecoder.decode(
                "", ""
            )
        }"
        binding.tvRecentVipRecordContent.text = content
        // The height is read once here and captured by the listener, so every later cycle moves by
        // the same distance.
        val height = binding.clRecentVipRecord.measuredHeight
        val alphaEnterAnimator =
            ObjectAnimator.ofFloat(
                binding.clRecentVipRecord,
                StringDecoder.decode("", ""),
                *floatArrayOf(0f, 1f)
            )
                .apply {
                    duration = 750
                }
        // Kept in a field so the end listener, later calls and onDismiss act on the animator that
        // is currently running.
        this.alphaAnimator = alphaEnterAnimator
        val translateExitAnimator =
            ObjectAnimator.ofFloat(
                binding.clRecentVipRecord,
                StringDecoder.decode("", ""),
                *floatArrayOf(0f, height.toFloat())
            ).apply {
                duration = 750
                // Only this animator carries a listener; both animators last 750 ms, so its end
                // marks the end of each cycle.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // launchWhenResumed suspends the block while the activity is not resumed,
                        // so the loop pauses instead of animating in the background.
                        activity.lifecycleScope.launchWhenResumed {
                            alphaAnimator?.cancel()
                            if (isFlipped) {
                                lamp = lamps[Random().nextInt(lamps.size)]
                                GlideImageLoader.loadEmptyHead(
                                    activity,
                                    lamp.userHeadUrl,
                                    binding.ivRecentVipRecordHead,
                                    true,
                                    false
                                )
                                content = "${lamp.userName.take(4)}${lamp.timeMinutes}${
                                    StringDecoder.decode(
                                        "", ""
                                    )
                                }"
                                binding.tvRecentVipRecordContent.text = content
                                // translationY is reset so the new entry starts from the same
                                // position as the first run before the values are reset.
                                binding.clRecentVipRecord.translationY = 0f
                                translateAnimator?.setFloatValues(0f, height.toFloat())
                                alphaAnimator?.setFloatValues(0f, 1f)
                            } else {
                                //停留3秒
                                withContext(Dispatchers.IO) {
                                    delay(3000)
                                }
                                // The exit phase continues from where the entry phase stopped;
                                // with a height of 60 it moves from 60 to 120 while the other
                                // animator runs from 1 to 0.
                                translateAnimator?.setFloatValues(
                                    height.toFloat(),
                                    height.toFloat() * 2
                                )
                                alphaAnimator?.setFloatValues(1f, 0f)
                            }
                            // The flag is toggled before the restart, so the next end callback
                            // takes the other branch.
                            isFlipped = !isFlipped
                            alphaAnimator?.start()
                            translateAnimator?.start()
                        }
                    }
                })
            }
        this.translateAnimator = translateExitAnimator
        // The AnimatorSet is used only for the first run; later cycles start the two animators
        // directly from the listener.
        AnimatorSet().apply {
            playTogether(alphaAnimator, translateAnimator)
            start()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Calling cancel also triggers onAnimationEnd, so the listener is removed first to stop
        // the end callback from launching another cycle.
        translateAnimator?.removeAllListeners()
        translateAnimator?.cancel()
        alphaAnimator?.cancel()
    }

    override fun onBeforeDismiss(): Boolean {
        // Logs, then keeps the base class's decision on whether the dismiss goes ahead.
        LogUtils.d(TAG, StringDecoder.decode("", ""), "")
        return super.onBeforeDismiss()
    }

    /**
     * Show and dismiss both use a scale animation centred on the popup.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER).toDismiss()
    }
}

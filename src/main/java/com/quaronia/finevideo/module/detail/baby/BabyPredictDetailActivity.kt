/*
 * Shows a detail screen with a looping background video and a pulsing start button, and hands off
 * to the edit screen. On setup, the video file is copied from assets into the local directory if
 * it is not already there. It then plays, and a lifecycle observer stores the playback position in
 * the view model on pause and seeks back to it on resume. The pulse animator set is kept in a
 * field so onDestroy can cancel it, and clicks pass ClickGuard before navigating and recording an
 * analytics event.
 */
package com.quaronia.finevideo.module.detail.baby

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ResourceUtils
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityBabyPredictDetailBinding
import com.quaronia.finevideo.module.detail.baby.vm.BabyPredictDetailVM
import com.quaronia.finevideo.module.making.BabyPredictEditActivity
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker
import unnamed.ClickGuard
import unnamed.StringDecoder
import unnamed.UserVipManager

/**
 * 宝宝预测 详情页
 */
class BabyPredictDetailActivity : BaseVBActivity<ActivityBabyPredictDetailBinding,
        BabyPredictDetailVM>(), View.OnClickListener {
    /**
     * Stays null until startPredictAnimation runs; kept so onDestroy can stop the endlessly
     * repeating scale animations.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * 生命周期观察
     */
    private val playerLifecycleObserver: LifecycleEventObserver by lazy {
        // Lazy, so a single observer instance exists; it is added only once the video file is
        // ready, so without the file pause and resume never touch the view.
        LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    binding.vvBg.apply {
                        suspend()
                        // Removes the restart-on-completion listener set in initBackgroundVideo,
                        // so nothing calls start after suspend.
                        this.setOnCompletionListener(null)
                    }
                }
                Lifecycle.Event.ON_RESUME -> {
                    binding.vvBg.apply {
                        // Resumes at the position saved on pause, e.g. pausing at 4200 ms stores
                        // 4200 and resume seeks back to 4200.
                        this.seekTo(viewModel.index)
                        start()
                    }
                }
                Lifecycle.Event.ON_PAUSE -> {
                    binding.vvBg.apply {
                        viewModel.index = currentPosition
                        pause()
                    }
                }
                else -> {}
            }
        }
    }

    override fun initData() {
        UserVipManager.markFirstLaunchDone()
        initBackgroundVideo()
        startPredictAnimation()
        /**
         * 玩法详情页曝光
         */
        AnalyticsTracker.trackPageShow(viewModel.templateId, "",AnalyticsTracker.trackInfo)
    }

    override fun initListener() {
        binding.ivBack?.setOnClickListener(this)
        binding.ivStartPredict?.setOnClickListener(this)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .flymeOSStatusBarFontColor(R.color.white)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .keyboardEnable(true)
                .init()
    }

    companion object {
        fun start(context: Context, id: String) {
            // onClick reads the id back with the same decode call and forwards it to the edit
            // screen.
            val intent = Intent().putExtra(StringDecoder.decode("", ""), id)
            intent.setClass(context, BabyPredictDetailActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun startPredictAnimation() {
        // Scales from 0.95 to 1 in 300 ms and back again because of REVERSE, giving a 600 ms pulse
        // that repeats until cancelled.
        val scaleXAnimator = ObjectAnimator.ofFloat(binding.ivStartPredict,
                StringDecoder.decode("", ""), 0.95f, 1f)
        scaleXAnimator.repeatMode = ValueAnimator.REVERSE
        scaleXAnimator.repeatCount = ValueAnimator.INFINITE
        scaleXAnimator.duration = 300

        // Same timing as the X animator so both axes stay in step when played together.
        val scaleYAnimator = ObjectAnimator.ofFloat(binding.ivStartPredict,
                StringDecoder.decode("", ""), 0.95f, 1f)
        scaleYAnimator.repeatMode = ValueAnimator.REVERSE
        scaleYAnimator.repeatCount = ValueAnimator.INFINITE
        scaleYAnimator.duration = 300

        animatorSet = AnimatorSet()
        animatorSet?.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet?.start()
    }


    override fun onClick(v: View?) {
        // Drops rapid repeat taps so finish or opening the edit screen cannot run twice.
        if (ClickGuard.isFastClick()) return
        when (v?.id) {
            com.solvimex.effect.R.id.iv_back -> {
                finish()
                AnalyticsTracker.trackPageClick(viewModel.templateId, StringDecoder.decode("", ""), null,  "",AnalyticsTracker.trackInfo)
            }
            R.id.iv_start_predict -> {
                // A missing extra falls back to an empty id rather than null.
                BabyPredictEditActivity.start(this, intent.getStringExtra(StringDecoder.decode("", "")) ?: "")
                AnalyticsTracker.trackPageClick(viewModel.templateId, StringDecoder.decode("", ""),
                        null, "", AnalyticsTracker.trackInfo)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Required because the animators repeat INFINITE and would otherwise keep running on the
        // button.
        animatorSet?.cancel()
    }

    /**
     * 初始化背景视频
     */
    private fun initBackgroundVideo() {
        lifecycleScope.launch {
            val bgVideoPath = FileUtils.getLocalDir() + File.separator + StringDecoder.decode("", "")
            // The copy runs only when the file is missing, so later visits reuse the local file.
            var exists = File(bgVideoPath).exists()
            if (!exists) {
                // The copy result replaces exists, so a failed copy ends the coroutine at the next
                // check and no video is played.
                exists = withContext(Dispatchers.IO) {
                    ResourceUtils.copyFileFromAssets(StringDecoder.decode("", ""), FileUtils.getLocalDir())
                }
            }
            if (!exists) {
                return@launch
            }
            // View calls and observer registration happen on the main thread after any IO work.
            withContext(Dispatchers.Main) {
                binding.vvBg.apply {
                    this@BabyPredictDetailActivity.lifecycle.addObserver(playerLifecycleObserver)
                    setVideoPath(
                            FileUtils.getLocalDir() + File.separator + StringDecoder.decode("", "")
                    )
                    start()
                    // Restarting on completion makes the background video loop.
                    this.setOnCompletionListener { start() }
                }
            }
        }
    }

}

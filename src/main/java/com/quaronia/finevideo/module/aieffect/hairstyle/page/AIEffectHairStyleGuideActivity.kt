/*
 * Shows the hair-style effect guide screen. Two image rows scroll on their own, the bottom button
 * pulses, and analytics events are sent when the page is shown and when the back or bottom button
 * is tapped. Tapping the bottom button waits on a suspending permission request and, if it is
 * granted, opens material selection. A successful result that carries a LocalFile opens the
 * hair-style editor and closes this screen. The pulse animator set is started from initData and
 * cancelled in onDestroy.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.page

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityAiEffectHairStyleGuideBinding
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.hairstyle.AIEffectHairStyleGuideGalleryAdapter
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AIEffectEditLauncher
import unnamed.AnalyticsTracker
import unnamed.PermissionHelper
import unnamed.UserVipManager
import unnamed.StringDecoder

/**
 * Des: AI特效-发型引导页
 */
class AIEffectHairStyleGuideActivity : BaseVBActivity<ActivityAiEffectHairStyleGuideBinding, ViewModel>() {

    companion object {

        /**
         * Uses an explicit intent with no extras, so all of this screen's state is built inside
         * the activity.
         */
        fun start(activity: Activity) {
            val intent = Intent()
            intent.setClass(activity, AIEffectHairStyleGuideActivity::class.java)
            activity.startActivity(intent)
        }

    }

    /**
     * Fixed tracking payload shared by the expose, back and bottom-click events; each send
     * converts it again through VideoEffectTrackInfo.fromTrackInfo.
     */
    private val trackInfo = AIEffectTrackInfo(
        0,
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", "")
    )

    /**
     * Lazy, so the set is only created on first use; if it was never started, the cancel in
     * onDestroy has nothing running to stop.
     */
    private val mAnimatorSet by lazy { AnimatorSet() }

    private fun trackPageExpose() {
        UserVipManager.markFirstLaunchDone()
        AnalyticsTracker.trackEffectEvent(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo.fromTrackInfo(trackInfo),
            null
        )
    }

    /**
     * The exposure event is sent before the galleries, listeners and pulse are set up.
     */
    override fun initData() {
        trackPageExpose()
        initGalleries()
        binding.ivBtnBack.setOnClickListener { onBackClick() }
        binding.ivBtnBottom.setOnClickListener { onBottomClick() }
        startButtonPulse()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * suspendCoroutine turns the callback API into a Boolean: the granted callback resumes with
     * true and the denied one with false. Resuming a second time throws IllegalStateException, so
     * only one of the callbacks may fire, once, per request.
     */
    private suspend fun checkPermission() = suspendCoroutine<Boolean> { continuation ->
        PermissionHelper.requestPermissions(
            this,
            listOf(StringDecoder.decode("", "")),
            StringDecoder.decode("", ""),
            {
                continuation.resume(true)
            },
            {
                continuation.resume(false)
            }, true
        )
    }

    private fun initGalleries() {
        // If resources is null, no gallery is set up.
        val resources = resources ?: return
        // The int array is read only for its length; the drawable ids come from the TypedArray
        // through getResourceId, which gives 0 for an entry that is not a reference. For example,
        // a five-item array yields five ids.
        val galleryLine0Ids =
            resources.getIntArray(R.array.aiEffectHairStyleGuideGalleryLine0)
        val galleryLine0Array =
            resources.obtainTypedArray(R.array.aiEffectHairStyleGuideGalleryLine0)
        val galleryLine0List = mutableListOf<Int>()
        galleryLine0Ids.forEachIndexed { index, _ ->
            galleryLine0List.add(galleryLine0Array.getResourceId(index, 0))
        }
        // The TypedArray is recycled once every id has been copied out, and is not read after
        // this.
        galleryLine0Array.recycle()
        binding.rvGalleryLine0.run {
            adapter = AIEffectHairStyleGuideGalleryAdapter(galleryLine0List)
            setScrollSpeed(2, 0)
            start()
        }

        val galleryLine1Ids =
            resources.getIntArray(R.array.aiEffectHairStyleGuideGalleryLine1)
        val galleryLine1Array =
            resources.obtainTypedArray(R.array.aiEffectHairStyleGuideGalleryLine1)
        val galleryLine1List = mutableListOf<Int>()
        galleryLine1Ids.forEachIndexed { index, _ ->
            galleryLine1List.add(galleryLine1Array.getResourceId(index, 0))
        }
        galleryLine1Array.recycle()
        binding.rvGalleryLine1.run {
            adapter = AIEffectHairStyleGuideGalleryAdapter(galleryLine1List)
            // second line scrolls in the opposite direction
            setScrollSpeed(-2, 0)
            start()
        }
    }

    private fun startButtonPulse() {
        // Scales between 0.95 and 1 over 300 ms with REVERSE and INFINITE repeat, so the button
        // shrinks and grows back every 600 ms without end; playTogether keeps X and Y in step.
        val scaleX = ObjectAnimator.ofFloat(binding.ivBtnBottom, StringDecoder.decode("", ""), 0.95f, 1f).apply {
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            duration = 300
        }
        val scaleY = ObjectAnimator.ofFloat(binding.ivBtnBottom, StringDecoder.decode("", ""), 0.95f, 1f).apply {
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            duration = 300
        }
        mAnimatorSet.playTogether(scaleX, scaleY)
        mAnimatorSet.start()
    }

    /**
     * The back event is sent before finish closes the screen.
     */
    private fun onBackClick() {
        AnalyticsTracker.trackEffectEvent(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo.fromTrackInfo(trackInfo),
            null
        )
        finish()
    }

    private fun onBottomClick() {
        trackBottomClick()
        // The click is tracked before the permission check, so it is counted even when permission
        // is denied; lifecycleScope cancels the wait if the activity is destroyed.
        lifecycleScope.launch {
            if (checkPermission()) {
                SelectMaterialActivity.start(
                    this@AIEffectHairStyleGuideActivity, 7
                )
            }
        }
    }

    private fun trackBottomClick() {
        AnalyticsTracker.trackEffectEvent(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo.fromTrackInfo(trackInfo),
            null
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a result that is not RESULT_OK, is ignored.
        if (requestCode == 1028 && resultCode == Activity.RESULT_OK) {
            if (null != data && data.hasExtra(StringDecoder.decode("", ""))) {
                val localFile = data.getSerializableExtra(
                    StringDecoder.decode("", "")
                ) as LocalFile
                // This local value hides the field and is the tracking payload handed to the
                // editor.
                val trackInfo = AIEffectTrackInfo(
                    0,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                AIEffectEditLauncher.startHairStyleEditActivity(
                    this@AIEffectHairStyleGuideActivity,
                    localFile,
                    trackInfo,
                    "",
                    ""
                )
                // Closing here means backing out of the editor does not return to this guide.
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the infinitely repeating pulse once the activity is gone.
        mAnimatorSet.cancel()
    }
}

/*
 * Shows one AI effect template's preview and checks access before the make button opens the photo
 * picker. VIP users, an earlier unlock on this page and lockType 0 go straight through. lockType 1
 * needs a rewarded ad watched without skipping, and any other lock type opens the subscription
 * dialog. The picked photo returns under request code 1028 and goes, with the activity view
 * model's tracking data, to an editor chosen by actionType.
 */
package com.quaronia.finevideo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentAiEffectPreviewDetailBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.vm.AIEffectPreviewDetailVM
import unnamed.AIEffectEditLauncher
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.StringDecoder
import unnamed.ToastHelper
import unnamed.UserVipManager

/**
 * AI 特效模板详情的一页：显示模板预览图；点“试一试”按模板的锁定方式解锁（1 看激励视频，2/4 开通 VIP）后选图，
 * 选好的图交给该特效的编辑页。选图结果由宿主页转交给当前页。
 */
class AIEffectPreviewDetailFragment : BaseVBFragment<FragmentAiEffectPreviewDetailBinding, ViewModel>() {

    /**
     * Read from the arguments on each access; if the page was not created through newInstance, it
     * is null and initView leaves the page blank.
     */
    private val item get() = arguments?.getParcelable<AIEffectClassifyInfoItem>(KEY_ITEM)
    /**
     * Scoped to the host activity, so every page shares one view model and selectedItem holds
     * whichever page acted last.
     */
    private val detailVM get() = activityViewModel(AIEffectPreviewDetailVM::class.java)
    /**
     * Set after a completed ad or subscription and kept only for this fragment instance, so later
     * taps skip the lock check.
     */
    private var unlocked = false
    private var rewardAd: AdLoader2? = null

    override fun initView(savedInstanceState: Bundle?) {
        val item = item ?: return
        Glide.with(this).load(item.bgUrlSmall).into(binding.ivPreview)
        binding.tvMake.setOnClickListener { onMakeClick(item) }
    }

    private fun onMakeClick(item: AIEffectClassifyInfoItem) {
        // Recorded before any branch so the report and the later editor see this page's template.
        detailVM.selectedItem = item
        detailVM.reportTrack()
        if (UserVipManager.isVipActive() || unlocked || item.lockType == 0) {
            SelectMaterialActivity.start(requireActivity(), item.actionType)
        } else if (item.lockType == 1) {
            // Set when the ad reports a skip; onAdClosed reads it to decide whether the unlock
            // counts.
            var skipped = false
            // Any earlier loader is destroyed before a new one replaces it, so repeated taps do
            // not leave loaders alive.
            rewardAd?.destroy()
            rewardAd = AdLoader2(requireActivity(), AdRequest(AdProductIdConst.commonVideoAdId), null, object : AdListener {
                override fun onAdLoaded() {
                    rewardAd?.show(requireActivity())
                }

                override fun onAdFailed(reason: String?) {
                    ToastHelper.show(R.string.ad_load_failed_reloading_plz_wait, requireContext())
                }

                override fun onSkippedVideo() {
                    skipped = true
                }

                override fun onAdClosed() {
                    if (skipped) {
                        ToastHelper.show(R.string.ad_has_not_watch_finished_cannot_use, requireContext())
                    } else {
                        unlocked = true
                        SelectMaterialActivity.start(requireActivity(), item.actionType)
                    }
                }
            })
            rewardAd?.load()
        } else {
            VipSubscribePlanDialog.newInstance(
                mode = item.lockType,
                trackInfo = VideoEffectTrackInfo.fromTrackInfo(detailVM.trackInfo),
                dismissCallback = { state ->
                    if (UserVipManager.isVipActive() || state.isFinished()) {
                        // Unlocks when the user is VIP after the dialog or the dialog reports a
                        // finished state; otherwise the page stays locked.
                        unlocked = true
                        SelectMaterialActivity.start(requireActivity(), item.actionType)
                    }
                }
            ).show(childFragmentManager, VipSubscribePlanDialog::class.java.simpleName)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val item = item ?: return
        // Read before the request code check; a missing extra, or one that is not a LocalFile,
        // becomes null and ends the method.
        val localFile = data?.getSerializableExtra(StringDecoder.decode("", "")) as? LocalFile
        if (requestCode != 1028 || resultCode != Activity.RESULT_OK || localFile == null) return
        // Set again because another page may have replaced the shared selectedItem while the
        // picker was open.
        detailVM.selectedItem = item
        // actionType 7 goes to the hair style editor with ids parsed by the view model; every
        // other type goes to the generic editor with the classify list and URL.
        if (item.actionType == 7) {
            AIEffectEditLauncher.startHairStyleEditActivity(
                requireActivity(), localFile, detailVM.trackInfo, detailVM.parseClassifyId(), detailVM.parseTemplateId()
            )
        } else {
            AIEffectEditLauncher.startEditActivity(
                requireActivity(), item.actionType, localFile, detailVM.trackInfo, detailVM.classifyItems, item.classifyUrl
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases any ad loader still held when the fragment goes away.
        rewardAd?.destroy()
    }

    companion object {
        private const val KEY_ITEM = "key_item"

        fun newInstance(item: AIEffectClassifyInfoItem) = AIEffectPreviewDetailFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_ITEM, item) }
        }
    }
}

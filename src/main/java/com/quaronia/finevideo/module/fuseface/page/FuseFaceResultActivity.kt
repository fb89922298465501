/*
 * Shows the fused-face result image from a path passed in the intent, offers buttons that share
 * that file, and lists recommended videos in a two-column grid. initData stores the path in
 * viewModel.faceId; every share button reads it and does nothing while it is null. initListener
 * builds the adapter before it registers the observer that fills it. Each non-empty response fills
 * both the grid and templateItems. openDetail later turns templateItems into the list and start
 * position for FuseFaceDetailActivity.
 */
package com.quaronia.finevideo.module.fuseface.page

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFuseFaceResultBinding
import com.quaronia.finevideo.module.fuseface.vm.FuseFaceResultVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.ui.activity.SimpleActivity
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration
import unnamed.AnalyticsTracker
import unnamed.DensityUtils2
import unnamed.ShareHelper
import unnamed.StringDecoder

class FuseFaceResultActivity : BaseVBActivity<ActivityFuseFaceResultBinding, FuseFaceResultVM>() {

    /**
     * Assigned in setupRecyclerView, which initListener calls before registering the observer that
     * calls setNewData on it.
     */
    private var videoListAdapter: VideoListAdapter? = null
    /**
     * Read from a boolean intent extra; it decides whether the home click event and the page-show
     * event are tracked.
     */
    private var fromHome = false
    private val videoItems = ArrayList<VideoItem>()
    /**
     * Cleared and rebuilt on each non-empty response, holding converted items of type 1 or 3 only;
     * openDetail reads it.
     */
    private var templateItems = ArrayList<VideoTemplateItem>()

    override fun initData() {
        // When the extra is missing, faceId keeps whatever the view model already held and no
        // image is loaded.
        intent.getStringExtra(StringDecoder.decode("", ""))?.let { path ->
            viewModel.faceId = path
            Glide.with(this).asBitmap().load(path).into(binding.ivResultCanvas)
        }
        // A missing extra becomes an empty string, so the load request is made in every case.
        viewModel.loadRecommendedVideos(intent.getStringExtra(StringDecoder.decode("", "")) ?: "")
    }

    override fun initListener() {
        fromHome = intent.getBooleanExtra(StringDecoder.decode("", ""), false)

        binding.refreshLayout.setEnableRefresh(false)
        setupRecyclerView()

        binding.ivCantFindCreation2.setOnClickListener {
            val intent = Intent().apply {
                putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }
            intent.setClass(this, SimpleActivity::class.java)
            startActivity(intent)
        }

        binding.ivCallHome.setOnClickListener {
            // Navigates back to MainActivity first; the click event is sent only when the screen
            // was opened from home, passing whatever trackInfo currently holds.
            AppContext.getInstance().backToActivity(MainActivity::class.java)
            if (fromHome) {
                val tracker = AnalyticsTracker
                val info = tracker.trackInfo
                tracker.trackClickEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null, "", info)
            }
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

        var str = binding.tvExportSaveTip
        // The tip text is replaced only when this extra is true; otherwise the layout's text
        // stays.
        if (intent.getBooleanExtra(StringDecoder.decode("", ""), false)) {
            str.text = StringDecoder.decode("", "")
        }

        // The numbers match the cases in shareToPlatform; a null faceId makes the click a no-op.
        binding.ivShareDouyin.setOnClickListener { shareToPlatform(2003, viewModel.faceId ?: return@setOnClickListener) }
        binding.ivShareKuaishou.setOnClickListener { shareToPlatform(2004, viewModel.faceId ?: return@setOnClickListener) }
        binding.ivShareWechat.setOnClickListener { shareToPlatform(2001, viewModel.faceId ?: return@setOnClickListener) }
        binding.ivSharePyq.setOnClickListener { shareToPlatform(2002, viewModel.faceId ?: return@setOnClickListener) }
        binding.ivShareQq.setOnClickListener { shareToPlatform(2005, viewModel.faceId ?: return@setOnClickListener) }
        // This button goes straight to the system share sheet and sends no share event.
        binding.ivShareMore.setOnClickListener {
            val filePath = viewModel.faceId ?: return@setOnClickListener
            ShareHelper.shareToSystem(this, filePath, getString(R.string.text_share_video))
        }

        // A null or empty video list hides the grid but leaves the title's visibility unchanged.
        viewModel.getRecommendedVideosData().observe(this) { response ->
            response.videos.orEmpty().takeIf { it.isNotEmpty() }?.let { blocks ->
                templateItems.clear()
                // Blocks are flattened in order. With two blocks of 3 and 2 templates the grid
                // shows all 5 items, while templateItems receives only those of type 1 or 3.
                val videos = blocks.flatMap { it.videoTemplates.orEmpty() }
                videos.forEach { videoItem ->
                    if (videoItem.itemType == 1 || videoItem.itemType == 3) {
                        val templateItem = VideoTemplateItem().apply { exchangeByVideoItem(videoItem) }
                        templateItems.add(templateItem)
                    }
                }
                // The adapter receives every flattened item, including types that templateItems
                // skips.
                videoListAdapter?.setNewData(videos)
                binding.tvRecommendTitle.visibility = View.VISIBLE
                binding.rvBottom.visibility = View.VISIBLE
            } ?: run {
                binding.rvBottom.visibility = View.GONE
            }
        }

        if (fromHome) {
            AnalyticsTracker.trackPageShow(StringDecoder.decode("", ""))
        }
    }

    // Share codes: 2001 WeChat, 2002 Moments, 2003 Douyin, 2004 Kuaishou, 2005 QQ
    private fun shareToPlatform(panel: Int, filePath: String) {
        val shareContent = getString(R.string.text_share_video)
        // Any code outside these cases shares nothing and tracks nothing.
        when (panel) {
            2001 -> {
                ShareHelper.shareToWechat(this, filePath, shareContent)
                trackShareEvent(StringDecoder.decode("", ""))
            }
            2002 -> {
                ShareHelper.shareToMoments(this, filePath, shareContent)
                trackShareEvent(StringDecoder.decode("", ""))
            }
            2003 -> {
                ShareHelper.shareToDouyin(this, filePath, shareContent)
                trackShareEvent(StringDecoder.decode("", ""))
            }
            2004 -> {
                ShareHelper.shareToKuaishou(this, filePath, shareContent)
                trackShareEvent(StringDecoder.decode("", ""))
            }
            2005 -> {
                ShareHelper.shareToQq(this, filePath, shareContent)
                trackShareEvent(StringDecoder.decode("", ""))
            }
            2007 -> {
                ShareHelper.shareToOtherApp(this, filePath, shareContent)
                trackShareEvent(StringDecoder.decode("", ""))
            }
        }
    }

    private fun trackShareEvent(platform: String) {
        val tracker = AnalyticsTracker
        val info = tracker.trackInfo
        // The share event is sent only when trackInfo is non-null.
        info?.let {
            tracker.trackShare(StringDecoder.decode("", ""), info, platform)
        }
    }

    /**
     * Ad templates are dropped before the position is computed. With templateItems [ad A, B, C]
     * and C clicked, the detail screen gets [B, C] and position 1. A clicked item that is missing
     * from the filtered list gives position -1, and that value is passed unchanged.
     */
    private fun openDetail(videoItem: VideoItem) {
        val adjustedTemplates = ArrayList<VideoTemplateItem>()
        templateItems.forEach { template ->
            if (!template.isAdItemType) {
                adjustedTemplates.add(template)
            }
        }

        val currentPosition = adjustedTemplates.indexOfFirst { it.templateId == videoItem.id }

        val intent = Intent().apply {
            putExtra(StringDecoder.decode("", ""), adjustedTemplates)
            putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            putExtra(StringDecoder.decode("", ""), currentPosition)
        }
        intent.setClass(this, FuseFaceDetailActivity::class.java)
        startActivity(intent)

        // trackInfo is replaced after the detail screen starts, so later share and home events on
        // this screen carry the values from this item.
        AnalyticsTracker.trackInfo = VideoEffectTrackInfo.fromVideoItem(videoItem, StringDecoder.decode("", ""), false)
    }

    private fun setupRecyclerView() {
        binding.rvBottom.layoutManager = GridLayoutManager(this, 2)

        // The 16dp value serves as all three outer margins, and the gap between items is 4dp.
        val outerMargin = DensityUtils2.dp2px(16, this)
        val itemDecoration = VideoListItemDecoration(
            outerMargin, outerMargin, outerMargin
        )
        itemDecoration.setItemSpacing(DensityUtils2.dp2px(4, this))
        binding.rvBottom.addItemDecoration(itemDecoration)
        binding.rvBottom.setHasFixedSize(true)
        // Nested scrolling is turned off for the grid.
        binding.rvBottom.isNestedScrollingEnabled = false

        videoListAdapter = VideoListAdapter(R.layout.item_video_list, videoItems, StringDecoder.decode("", ""), 1)
        videoListAdapter?.setRecommendMode(true)
        videoListAdapter?.bindToRecyclerView(binding.rvBottom)

        // The adapter was assigned just above, so it is non-null here.
        videoListAdapter?.setItemClickListener(VideoItemClickListener(videoListAdapter!!, this))
    }

    /**
     * The listener holds the adapter and the activity so that a tapped row can be routed to
     * openDetail.
     */
    private class VideoItemClickListener(
        private val adapter: VideoListAdapter,
        private val activity: FuseFaceResultActivity
    ) : VideoListAdapter.OnItemClickListener {
        override fun onItemClick(view: View?, position: Int) {
            // Only the upper bound is compared; the item at that position is cast to VideoItem
            // before it is opened.
            if (position <= adapter.data.lastIndex) {
                val videoItem = adapter.data[position] as VideoItem
                activity.openDetail(videoItem)
            }
        }
    }

    override fun initImmersionBar() {
        // Status bar font is set to light with a colour from a decoded string, and the content
        // fits inside the system windows.
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(false)
            .statusBarColor(StringDecoder.decode("", ""))
            .fitsSystemWindows(true)
            .init()
    }
}

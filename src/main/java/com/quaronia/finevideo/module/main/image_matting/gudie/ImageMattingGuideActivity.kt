/*
 * Shows a non-looping banner of matting items for one class and opens the detail screen for the
 * chosen item. start packs four strings into the intent. initData copies them into the view model,
 * wires the banner, buttons and page callback, and only then asks the view model to load the list.
 * initListener collects mattingFlow, refreshes the banner and jumps to the middle item.
 * currentVideoItem indexes the flow's latest list with the banner's current position, so the
 * banner and the list must stay the same size.
 */
package com.quaronia.finevideo.module.main.image_matting.gudie

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityImageMattingGuideBinding
import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import com.quaronia.finevideo.module.main.image_matting.gudie.adapter.MattingAdapter
import com.quaronia.finevideo.module.main.image_matting.gudie.view.MattingGuideIndicator
import com.quaronia.finevideo.module.main.image_matting.gudie.vm.ImageMattingGuideVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.StringDecoder

class ImageMattingGuideActivity :
    BaseVBActivity<ActivityImageMattingGuideBinding, ImageMattingGuideVM>() {

    /**
     * One adapter instance serves the banner, and the page callback pushes each newly selected
     * position into it.
     */
    private val adapter = MattingAdapter()

    companion object {
        // start writes and initData reads the four extras with these keys, so both sides must keep
        // using the same constants.
        @JvmField
        val EXTRA_FIRST = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_SECOND = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_THIRD = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_FOURTH = StringDecoder.decode("", "")

        fun start(
            context: Context,
            classId: String,
            sourcePage: String,
            categoryName: String,
            className: String
        ) {
            val intent = Intent(context, ImageMattingGuideActivity::class.java)
            intent.putExtra(EXTRA_FIRST, classId)
            intent.putExtra(EXTRA_SECOND, sourcePage)
            intent.putExtra(EXTRA_THIRD, categoryName)
            intent.putExtra(EXTRA_FOURTH, className)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        // A missing extra falls back to an empty string, so the view model fields are never null.
        viewModel.classId = intent.getStringExtra(EXTRA_FIRST) ?: ""
        viewModel.sourcePage = intent.getStringExtra(EXTRA_SECOND) ?: ""
        viewModel.categoryName = intent.getStringExtra(EXTRA_THIRD) ?: ""
        viewModel.className = intent.getStringExtra(EXTRA_FOURTH) ?: ""
        AnalyticsTracker.trackPageShow(StringDecoder.decode("", ""), "")
        val indicator = MattingGuideIndicator(this)
        // The chained settings only take effect when create() builds the banner, so every setter
        // has to come before that call.
        binding.banner
            .setCanLoop(false)
            .registerLifecycleObserver(lifecycle)
            .setIndicatorView(indicator)
            .setAdapter(adapter)
            .create()
        // 动作监听
        binding.banner.setOnPageClickListener { _, _ ->
            openDetailPage()
        }
        // On each page change, the adapter's selection is updated first, and then the newly shown
        // item is reported.
        binding.banner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                adapter.setSelectedPosition(position)
                viewModel.trackItemClick(currentVideoItem)
            }
        })
        binding.tvMake.setOnClickListener {
            openDetailPage()
        }
        // The back button logs a click before finishing, and onBackPressed routes through it so
        // system back is logged the same way.
        binding.ivBack.setOnClickListener {
            AnalyticsTracker.trackPageClick(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null)
            finish()
        }
        // Loading starts last, after every listener is attached.
        viewModel.loadMattingList(viewModel.classId)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.image_matting_guide_bg)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()
    }

    /**
     * 描述：当前对应的数据item
     */
    private val currentVideoItem: VideoItem
        get() {
            val pos = binding.banner.currentItem
            // Reads the flow's current snapshot rather than a cached copy, so it reflects the most
            // recent refresh.
            return viewModel.mattingFlow.value[pos]
        }

    /**
     * 描述：打开详情页
     */
    private fun openDetailPage() {
        var item = currentVideoItem
        // An item without an id is replaced by the next one. For a list of 5, a null id at index 4
        // gives index 5, which is at least the size, so it wraps to 0. Only one step is taken, and
        // indexOf returns the first equal item.
        if (item.id == null) {
            val index = viewModel.mattingFlow.value.indexOf(item) + 1
            val newIndex = if (index >= viewModel.mattingFlow.value.size) 0 else index
            item = viewModel.mattingFlow.value[newIndex]
        }
        // 特效数据统计
        AnalyticsTracker.trackInfo =
            VideoEffectTrackInfo(
                lockType = item.lockType,
                templateType = StringDecoder.decode("", ""),
                templateCategory = viewModel.categoryName,
                template = item.name ?: "",
                templateName = viewModel.categoryName + "-" + item.name,
                templateId = item.id ?: ""
            )
        // The named arguments send sourcePage to categoryId and classId to itemId; the positional
        // ones pass the chosen item's id and URLs.
        ImageMattingDetailActivity.startWithMoreExtras(
            this,
            categoryId = viewModel.sourcePage,
            item.id,
            itemId = viewModel.classId,
            item.coverUrl,
            item.videoUrl,
            item.uiJsonUrl,
            item.extraJsonUrl,
            extraJsonUrl = StringDecoder.decode("", "")
        )
        // Reuses the trackInfo assigned earlier in this method, so the event describes the item
        // being opened.
        AnalyticsTracker.trackEffectEvent(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            null,
            null,
            AnalyticsTracker.trackInfo
        )
    }

    override fun onBackPressed() {
        binding.ivBack.callOnClick()
    }

    override fun initListener() {
        // The collector runs in a child coroutine of lifecycleScope and is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            launch {
                viewModel.mattingFlow.collect {
                    binding.banner.refreshData(it)
                    // The middle index is (size - 1) / 2: size 5 gives 2, size 4 gives 1, size 1
                    // gives 0.
                    if (it.isNotEmpty()) {
                        // 数据刷新后跳转到中间位置
                        val middleIndex = (it.size - 1) / 2
                        // Posting defers the jump until after the refreshed data is laid out, and
                        // passing false skips the scroll animation.
                        binding.banner.post {
                            binding.banner.setCurrentItem(middleIndex, false)
                        }
                        // Runs before the posted jump, so it reports the position the banner holds
                        // right after refreshData.
                        viewModel.trackItemClick(currentVideoItem)
                    }
                }
            }
        }
    }
}

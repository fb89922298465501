package com.quaronia.finevideo.module.main.image_matting.gudie

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.gyf.barlibrary.ImmersionBar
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
import unnamed.AnalyticsTracker2
import unnamed.StringDecoder

class ImageMattingGuideActivity :
    BaseVBActivity<ActivityImageMattingGuideBinding, ImageMattingGuideVM>() {

    private val adapter = MattingAdapter()

    companion object {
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
        getViewModel().classId = intent.getStringExtra(EXTRA_FIRST) ?: ""
        getViewModel().sourcePage = intent.getStringExtra(EXTRA_SECOND) ?: ""
        getViewModel().categoryName = intent.getStringExtra(EXTRA_THIRD) ?: ""
        getViewModel().className = intent.getStringExtra(EXTRA_FOURTH) ?: ""
        AnalyticsTracker2.trackPageView(StringDecoder.decode("", ""), "")
        val indicator = MattingGuideIndicator(this)
        getBinding().banner
            .setCanLoop(false)
            .registerLifecycleObserver(lifecycle)
            .setIndicatorView(indicator)
            .setAdapter(adapter)
            .create()
        // 动作监听
        getBinding().banner.setOnPageClickListener { _, _ ->
            openDetailPage()
        }
        getBinding().banner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                adapter.setSelectedPosition(position)
                getViewModel().trackItemClick(currentVideoItem)
            }
        })
        getBinding().tvMake.setOnClickListener {
            openDetailPage()
        }
        getBinding().ivBack.setOnClickListener {
            AnalyticsTracker2.trackClickEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null)
            finish()
        }
        getViewModel().loadMattingList(getViewModel().classId)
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
            val pos = getBinding().banner.currentItem
            return getViewModel().mattingFlow.value[pos]
        }

    /**
     * 描述：打开详情页
     */
    private fun openDetailPage() {
        var item = currentVideoItem
        if (item.id == null) {
            val index = getViewModel().mattingFlow.value.indexOf(item) + 1
            val newIndex = if (index >= getViewModel().mattingFlow.value.size) 0 else index
            item = getViewModel().mattingFlow.value[newIndex]
        }
        // 特效数据统计
        AnalyticsTracker2.setEffectTrackInfo(
            VideoEffectTrackInfo(
                type = item.lockType,
                entrance = StringDecoder.decode("", ""),
                categoryId = getViewModel().categoryName,
                resourceName = item.name ?: "",
                resourceId = getViewModel().categoryName + "-" + item.name,
                resourceUseName = item.id ?: ""
            )
        )
        ImageMattingDetailActivity.start(
            this,
            sourcePage = getViewModel().sourcePage,
            item.id,
            labelId = getViewModel().classId,
            item.coverUrl,
            item.videoUrl,
            item.uiJsonUrl,
            item.extraJsonUrl,
            funcIds = StringDecoder.decode("", "")
        )
        AnalyticsTracker2.trackEffectEvent(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            null,
            null,
            AnalyticsTracker2.getEffectTrackInfo()
        )
    }

    override fun triggerBackClick() {
        getBinding().ivBack.callOnClick()
    }

    override fun initListener() {
        lifecycleScope.launch {
            launch {
                getViewModel().mattingFlow.collect {
                    getBinding().banner.refreshData(it)
                    if (it.isNotEmpty()) {
                        // 数据刷新后跳转到中间位置
                        val middleIndex = (it.size - 1) / 2
                        getBinding().banner.post {
                            getBinding().banner.setCurrentItem(middleIndex, false)
                        }
                        getViewModel().trackItemClick(currentVideoItem)
                    }
                }
            }
        }
    }
}

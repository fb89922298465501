package com.quaronia.finevideo.module.photosing.detail.page

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityPhotoSingDetailBinding
import com.quaronia.finevideo.module.detail.face.vm.FaceDetailVM
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import unnamed.AnalyticsTracker2
import unnamed.Event
import unnamed.EventBus
import unnamed.StringDecoder
import unnamed.ToastHelper

class PhotoSingDetailActivity : BaseVBActivity<ActivityPhotoSingDetailBinding, FaceDetailVM>() {

    companion object {
        val EXTRA_POSITION = StringDecoder.decode(
            "",
            ""
        )
        val EXTRA_KEY =
            StringDecoder.decode("", "")
        val EXTRA_LIST =
            StringDecoder.decode("", "")

        fun start(context: Context, position: Int, key: String?, list: ArrayList<String>) {
            val intent = Intent()
            intent.putExtra(EXTRA_POSITION, position)
            intent.putExtra(EXTRA_KEY, key)
            intent.putExtra(EXTRA_LIST, list)
            intent.setClass(context, PhotoSingDetailActivity::class.java)
            context.startActivity(intent)
        }
    }

    var pagerAdapter: FragmentPagerAdapter? = null

    override fun reportTrackInfo() {
        super.reportTrackInfo()
        val trackInfo = AnalyticsTracker2.currentTrackInfo()
        if (trackInfo != null) {
            AnalyticsTracker2.trackEvent(
                StringDecoder.decode(
                    "",
                    ""
                ), trackInfo
            )
        }
    }

    override fun initData() {
        viewModel.position = intent.getIntExtra(EXTRA_POSITION, -1)
        viewModel.key = intent.getStringExtra(EXTRA_KEY) ?: ""
        val serializableExtra = intent.getSerializableExtra(EXTRA_LIST)
        if (serializableExtra == null || serializableExtra !is ArrayList<*>
            || serializableExtra.isEmpty() || viewModel.position < 0 ||
            viewModel.position >= serializableExtra.size
        ) {
            ToastHelper.show(R.string.toast_template_error, this)
            return
        }
        @Suppress("UNCHECKED_CAST")
        viewModel.list = serializableExtra as ArrayList<String>

        pagerAdapter = FragmentPagerAdapter(supportFragmentManager)
        viewModel.pageKeys.forEach {
            pagerAdapter?.addFragment(PhotoSingDetailFragment.newInstance(viewModel.key, it))
        }

        viewModel.currentKey = viewModel.pageKeys[0]
        binding.vpDetail.offscreenPageLimit = 3
        binding.vpDetail.adapter = pagerAdapter
        binding.vpDetail.currentItem = viewModel.position
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pagerAdapter?.getItem(viewModel.position)
            ?.onActivityResult(requestCode, resultCode, data)
    }


    override fun onResume() {
        super.onResume()
        EventBus.getDefault().post(Event(20002, viewModel.data))
    }

    override fun initListeners() {
        binding.vpDetail.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            var isLastPage = false
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                if (position >= viewModel.pageKeys.size - 1
                    && positionOffset == 0f) {
                    if (isLastPage && wasAtLastPage) {
                        ToastHelper.show(
                            StringDecoder.decode(
                                "",
                                ""
                            ), this@PhotoSingDetailActivity
                        )
                        isLastPage = false // 防止Toast一直弹出
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                isLastPage = position == viewModel.pageKeys.size - 1
                viewModel.position = position
                if (position >= 0 && position < viewModel.pageKeys.size) {
                    viewModel.currentKey = viewModel.pageKeys[position]
                }
            }

            var wasAtLastPage = false
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        EventBus.getDefault().post(Event<Any>(20001))
                    }
                    ViewPager.SCROLL_STATE_IDLE -> {
                        EventBus.getDefault().post(
                            Event(
                                20002,
                                viewModel.data
                            )
                        )
                        wasAtLastPage = viewModel.position == viewModel.pageKeys.size - 1
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {}
                }
            }

        })
    }
}

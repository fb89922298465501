/*
 * Opens a swipeable detail screen over a list of template ids passed in the launching intent, one
 * fragment per id, starting at a given index. start packs position, key and list into extras, and
 * initData validates them, stores them in the view model, builds the pager adapter and jumps to
 * the start page. The page listener keeps the view model's position and template id in step with
 * swiping and posts bus events when dragging begins and when scrolling settles. It also toasts
 * when the last page is scrolled again after settling there, and activity results go to the
 * current page's fragment.
 */
package com.quaronia.finevideo.module.photosing.detail.page

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityPhotoSingDetailBinding
import com.quaronia.finevideo.module.detail.face.vm.FaceDetailVM
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import unnamed.AnalyticsTracker
import unnamed.Event
import unnamed.EventBus
import unnamed.StringDecoder
import unnamed.ToastHelper

class PhotoSingDetailActivity : BaseVBActivity<ActivityPhotoSingDetailBinding, FaceDetailVM>() {

    companion object Launcher {
        val EXTRA_POSITION = StringDecoder.decode(
            "",
            ""
        )
        val EXTRA_KEY =
            StringDecoder.decode("", "")
        val EXTRA_LIST =
            StringDecoder.decode("", "")

        /**
         * initData reads these three extras back under the same keys, and the list must travel as
         * an ArrayList so it arrives as a Serializable list.
         */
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
        val trackInfo = AnalyticsTracker.trackInfo
        if (trackInfo != null) {
            AnalyticsTracker.trackEffectEvent(
                StringDecoder.decode(
                    "",
                    ""
                ), trackInfo
            )
        }
    }

    override fun initData() {
        // -1 marks a missing position, so the check below rejects it.
        viewModel.setCurrentPosition(intent.getIntExtra(EXTRA_POSITION, -1))
        viewModel.setTemplateSource(intent.getStringExtra(EXTRA_KEY) ?: "")
        val serializableExtra = intent.getSerializableExtra(EXTRA_LIST)
        // Rejects a missing, non-list or empty extra and any start index outside the list, for
        // example position 3 with 3 ids, and returns without building the pager.
        if (serializableExtra == null || serializableExtra !is ArrayList<*>
            || serializableExtra.isEmpty() || viewModel.getCurrentPosition() < 0 ||
            viewModel.getCurrentPosition() >= serializableExtra.size
        ) {
            ToastHelper.show(R.string.toast_template_error, this)
            return
        }
        // The element type cannot be checked at runtime, so the list is taken to hold strings.
        @Suppress("UNCHECKED_CAST")
        viewModel.setTemplateIds(serializableExtra as ArrayList<String>)

        pagerAdapter = FragmentPagerAdapter(supportFragmentManager)
        viewModel.getTemplateIds().forEach {
            pagerAdapter?.addFragment(PhotoSingDetailFragment.newInstance(viewModel.getDetailSource(), it), it)
        }

        viewModel.setCurrentTemplateId(viewModel.getTemplateIds()[0])
        // Keeps up to three pages on each side of the current one alive.
        binding.vpDetail.offscreenPageLimit = 3
        binding.vpDetail.adapter = pagerAdapter
        // Set after the adapter so the pager opens at the requested index.
        binding.vpDetail.currentItem = viewModel.getCurrentPosition()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the fragment at the current index gets the result, and nothing happens if the pager
        // was never built.
        pagerAdapter?.getItem(viewModel.getCurrentPosition())
            ?.onActivityResult(requestCode, resultCode, data)
    }


    override fun onResume() {
        super.onResume()
        // Posts the same event as an idle pager, so coming back to the screen re-sends the current
        // event data.
        EventBus.getDefault().post(Event(20002, viewModel.getEventData()))
    }

    override fun initListener() {
        binding.vpDetail.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            var isLastPage = false
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Matches only when the pager rests exactly on the last page; with 5 ids that
                // means position 4 and offset 0.
                if (position >= viewModel.getTemplateIds().size - 1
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
                // Arms the end-of-list toast only when the last page is selected.
                isLastPage = position == viewModel.getTemplateIds().size - 1
                viewModel.setCurrentPosition(position)
                if (position >= 0 && position < viewModel.getTemplateIds().size) {
                    viewModel.setCurrentTemplateId(viewModel.getTemplateIds()[position])
                }
            }

            var wasAtLastPage = false
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        // Posted as soon as the user starts dragging.
                        EventBus.getDefault().post(Event<Any>(20001))
                    }
                    ViewPager.SCROLL_STATE_IDLE -> {
                        EventBus.getDefault().post(
                            Event(
                                20002,
                                viewModel.getEventData()
                            )
                        )
                        // The toast needs both this flag and isLastPage, so the last page must be
                        // selected and then settled on before another scroll shows it.
                        wasAtLastPage = viewModel.getCurrentPosition() == viewModel.getTemplateIds().size - 1
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {}
                }
            }

        })
    }
}

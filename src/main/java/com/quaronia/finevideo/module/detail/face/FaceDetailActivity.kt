/*
 * Shows a swipeable pager of face templates, one fragment per template id passed in through start.
 * initData checks the extras, builds the pager and opens it at the given position. The page
 * listener then keeps the view model's current position and template id in step with the visible
 * page. Scroll changes and each resume post EventBus events 20001 and 20002, the latter carrying
 * the view model's event data, and a toast fires when the user keeps pulling past the last page.
 * Activity results are handed to the fragment of the current page.
 */
package com.quaronia.finevideo.module.detail.face

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFaceDetailBinding
import com.quaronia.finevideo.module.adfocuseduser.wheel.ui.AdFocusedUserWheelActivity
import com.quaronia.finevideo.module.detail.face.vm.FaceDetailVM
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter

import unnamed.AnalyticsTracker
import unnamed.Event
import unnamed.EventBus
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.ToastHelper

class FaceDetailActivity : BaseVBActivity<ActivityFaceDetailBinding, FaceDetailVM>() {

    companion object Launcher {
        @JvmField
        val EXTRA_POSITION = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_ID = StringDecoder.decode("", "")

        @JvmField
        val EXTRA_LIST = StringDecoder.decode("", "")

        /**
         * Packs the starting position, source id and id list into the extras that initData reads
         * back; the list travels as a Serializable ArrayList.
         */
        fun start(context: Context, position: Int, id: String?, list: ArrayList<String>) {
            Intent().run {
                putExtra(EXTRA_POSITION, position)
                putExtra(EXTRA_ID, id)
                putExtra(EXTRA_LIST, list)

                setClass(context, FaceDetailActivity::class.java)
                context.startActivity(this)
            }
        }
    }

    private var pagerAdapter: FragmentPagerAdapter? = null

    override fun initData() {
        // A missing position defaults to -1, which fails the range check below and ends in the
        // error toast.
        viewModel.setCurrentPosition(intent.getIntExtra(EXTRA_POSITION, -1))
        viewModel.setTemplateSource(intent.getStringExtra(EXTRA_ID) ?: "")
        // A missing or non-list extra skips this block and reaches the final toast; with three ids
        // and position 3 the range check also toasts and returns before any pager is built.
        intent.getSerializableExtra(EXTRA_LIST).let {
            if (it is ArrayList<*>) {
                if (it.isEmpty() || viewModel.getCurrentPosition() < 0 || viewModel
                        .getCurrentPosition() >= it.size
                ) {
                    ToastHelper.show(R.string.toast_template_error, this@FaceDetailActivity)
                    return
                }
                viewModel.setTemplateIds(it as ArrayList<String>)

                supportFragmentManager.also {
                    pagerAdapter = FragmentPagerAdapter(it)
                }
                // One fragment per id in list order, so pager index and list index match; every
                // fragment gets the same detail source.
                viewModel.getTemplateIds().forEach { data ->
                    FaceDetailFragment.newInstance(
                        viewModel.getDetailSource(),
                        data
                    ).also { fragment ->
                        pagerAdapter?.addFragment(fragment, "")
                    }
                }

                viewModel.setCurrentTemplateId(viewModel.getTemplateIds()[viewModel.getCurrentPosition()])

                binding.vpDetail.offscreenPageLimit = 3
                binding.vpDetail.adapter = pagerAdapter
                binding.vpDetail.currentItem = viewModel.getCurrentPosition()

                return
            }
            ToastHelper.show(R.string.toast_template_error, this@FaceDetailActivity)
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), it)
        }
    }

    override fun initListener() {
        binding.ivEntranceWheel.setOnClickListener {
            AdFocusedUserWheelActivity.start(this, StringDecoder.decode("", ""))
        }

        binding.vpDetail.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Both flags must be true before the last-page toast: the last page was selected, and
            // a scroll then came to rest on it.
            private var selectedLast = false
            private var settledLast = false
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Toast once when the user keeps pulling on the last page
                if (position >= viewModel.getTemplateIds().size - 1 && positionOffset == 0.0f) {
                    // With five ids, selecting page 4 sets selectedLast, going idle there sets
                    // settledLast, and a further drag reports position 4 with offset 0, so the
                    // toast shows; clearing selectedLast keeps it from repeating until page 4 is
                    // selected again.
                    if (selectedLast && settledLast) {
                        ToastHelper.show(StringDecoder.decode("", ""), this@FaceDetailActivity)
                        selectedLast = false
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                selectedLast =
                    (position == viewModel.getTemplateIds().size - 1)
                // The position is stored as given, while the template id changes only for an index
                // inside the list.
                viewModel.setCurrentPosition(position)
                if (position in 0 until viewModel.getTemplateIds().size) {
                    viewModel.setCurrentTemplateId(
                        viewModel.getTemplateIds()[position]
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        // Event 20001 goes out only when a next page exists to drag to.
                        if (viewModel.getCurrentPosition() < viewModel
                                .getTemplateIds().size - 1
                        ) {
                            EventBus.getDefault().post(Event<Any>(20001))
                        }
                    }

                    ViewPager.SCROLL_STATE_SETTLING -> {}
                    ViewPager.SCROLL_STATE_IDLE -> {
                        // Posted each time scrolling stops, whether or not the page changed.
                        EventBus.getDefault().post(
                            Event(
                                20002,
                                viewModel.getEventData()
                            )
                        )
                        settledLast =
                            (viewModel.getCurrentPosition() == viewModel.getTemplateIds().size - 1)
                    }
                }
            }

        })

    }

    fun showGuide() {
        if (PreferenceHelper.getBoolean(StringDecoder.decode("", ""), true)) {
            // The preference defaults to true, so the guide shows until first consumed; it needs a
            // page after the current one, and a visit on the last page leaves the flag set for
            // later.
            if (viewModel.getCurrentPosition() < 0 || viewModel.getCurrentPosition() >= viewModel
                    .getTemplateIds().size - 1
            ) {
                return
            }
            PreferenceHelper.putBoolean(StringDecoder.decode("", ""), false)
            binding.flGuide.visibility = View.VISIBLE
            // Tapping the overlay stops both the pager and the image animation and hides it early.
            binding.flGuide.setOnClickListener {
                binding.vpDetail.stopGuideAnimation()
                binding.lavGuide.clearAnimation()
                binding.flGuide.visibility = View.GONE
            }
            binding.lavGuide.setImageAssetsFolder(StringDecoder.decode("", ""))
            binding.lavGuide.setAnimation(StringDecoder.decode("", ""))

            binding.lavGuide.addAnimatorUpdateListener {
                if (it.animatedFraction == 1f) {
                    binding.flGuide.visibility = View.GONE
                }
            }
            binding.lavGuide.playAnimation()
            // The pager's own guide motion starts 175 ms after the overlay animation.
            binding.root.postDelayed({
                binding.vpDetail.startGuideAnimation()
            }, 175L)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // pagerAdapter stays null when initData rejected its extras, so nothing is forwarded then.
        val currentFragment = pagerAdapter?.getItem(viewModel.getCurrentPosition())
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Reposts 20002 with the current event data whenever the screen comes back.
        EventBus.getDefault().post(Event(20002, viewModel.getEventData()))
    }

}

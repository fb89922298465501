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

import unnamed.AnalyticsTracker2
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
        getViewModel().setCurrentPosition(intent.getIntExtra(EXTRA_POSITION, -1))
        getViewModel().setTemplateSource(intent.getStringExtra(EXTRA_ID) ?: "")
        intent.getSerializableExtra(EXTRA_LIST).let {
            if (it is ArrayList<*>) {
                if (it.isEmpty() || getViewModel().getCurrentPosition() < 0 || getViewModel()
                        .getCurrentPosition() >= it.size
                ) {
                    ToastHelper.show(R.string.toast_template_error, this@FaceDetailActivity)
                    return
                }
                getViewModel().setTemplateIds(it as ArrayList<String>)

                supportFragmentManager.also {
                    pagerAdapter = FragmentPagerAdapter(it)
                }
                getViewModel().getTemplateIds().forEach { data ->
                    FaceDetailFragment.newInstance(
                        getViewModel().getDetailSource(),
                        data
                    ).also { fragment ->
                        pagerAdapter?.addFragment(fragment)
                    }
                }

                getViewModel().setCurrentTemplateId(getViewModel().getTemplateIds()[0])

                getBinding().vpDetail.offscreenPageLimit = 3
                getBinding().vpDetail.adapter = pagerAdapter
                getBinding().vpDetail.currentItem = getViewModel().getCurrentPosition()

                return
            }
            ToastHelper.show(R.string.toast_template_error, this@FaceDetailActivity)
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        AnalyticsTracker2.getTrackInfo()?.let {
            AnalyticsTracker2.trackEvent(StringDecoder.decode("", ""), it)
        }
    }

    override fun initListener() {
        getBinding().ivEntranceWheel.setOnClickListener {
            AdFocusedUserWheelActivity.start(this, StringDecoder.decode("", ""))
        }

        getBinding().vpDetail.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var selectedLast = false
            private var settledLast = false
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Toast once when the user keeps pulling on the last page
                if (position >= getViewModel().getTemplateIds().size - 1 && positionOffset == 0.0f) {
                    if (selectedLast && settledLast) {
                        ToastHelper.show(StringDecoder.decode("", ""), this@FaceDetailActivity)
                        selectedLast = false
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                selectedLast =
                    (position == getViewModel().getTemplateIds().size - 1)
                getViewModel().setCurrentPosition(position)
                if (position in 0 until getViewModel().getTemplateIds().size) {
                    getViewModel().setCurrentTemplateId(
                        getViewModel().getTemplateIds()[position]
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        if (getViewModel().getCurrentPosition() < getViewModel()
                                .getTemplateIds().size - 1
                        ) {
                            EventBus.getDefault().post(Event(20001))
                        }
                    }

                    ViewPager.SCROLL_STATE_SETTLING -> {}
                    ViewPager.SCROLL_STATE_IDLE -> {
                        EventBus.getDefault().post(
                            Event(
                                20002,
                                getViewModel().getEventData()
                            )
                        )
                        settledLast =
                            (getViewModel().getCurrentPosition() == getViewModel().getTemplateIds().size - 1)
                    }
                }
            }

        })

    }

    fun showGuide() {
        if (PreferenceHelper.getBoolean(StringDecoder.decode("", ""), true)) {
            if (getViewModel().getCurrentPosition() < 0 || getViewModel().getCurrentPosition() >= getViewModel()
                    .getTemplateIds().size - 1
            ) {
                return
            }
            PreferenceHelper.putBoolean(StringDecoder.decode("", ""), false)
            getBinding().flGuide.visibility = View.VISIBLE
            getBinding().flGuide.setOnClickListener {
                getBinding().vpDetail.stopPreviewScroll()
                getBinding().lavGuide.clearAnimation()
                getBinding().flGuide.visibility = View.GONE
            }
            getBinding().lavGuide.setImageAssetsFolder(StringDecoder.decode("", ""))
            getBinding().lavGuide.setAnimation(StringDecoder.decode("", ""))

            getBinding().lavGuide.addAnimatorUpdateListener {
                if (it.animatedFraction == 1f) {
                    getBinding().flGuide.visibility = View.GONE
                }
            }
            getBinding().lavGuide.playAnimation()
            getBinding().root.postDelayed({
                getBinding().vpDetail.startPreviewScroll()
            }, 175L)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val currentFragment = pagerAdapter?.getItem(getViewModel().getCurrentPosition())
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().post(Event(20002, getViewModel().getEventData()))
    }

}

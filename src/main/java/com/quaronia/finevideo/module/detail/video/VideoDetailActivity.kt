/*
 * Hosts a horizontally swiped pager of video template previews, with one VideoDetailFragment for
 * each item in the list passed in the launching Intent. When a page is selected, the page change
 * listener stores the position in the view model, retitles the toolbar, shows or hides the
 * next-template animation, and reads cached details or starts fetches for the neighbouring pages.
 * Details that arrive through detailLiveData are routed by comparing their videoTemplateId with
 * the three ids the view model holds for the previous, next and current page. Each routed detail
 * is then cached and pushed into the matching fragment. A main-looper Handler stops the
 * next-template animation six seconds after it starts.
 */
package com.quaronia.finevideo.module.detail.video

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityVideoDetailBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.detail.video.vm.VideoDetailVM
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.VideoDetailFragment
import unnamed.AnalyticsTracker
import unnamed.Event
import unnamed.EventBus
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UiHelper

class VideoDetailActivity : BaseVBActivity<ActivityVideoDetailBinding, VideoDetailVM>() {

    /**
     * Built in initData only when the intent list is valid and stays null otherwise, so every use
     * goes through a safe call.
     */
    private var mAdapter: FragmentPagerAdapter? = null

    /**
     * Message code for the delayed stop of the next-template animation. Both posting and removal
     * use it, so a new page selection replaces any pending stop.
     */
    private var mAutoSwitchWhat = 1000

    private val mOnPageChangeListener = object : ViewPager.OnPageChangeListener {

        // Set by onPageSelected when the selected index is the last one, and cleared after the
        // end-of-list toast so that toast fires once per selection.
        private var atLastPage: Boolean = false
        // Recorded at each idle state, so it is true only after a scroll has settled with progress
        // on the last page.
        private var wasOnLastPage: Boolean = false


        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    // On the last page a drag posts nothing. For example, with 4 items and
                    // progress 3, the check 3 >= 3 returns early.
                    if (viewModel.progress >= viewModel.templateItems.size - 1) {
                        return
                    }
                    EventBus.getInstance().post(Event<Any>(20001))
                }

                ViewPager.SCROLL_STATE_IDLE -> {
                    // Every settle re-posts event 20002 with the current video id, the same event
                    // onResume sends.
                    EventBus.getInstance().post(
                        Event(
                            20002,
                            viewModel.videoId
                        )
                    )
                    wasOnLastPage =
                        viewModel.progress == viewModel.templateItems.size - 1
                }
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // The toast needs all four conditions. After landing on the last page and settling
            // there, a further drag that leaves the pager at offset 0 on that page shows it.
            if (position >= viewModel.templateItems.size - 1 && positionOffset == 0f && atLastPage && wasOnLastPage) {
                ToastHelper.show(
                    StringDecoder.decode("", ""),
                    this@VideoDetailActivity
                )
                atLastPage = false
            }
        }

        override fun onPageSelected(position: Int) {
            /**
             * 滑动到一个新的预览页后的逻辑
             */
            atLastPage = position == viewModel.templateItems.size - 1

            // atLastPage is computed before this bounds check, so an out-of-range position still
            // updates it but changes nothing else.
            if (position < 0 || position >= viewModel.templateItems.size) {
                return
            }

            // 发送页面切换事件
            EventBus.getInstance().post(Event<Any>(20017))

            // A null templateName falls back to the app name for the toolbar title.
            val tTitle = viewModel.templateItems[position].templateName
                ?: getString(
                    R.string.app_name
                )
            // videoId and progress are the current-page state that the observer, back handling and
            // result forwarding read later.
            viewModel.videoId = viewModel.templateItems[position].templateId
            viewModel.progress = position
            //更新标题
            binding.tvToolbarTitle.text = tTitle
            //更新当前预览视频下边的按钮
            if (viewModel.progress < viewModel.templateItems.size - 1) {
                binding.lavNextTemplate.visibility = View.VISIBLE
                binding.lavNextTemplate.setImageAssetsFolder(
                    StringDecoder.decode("", "")
                )
                binding.lavNextTemplate.setAnimation(
                    StringDecoder.decode("", "")
                )
                binding.lavNextTemplate.repeatCount = -1
                //防止重复发送消息
                mHandler.removeMessages(mAutoSwitchWhat)
                // The delayed message only calls stopNextAnimation, so the looping animation runs
                // for six seconds per selection. Removing first keeps a single pending stop.
                mHandler.sendEmptyMessageDelayed(mAutoSwitchWhat, 6 * 1000)
            } else {
                // 滑动到最后一页后，下一页动画隐藏
                binding.lavNextTemplate.visibility = View.INVISIBLE
                mHandler.removeMessages(mAutoSwitchWhat)
            }


            //获取当前左边模板数据模板
            val templateDetail: VideoDetailResponse?
            //加载前一个模板数据
            val beforeHandlePosition = position - 1
            // For the previous page, templateId holds its id; for example, position 2 loads index
            // 1. A cached detail is pushed straight away. Otherwise a fetch starts, and its result
            // comes back through detailLiveData, matched by templateId.
            if (beforeHandlePosition >= 0) {
                viewModel.templateId =
                    viewModel.templateItems[beforeHandlePosition].templateId
                templateDetail = viewModel.getCachedDetail(beforeHandlePosition)
                if (templateDetail != null) {
                    viewModel.detailResponse = templateDetail
                    loadPreviousTemplate()
                } else {
                    if (StringUtils2.isNotEmpty(viewModel.templateId)) {
                        viewModel.getVideoDetail(viewModel.templateId)
                    }
                }
            } else {
                //没有前一个模板
                viewModel.templateId = null
                // On the first page the previous id and detail are cleared, leaving the observer
                // no previous id to route to.
                viewModel.detailResponse = null
            }

            //获取当前右边模板数据模板
            var nextTemplateDetail: VideoDetailResponse?
            //加载后一个模板数据
            val afterHandlePosition = position + 1
            // The next page mirrors the previous one, with localPath holding the id and detail
            // holding the response. For example, with 5 items, position 4 has no next page and
            // both are cleared.
            if (afterHandlePosition < viewModel.templateItems.size) {
                viewModel.localPath =
                    viewModel.templateItems[afterHandlePosition].templateId
                nextTemplateDetail = viewModel.getCachedDetail(afterHandlePosition)
                if (nextTemplateDetail != null) {
                    viewModel.detail = nextTemplateDetail
                    loadNextTemplate()
                } else {
                    if (StringUtils2.isNotEmpty(viewModel.localPath)) {
                        viewModel.getVideoDetail(viewModel.localPath)
                    }
                }
            } else {
                //没有后一个模板
                viewModel.localPath = null
                viewModel.detail = null
            }
        }
    }

    /**
     * 重写返回逻辑，在返回上个页面前尝试处理fragment的返回逻辑
     */
    override fun handleBackPressed() {
        // The current fragment gets the back press first. When it consumes the press, the activity
        // stays open.
        if (isCurrentFragmentHandlingBack()) {
            return
        }
        // Event 20001 is posted only when the activity is actually going back, the same event a
        // drag posts.
        EventBus.getInstance().post(Event<Any>(20001))
        super.handleBackPressed()
    }

    override fun initData() {
        viewModel.progress = intent.getIntExtra(
            StringDecoder.decode("", ""),
            -1
        )

        viewModel.selectedIndex = intent.getIntExtra(
            StringDecoder.decode("", ""),
            -1
        )

        viewModel.coverUrl = intent.getStringExtra(
            StringDecoder.decode("", "")
        ) ?: ""

        //待选列表
        val tempList = intent.getSerializableExtra(StringDecoder.decode("", ""))
        // All checks must pass: the list must be non-empty and progress must fall within it. A
        // missing progress extra defaults to -1 and fails here, leaving the pager empty and
        // showing only the error toast.
        if (tempList != null && tempList is ArrayList<*> && tempList.isNotEmpty() && viewModel.progress >= 0 && viewModel.progress < tempList.size) {
            // This cast is unchecked; the list elements are taken to be VideoTemplateItem.
            viewModel.templateItems = tempList as ArrayList<VideoTemplateItem>
            val title = viewModel.templateItems[viewModel.progress].templateName
            viewModel.videoId = viewModel.templateItems[viewModel.progress].templateId

            setSupportActionBar(binding.tbToolbar)
            binding.tvToolbarTitle.text = title
            UiHelper.applyStatusBarOffset(this, binding.tbToolbar, false)

            mAdapter = FragmentPagerAdapter(supportFragmentManager)

            // One fragment is created per item, each given its index and templateId, so the pager
            // index equals the list index for getItem calls elsewhere.
            viewModel.templateItems.forEachIndexed { index, item ->
                val fragment = VideoDetailFragment.newInstance(
                    mCoverUrl = viewModel.coverUrl,
                    mSelectedIndex = viewModel.selectedIndex,
                    index = index,
                    item.templateId
                )
                mAdapter?.addFragment(fragment, item.templateName ?: "")
            }
            //预加载次数
            binding.vpVideoDetail.offscreenPageLimit = 3
            // offscreenPageLimit 3 keeps up to three pages alive on each side, so neighbour
            // fragments usually have views ready for updateDetail.
            binding.vpVideoDetail.adapter = mAdapter
            // The listener is attached before currentItem is assigned, so any selection change
            // raised by that assignment reaches onPageSelected.
            binding.vpVideoDetail.setOnPageChangeListener(mOnPageChangeListener)
            binding.vpVideoDetail.currentItem = viewModel.progress
            // Starts the detail load for the current page; its result is matched against videoId
            // in startObserve.
            viewModel.setupDetail(viewModel.videoId)

        } else {
            ToastHelper.show(
                R.string.toast_template_error,
                this@VideoDetailActivity
            )
        }

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * 当前fragment返回时业务逻辑是否是自消化
     */
    private fun isCurrentFragmentHandlingBack(): Boolean {
        // progress may be -1 from the intent default, so it is range checked before getItem.
        if (viewModel.progress < 0 || viewModel.progress >= viewModel.templateItems.size) {
            return false
        }
        val fragment = mAdapter?.getItem(viewModel.progress)
        if (fragment != null && fragment is VideoDetailFragment) {
            return fragment.onBackPressed()
        }
        return false
    }

    /**
     * 将返回结果转发给当前fragment
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1026 with RESULT_OK is forwarded, and only to the current page's fragment,
        // with the data passed on as null.
        if (requestCode == 1026 && resultCode == RESULT_OK) {
            val fragment = mAdapter?.getItem(viewModel.progress)
            fragment?.onActivityResult(1026, RESULT_OK, null)
        }
    }

    /**
     * Runs on the main looper, so stopNextAnimation touches the view on the UI thread.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == mAutoSwitchWhat) {
                stopNextAnimation()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending animation stop so it is never delivered after destruction.
        mHandler.removeCallbacksAndMessages(null)
        // A report is sent only when AnalyticsTracker.trackInfo is non-null. The report code
        // depends on whether previewDetail is of the special type.
        AnalyticsTracker.trackInfo?.let{
            //上报资源被使用的数据
            val code = if(viewModel.isSpecialType(viewModel.previewDetail)) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            AnalyticsTracker.report(code, it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-announces the current video id each time the activity returns to the foreground.
        EventBus.getInstance().post(
            Event(
                20002,
                viewModel.videoId
            )
        )
    }

    /**
     * 获取下一个模板详情成功后，将数据传给下一个fragment
     */
    private fun loadNextTemplate() {
        val index = viewModel.progress + 1
        // Caches the next page's detail under progress + 1 even when the fragment cannot take it
        // yet. An update is pushed only when the fragment's view is ready.
        if (index < viewModel.templateItems.size && viewModel.detail != null) {
            viewModel.putDetailCache(index, viewModel.detail!!)
            val fragment = mAdapter?.getItem(index)
            if (fragment != null && fragment is VideoDetailFragment) {
                if (fragment.isViewReady()) {
                    fragment.updateDetail(viewModel.localPath, viewModel.detail)
                }
            }
        }
    }

    /**
     * 获取上一个模板详情成功后，将数据传给上一个fragment
     */
    private fun loadPreviousTemplate() {
        // Works like loadNextTemplate for index progress - 1. For example, progress 0 gives -1 and
        // nothing happens.
        val index = viewModel.progress - 1
        if (index >= 0 && viewModel.detailResponse != null) {
            viewModel.putDetailCache(index, viewModel.detailResponse!!)
            val fragment = mAdapter?.getItem(index)
            if (fragment != null && fragment is VideoDetailFragment) {
                if (fragment.isViewReady()) {
                    fragment.updateDetail(viewModel.templateId, viewModel.detailResponse)
                }
            }
        }
    }

    override fun startObserve() {
        viewModel.detailLiveData.observe(this) {
            // A response that fails needsMaterialDownload shows the fetch-failed toast instead of
            // being routed.
            if (viewModel.needsMaterialDownload(it)) {
                val materialsId = it!!.videoTemplateId
                // Routing is by id: templateId means the previous page, localPath the next page
                // and videoId the current page. A response matching none of them is dropped. The
                // checks run in this order, so an id equal to several of them goes to the first
                // match.
                if (materialsId == viewModel.templateId) {
                    viewModel.detailResponse = it
                    viewModel.templateId = it.videoTemplateId
                    loadPreviousTemplate()
                } else if (materialsId == viewModel.localPath) {
                    viewModel.detail = it
                    viewModel.localPath = it.videoTemplateId
                    loadNextTemplate()
                } else if (materialsId == viewModel.videoId) {
                    /**
                     * 滑动到一个新的预览页，下载模板逻辑
                     */
                    viewModel.previewDetail = it
                    viewModel.videoId = it.videoTemplateId
                    // This bounds check comes after previewDetail and videoId are stored, so those
                    // still update when progress is out of range.
                    if (viewModel.progress < 0 || viewModel.progress >= viewModel.templateItems.size) {
                        return@observe
                    }
                    binding.tvToolbarTitle.text = it.name ?: getString(R.string.app_name)
                    // The current page's response is cached under progress and pushed to its
                    // fragment if the view is ready.
                    viewModel.putDetailCache(viewModel.progress, it)
                    val fragment = mAdapter?.getItem(viewModel.progress)
                    if (fragment != null && fragment is VideoDetailFragment) {
                        if (fragment.isViewReady()) {
                            fragment.updateDetail(viewModel.videoId, viewModel.previewDetail)
                        }
                    }
                    //更新当前预览视频下边的按钮
                    if (viewModel.progress < viewModel.templateItems.size - 1) {
                        binding.lavNextTemplate.visibility = View.VISIBLE
                        binding.lavNextTemplate.setImageAssetsFolder(
                            StringDecoder.decode("", "")
                        )
                        binding.lavNextTemplate.setAnimation(
                            StringDecoder.decode("", "")
                        )
                        binding.lavNextTemplate.repeatCount = -1
                        //防止重复发送消息
                        mHandler.removeMessages(mAutoSwitchWhat)
                        mHandler.sendEmptyMessageDelayed(mAutoSwitchWhat, 6 * 1000)
                    } else {
                        // 滑动到最后一页后，下一页动画隐藏
                        binding.lavNextTemplate.visibility = View.INVISIBLE
                        mHandler.removeMessages(mAutoSwitchWhat)
                    }
                }
            } else {
                ToastHelper.show(
                    R.string.toast_get_template_detail_faild,
                    this
                )
            }
        }
    }

    private fun getTemplateStatus(): Int {
        return viewModel.uploadCount
    }


    private fun stopNextAnimation() {
        // Only cancels the animation; visibility stays as onPageSelected or the observer set it.
        binding.lavNextTemplate.cancelAnimation()
    }

}

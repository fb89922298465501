/*
 * Shows a finished video in an embedded player, lets the user export or share it, and lists
 * recommended templates below it that page in as the user scrolls. onViewReady reads the video
 * details and flow type from the intent and starts the player. It then posts a layout pass that
 * sizes the preview and watermark, attaches the presenter and requests the first recommendation
 * page. Presenter results come back through onResult keyed by operate type: 7 is a recommendation
 * page, 8 is a user work id with popup type, and 9 is a daily record confirmation. Every share
 * button runs onShareClick, then startShare, then presenter.exportVideo, then handleShareAction,
 * then shareVideo. videoDetail.outputPath is the shared key for the player source, the export
 * source and the local UploadVideo lookup, and completedType decides whether the screen auto-saves
 * or shows the export button and more menu.
 */
package com.quaronia.finevideo.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.RelativeLayout

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager

import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CompletedNotifyResponse
import com.quaronia.finevideo.http.bean.RecommendVideoResponse
import com.quaronia.finevideo.http.bean.SaveGroupRequest
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.EventBusClose
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.mvp.presenter.VideoMakeCompletedPresenter
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.ScrollViewHasListener
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration
import com.quaronia.finevideo.utils.ArithHelper
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.utils.FileUtils
import com.umeng.socialize.UMShareAPI

import io.reactivex.disposables.Disposable

import java.io.File

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_video_make_completed.*

import org.litepal.LitePal

import unnamed.AdLoader2
import unnamed.AdUtils
import unnamed.AppConstants
import unnamed.AnalyticsTracker as AnalyticsTracker2
import unnamed.BitmapScaler
import unnamed.ChannelConfig
import unnamed.DensityUtils2
import unnamed.Event
import unnamed.EventBus
import unnamed.LoadingTask
import unnamed.EventTracker as Logger2
import unnamed.NetworkUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener as OnLoadMoreCallback
import unnamed.PreferenceHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.RequestCodes
import unnamed.DensityUtils2 as ScreenUtils3
import unnamed.ShareHelper
import unnamed.StringDecoder
import unnamed.UiHelper
import unnamed.UserVipManager
import unnamed.ActivityNavigator
import unnamed.ClickGuard
import unnamed.MoreMenuPopup

/**
 * Acts as the presenter's result callback, the click handler for every button, the scroll and app
 * bar listener that pauses playback, the load-more listener of the refresh layout and the click
 * listener of the recommendation grid.
 */
class VideoMakeCompletedActivity : BaseActivity(), RequestCodes.ResultCallback,View.OnClickListener, ScrollViewHasListener.ScrollListener, AppBarLayout.OnOffsetChangedListener,OnLoadMoreCallback,VideoListAdapter.OnVideoItemClickListener {
    /**
     * Created on first use; onViewReady attaches this activity to it before any request is made,
     * so results can reach onResult.
     */
    private val presenter by lazy {
        VideoMakeCompletedPresenter()
    }

    /**
     * onRestart runs its delayed popup check only while this is true, and both onRestart and
     * onResume clear it.
     */
    private var needRefreshOnRestart = false
    /**
     * True between onResume and onPause; the delayed block in onRestart checks it so the popup
     * logic runs only if the activity has not resumed within 200 ms.
     */
    private var isResumed = false
    private var needShareCheck = false

    private var videoListAdapter: VideoListAdapter? = null
    /**
     * While false, every gain of window focus calls handleWindowFocus.
     */
    private var isDataLoaded = false
    /**
     * Read from the intent. It replaces the export tip text with a single fixed message and adds
     * an extra click event when the home button is tapped.
     */
    private var isSaveOnly = false

    /**
     * Required input from the intent. Its outputPath is the player source, the path handed to
     * every export and the column value used by findUploadVideo.
     */
    var videoDetail: VideoDetailModel? = null

    /**
     * Stays 0 until read from the intent. It is compared with AppConstants request codes: code
     * 5002 shows the export button and the more menu, and any other value auto-saves the video and
     * shows the home button.
     */
    private var completedType = 0

    /**
     * None of the timers below is assigned in this class; onDestroy destroys each one that is
     * non-null.
     */
    private var loadTimer: AdLoader2? = null
    private var refreshTimer: AdLoader2? = null
    private var exportTimer: AdLoader2? = null
    private var hideTimer:AdLoader2? = null

    /**
     * Disposed in onDestroy if set.
     */
    private var disposable: Disposable? = null

    //当前的分享类型
    var shareType: Int = 0
    //待分享的视频路径
    var pendingPath: String? = null

    /**
     * Set just before each requestDailyRecord call and compared in onResult type 9 to choose which
     * branch stores today's date.
     */
    var lastRecordDate: String?=null

    /**
     * Cancelled in onDestroy if set.
     */
    var loadingTask: LoadingTask? = null

    /**
     * Recomputed by updateWaterMark. It is passed both to the preview player and to every export
     * task, so the shared file carries a watermark exactly when the preview shows one.
     */
    var waterMarkEnabled = true

    /**
     * Defaults apply when the intent has no size extras; together with the height they give the
     * preview aspect ratio and the export width.
     */
    var videoWidth: Int = 544
    var videoHeight: Int = 960

    /**
     * 1-based recommendation page. onLoadMore increments it, onFinish rolls it back after a failed
     * load, and a VIP purchase resets it to 1; a page-1 result replaces the list instead of
     * appending.
     */
    private var pageIndex:Int = 1
    /**
     * The same instance is handed to VideoListAdapter, so clearing it and calling
     * notifyDataSetChanged empties the grid, and onVideoItemClick indexes it by adapter position.
     */
    private val videoItems = arrayListOf<VideoItem>()
    /**
     * Holds only the recommended items of itemType 1 or 3, converted to VideoTemplateItem. It is
     * handed whole to VideoDetailActivity, so an item's index here can differ from its grid
     * position.
     */
    private var templateItems:ArrayList<VideoTemplateItem> = arrayListOf()




    /**
     * Setup order matters: intent data first, then the player, then a posted sizing pass that
     * needs measured views, then the presenter, the lists and the listeners.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {

        isSaveOnly = intent.getBooleanExtra(StringDecoder.decode("", ""), false)

        //埋点 视频生成完成页面
        AnalyticsTracker2.trackPageShow(StringDecoder.decode("", ""))

        if (intent.hasExtra(StringDecoder.decode("", ""))&& intent.getSerializableExtra(StringDecoder.decode("", ""))!=null) {
            videoDetail = intent.getSerializableExtra(StringDecoder.decode("", "")) as VideoDetailModel
        } else {
            showToast(R.string.toast_merge_video_faild)
            finish()
        }
        // The flow type is read only while still 0, so a value set earlier is not overwritten.
        if (completedType==0&& intent.hasExtra(
                StringDecoder.decode("", ""))) {
            completedType = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        }
        // Any failure while binding the player, including a null outputPath hitting the non-null
        // assertion, shows the merge-failed toast and finishes the activity.
        try {
            video_view.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            video_view.bindContainer(cv_make_completed)
            video_view.setVideoPath(videoDetail?.outputPath!!)
            video_view.autoPlay=true
        }catch (e:Exception){
            e.printStackTrace()
            showToast(R.string.toast_merge_video_faild)
            finish()
        }

        videoWidth = intent.getIntExtra(StringDecoder.decode("", ""), 544)
        videoHeight = intent.getIntExtra(StringDecoder.decode("", ""), 960)

        // Posted so the sizing runs after the container is laid out. Example with a 2000 px
        // screen: maxHeight = 940 and width = 940 * 544 / 960 = 532 in integer math. That gives
        // scale factors of about 532/544 ≈ 0.98 and 940/960 ≈ 0.98, and the logo drawable size is
        // multiplied by these to size the preview watermark.
        cv_make_completed_container.post {
            val maxHeight = (ScreenUtils3.getScreenHeight() * 0.47).toInt()
            val surfaceWidth = maxHeight * videoWidth / videoHeight
            val surfaceHeight = maxHeight
            (cv_make_completed_container.layoutParams as AppBarLayout.LayoutParams).apply {
                this.height = surfaceHeight
            }
            (cv_make_completed.layoutParams as RelativeLayout.LayoutParams).apply {
                this.height = surfaceHeight
                this.width = surfaceWidth
            }
            val scaleXFactor =
                ArithHelper.div(
                    surfaceWidth,
                    videoWidth,
                    2
                ).toFloat()
            val scaleYFactor =
                ArithHelper.div(
                    surfaceHeight,
                    videoHeight,
                    2
                ).toFloat()
            // Index 0 is scaled by the horizontal factor and index 1 by the vertical factor, so
            // the array is read as width then height.
            val originalSizeY = BitmapScaler.getDrawableSize(
                R.drawable.ic_video_mark_logo
            )

            video_view.setWaterMarkSize(
                (ArithHelper.mul(originalSizeY[0], scaleXFactor)).toInt(), (ArithHelper.mul(originalSizeY[1], scaleYFactor)).toInt()
            )

            //更新水印的显示
            updateWaterMark()
            // Runs after the preview and watermark sizes are set, so the save spinner and toolbar
            // state appear with the final layout.
            setupFloatLayout(surfaceHeight)
        }

        // Must come before setTemplateId and loadRecommendList, which need the attached view for
        // their callbacks; a missing template id is sent as an empty string.
        presenter.attachView(this)
        presenter.setTemplateId(videoDetail?.templateId ?: "")
        // The export button exists only in the 5002 flow; other flows save automatically in
        // setupFloatLayout instead.
        if (completedType==AppConstants.getRequestCode5002()){
            iv_export.isVisible=true
        }else{
            iv_export.isGone=true
        }
        initRefreshLayout()
        initRecyclerView()
        loadRecommendList()
        iv_back.setOnClickListener(this)
        iv_toolbar_more.setOnClickListener(this)
        iv_export.setOnClickListener(this)
        iv_share_wechat.setOnClickListener(this)
        iv_share_pyq.setOnClickListener(this)
        iv_share_douyin.setOnClickListener(this)
        iv_share_kuaishou.setOnClickListener(this)
        iv_share_qq.setOnClickListener(this)
        iv_share_weibo.setOnClickListener(this)
        iv_share_more.setOnClickListener(this)
        iv_water_mark.setOnClickListener(this)
        iv_cant_find_creation2.setOnClickListener(this)
        iv_call_home.setOnClickListener(this)
        app_layout.addOnOffsetChangedListener(this)
        iv_cant_find_creation.setOnClickListener(this)
        // Outside the 5002 flow, the daily record check also runs once on open; startShare runs it
        // again before each export.
        if (completedType!=AppConstants.getRequestCode5002()){
            checkDailyPopupFirst()
        }


    }

    /**
     * Transparent status bar with light icons and keyboard handling enabled, so the dark video
     * page shows under the status bar.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.white).statusBarDarkFont(false).transparentStatusBar()
            .keyboardEnable(true).init()
    }

    /**
     * Outside the 5002 flow, shows a spinning progress view and asks the presenter to save
     * outputPath. The callback stops the spinner and shows the export tip. In the 5002 flow
     * nothing is saved and only the more menu is shown.
     */
    private fun setupFloatLayout(surfaceHeight: Int) {
        if (completedType!=AppConstants.getRequestCode5002()){
            iv_toolbar_more.isGone=true
            iv_call_home.isVisible=true
            val animation = AnimationUtils.loadAnimation(this, R.anim.anim_loading).apply {
                interpolator = LinearInterpolator()
            }
            gv_dialog_process.isVisible=true
            tv_export_save_tip.text=StringDecoder.decode("", "")
            gv_dialog_process.startAnimation(animation)
            presenter.saveVideo(videoDetail?.outputPath) {
                gv_dialog_process.clearAnimation()
                gv_dialog_process.isGone=true
                tv_export_tip.isVisible=true
                updateExportTip()
            }
        } else {
            gv_dialog_process.isGone=true
            iv_toolbar_more.isVisible=true
            iv_call_home.isGone=true
        }

    }

    /**
     * Pull-to-refresh is off; only load-more is enabled, and it auto-triggers near the bottom,
     * calling onLoadMore on this activity. Load-more is disabled while the content does not fill
     * the screen.
     */
    private fun initRefreshLayout() {
        refresh_layout?.run {
            setEnableRefresh(false)
            setEnableLoadMoreWhenContentNotFull(false)
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
            setEnableLoadMore(true)
            setEnableAutoLoadMore(true)
            setNoMoreData(false)
            setOnLoadMoreListener(this@VideoMakeCompletedActivity)
        }
        UiHelper.applyStatusBarOffset(this,refresh_layout,false)
    }

    /**
     * Writes the id onto the local UploadVideo row found by outputPath and saves it; it does
     * nothing when no row exists.
     */
    private fun saveUserWorkId(userWorkId: String?) {
        findUploadVideo()?.apply {
            this.userWorkId = userWorkId
            this.save()
        }
    }


    /**
     * Compares the stored date string with today's date in the same yyyyMMdd_zh format. It asks
     * the presenter to record the day when nothing is stored yet or the dates differ, and only
     * logs when they match. lastRecordDate marks which case issued the request for onResult type
     * 9.
     */
    private fun checkDailyPopupFirst(){
        val now = DateTimeUtils.formatTime(
            DateTimeUtils.getCurrentTime(),
            DateTimeUtils.FormatTimeType.yyyyMMdd_zh
        )
        val store = PreferenceHelper.getString(StringDecoder.decode("",""))
        if (TextUtils.isEmpty(store)) {
            lastRecordDate=StringDecoder.decode("","")
            presenter.requestDailyRecord(StringDecoder.decode("",""))
        }else{
            if (store==now){
                Logger2.d(StringDecoder.decode("","")+now)
            }else{
                lastRecordDate=StringDecoder.decode("","")
                presenter.requestDailyRecord(StringDecoder.decode("",""))
            }
        }
    }

    /**
     * Same date comparison and request as checkDailyPopupFirst, called from startShare before each
     * export.
     */
    private fun checkDailyPopupSecond(){
        val now = DateTimeUtils.formatTime(
            DateTimeUtils.getCurrentTime(),
            DateTimeUtils.FormatTimeType.yyyyMMdd_zh
        )
        val store = PreferenceHelper.getString(StringDecoder.decode("",""))
        if (TextUtils.isEmpty(store)) {
            lastRecordDate=StringDecoder.decode("","")
            presenter.requestDailyRecord(StringDecoder.decode("",""))
        }else{
            if (store==now){
                Logger2.d(StringDecoder.decode("","")+now)
            }else{
                lastRecordDate=StringDecoder.decode("","")
                presenter.requestDailyRecord(StringDecoder.decode("",""))
            }
        }
    }

    /**
     * Save-only mode sets a single tip and skips the VIP check. Otherwise VIP users get both tip
     * texts replaced, and others get only the save tip.
     */
    private fun updateExportTip(){
        if (isSaveOnly) {
            tv_export_save_tip.text=StringDecoder.decode("", "")
            return
        }
        if (UserVipManager.isVip()){
            tv_export_tip.text=StringDecoder.decode("", "")
            tv_export_save_tip.text=StringDecoder.decode("", "")
        }else{
            tv_export_save_tip.text=StringDecoder.decode("", "")
        }
    }

    /**
     * The player gets the first chance to consume back. Then, for flow codes 5001, 5003, 5004 and
     * 5005, an EventBusClose is posted so subscribers can close before this activity finishes.
     */
    override fun goBack() {
        if (video_view.interceptBack()) {
            return
        }
        if (completedType == AppConstants.getRequestCode5003()
            || completedType == AppConstants.getRequestCode5004()
            ||completedType==AppConstants.getRequestCode5001()
            || completedType==AppConstants.getRequestCode5005()){
         EventBus.getDefault().post(EventBusClose())
        }
        super.goBack()
    }


    /**
     * 导出视频成功 弹窗
     */
    private fun showExportSuccessDialog() {
      // Single-button confirmation; the button only dismisses the dialog.
      showConfirmDialog(getString(R.string.toast_export_video_success),getString(R.string.confirm),DialogInterface.OnClickListener { dialog, which ->
          dialog?.dismiss()
      })
    }


    /**
     * Dispatches a share id to the matching ShareHelper call and tracks the share. 2002 passes no
     * path or title, and 2003 also sends a SaveGroupRequest with the template id. Ids without a
     * branch here (2000, 2006, 2008) do nothing.
     */
    private fun shareVideo(shareId: Int, path: String) {
        when(shareId){
             2001->{
                 val title = getString(R.string.text_share_video)
                 ShareHelper.shareToWechat(
                     this, path, title
                 )
                 trackShareEvent(StringDecoder.decode("",""))
            }
            2003->{
                val title = getString(R.string.text_share_video)
                ShareHelper.shareToDouyin(
                    this, path, title
                )
                trackShareEvent(StringDecoder.decode("",""))
                RetrofitHelper.request(
                    StringDecoder.decode("",""),
                    SaveGroupRequest(videoDetail?.templateId ?: "")
                )

            }
            2002->{
                ShareHelper.shareToMoments(this)
                trackShareEvent(StringDecoder.decode("",""))
            }
            2007->{
                val title = getString(R.string.text_share_video)
                ShareHelper.shareToWeibo(
                    this, path, title
                )
                trackShareEvent(StringDecoder.decode("",""))
            }
            2004->{
                val title = getString(R.string.text_share_video)
                ShareHelper.shareToKuaishou(
                    this, path, title
                )
                trackShareEvent(StringDecoder.decode("",""))
            }
            2005->{
                val title = getString(R.string.text_share_video)
                ShareHelper.shareToQq(
                    this, path, title
                )
                trackShareEvent(StringDecoder.decode("",""))
            }
        }
    }

    /**
     * Runs only when findUploadVideo returns a row; with no local row none of the branches run.
     * 2001 and 2002 also remember shareType and pendingPath, 2000 shows the export-success dialog,
     * and 2008 opens the system share to another app instead of shareVideo.
     */
    private fun handleShareAction(path: String, shareId: Int, width: Int) {
        findUploadVideo()?.let { video->
            when(shareId){
                2000->{
                    hideLoading()
                    showExportSuccessDialog()
                }
                2001->{

                    hideLoading()
                    shareType=2001
                    pendingPath=path
                    shareVideo(shareId, path)
                }
                2003->{
                    hideLoading()
                    shareVideo(shareId, path)
                }
                2002->{
                    shareType=2002
                    pendingPath=path
                    shareVideo(shareId, path)
                }
                2007->{
                    hideLoading()
                    shareVideo(shareId, path)
                }
                2004->{
                    hideLoading()
                    shareVideo(shareId, path)
                }
                2005->{
                    hideLoading()
                    shareVideo(shareId, path)
                }
                2006->{
                    hideLoading()
                    shareVideo(shareId, path)
                }
                2008->{
                    hideLoading()
                    val title = getString(R.string.text_share_video)
                    ShareHelper.shareToOtherApp(
                        this, path, title
                    )
                    trackShareEvent(StringDecoder.decode("",""))
                }
            }
        }
    }

    /**
     * Watermarking is on for non-VIP users outside the MV and clip types. The swinging badge also
     * needs ChannelConfig not to be disabled, while the preview player follows waterMarkEnabled
     * alone. The badge rotates between -10 and 10 degrees about its center every 400 ms, reversing
     * forever.
     */
    private fun updateWaterMark() {
        waterMarkEnabled = !UserVipManager.isVip() && !isMvOrClip
        if (waterMarkEnabled&&!ChannelConfig.isDisabled()&& !isMvOrClip) {
            val rotateAnimation = RotateAnimation(
                -10.0F,
                10.0F,
                Animation.RELATIVE_TO_SELF,
                0.5F,
                Animation.RELATIVE_TO_SELF,
                0.5F
            )
            rotateAnimation.interpolator = LinearInterpolator()
            rotateAnimation.duration = 400
            rotateAnimation.repeatCount = Animation.INFINITE
            rotateAnimation.repeatMode = Animation.REVERSE
            iv_water_mark?.startAnimation(rotateAnimation)
            iv_water_mark_tip?.visibility = View.VISIBLE
            iv_water_mark?.setImageResource(R.mipmap.ic_has_water_mask_new)
        } else {
            iv_water_mark?.clearAnimation()
            iv_water_mark?.visibility = View.GONE
            iv_water_mark_tip?.visibility = View.GONE
        }
        //更新预览
        video_view.setWaterMark(waterMarkEnabled)
    }

    /**
     * 分享事件埋点
     */
    private fun trackShareEvent(channel: String) {
        // Skipped when no track info has been set.
        AnalyticsTracker2.getTrackInfo()?.let {
            AnalyticsTracker2.trackShare(StringDecoder.decode("",""), it, channel)
        }
    }

    /**
     * 点击事件埋点
     */
    fun trackClickEvent(action: String) {
        // Sends the given action only when track info exists.
        AnalyticsTracker2.getTrackInfo()?.let {
            AnalyticsTracker2.track(action, it)
        }
    }

    /**
     * 打开模板详情
     */
    private fun openTemplateDetail(item: VideoItem, position: Int) {
        // Finds where the clicked item sits in templateItems by template id, or -1 when it is
        // absent. It passes both that index and the grid position to VideoDetailActivity, then
        // sets and sends track info built from the item.
        val index = templateItems.indices.firstOrNull {
            templateItems[it].templateId==item.id
        }?:-1
        item.name
        val intent = Intent(getCurrentContext(), VideoDetailActivity::class.java).apply {
            putExtra(StringDecoder.decode("",""), templateItems)
            putExtra(StringDecoder.decode("",""), 3)
            putExtra(StringDecoder.decode("",""), StringDecoder.decode("",""))
            putExtra(StringDecoder.decode("",""), position)
            putExtra(StringDecoder.decode("",""), index)
        }
        startPage(intent)
        //模板点击事件预埋
        AnalyticsTracker2.setTrackInfo(VideoEffectTrackInfo.fromVideoItem(item, StringDecoder.decode("",""),isMvOrClip))
        AnalyticsTracker2.getTrackInfo()?.let {
            AnalyticsTracker2.track(if (isMvOrClip) StringDecoder.decode("","") else StringDecoder.decode("",""), it)
        }
    }

    /**
     * Reads the open-type extra, defaulting to 2000. 2001 maps to camera-completed, 5003 to clip,
     * 5004 to MV clip, and anything else to the generic video-completed event id.
     */
    override fun getSensorEventId(): String? {
        val openType= intent.getIntExtra(StringDecoder.decode("",""),2000)
        return when(openType){
            2001-> getString(R.string.sensor_event_id_camera_completed)
            AppConstants.getRequestCode5003()-> getString(R.string.sensor_event_id_clip_completed)
            AppConstants.getRequestCode5004()-> getString(R.string.sensor_event_id_mv_clip_completed)
            else-> getString(R.string.sensor_event_id_video_completed)
        }
    }

    /**
     * 打开更多推荐
     */
    private fun openRecommendItem(item: VideoItem, position: Int) {
        // Converts the recommended item to ad info and passes it to handleRecommend; the two
        // property reads before it have no effect.
        item.id
        item.redirectUrl
        handleRecommend(AdUtils.toAdInfo(item))
    }

    /**
     * Uses the same open-type mapping as getSensorEventId, returning titles instead of ids.
     */
    override fun getSensorTitle(): String {
        val openType= intent.getIntExtra(StringDecoder.decode("",""),2000)
            return when(openType){
                2001-> getString(R.string.sensor_title_camera_completed)
                AppConstants.getRequestCode5003()-> getString(R.string.sensor_title_clip_completed)
                AppConstants.getRequestCode5004()-> getString(R.string.sensor_title_mv_clip_completed)
                else-> getString(R.string.sensor_title_video_completed)
            }

    }

    override fun getSensorSourceName(): String? {
        return null
    }

    /**
     * 1009 returns from VipActivity after a purchase: the watermark is re-evaluated, the save tip
     * reset and the recommendations reloaded from page 1. 1012 confirms a share and 1007 goes to
     * the main screen. Every other result goes to UMShareAPI so its share callbacks complete.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            //水印vip成功
            requestCode == 1009 && resultCode == Activity.RESULT_OK -> {
                updateWaterMark()
                tv_export_save_tip.text=StringDecoder.decode("", "")
                pageIndex=1
                loadRecommendList()
            }
            //分享成功
            requestCode == 1012 && resultCode == Activity.RESULT_OK -> {
                showToast(R.string.toast_share_success)
            }
            requestCode == 1007 && resultCode  == RESULT_OK -> {
                ActivityNavigator.navigateToMain(this)
            }
            else->{
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
            }
        }

    }

    override fun onClick(v: View) {
        // Drops taps that ClickGuard reports as too fast, so double taps do not start two exports
        // or pages.
        if (ClickGuard.isFastClick()){
            return
        }
       when(v.id){
           R.id.iv_back->{
               goBack()
               trackClickEvent(StringDecoder.decode("",""))
           }
           R.id.iv_export,R.id.iv_share_wechat,R.id.iv_share_pyq,R.id.iv_share_douyin,R.id.iv_share_kuaishou,R.id.iv_share_qq,R.id.iv_share_weibo,R.id.iv_share_more->{
                onShareClick(v)
           }
           // Opens the VIP page with request code 1009, whose success result is handled in
           // onActivityResult.
           R.id.iv_water_mark->{
                VipActivity.start(
                    this,
                    null,
                    1009,
                    sourceFlag = StringDecoder.decode("","")
                )
                AnalyticsTracker2.getTrackInfo()?.let {
                    AnalyticsTracker2.trackPageClick(StringDecoder.decode("",""), StringDecoder.decode("",""), info = it)
                }

            }
           R.id.iv_toolbar_more->{
               // Preview mode means the open-type extra is missing or equals 2000.
               val isPreviewMode=intent.getIntExtra(StringDecoder.decode("",""),2000)==2000
               // The popup takes three actions in order: open the template again, delete the
               // creation after a confirmation, and export with id 2000.
               MoreMenuPopup.getInstance().show(this,v,isPreviewMode,completedType!=AppConstants.getRequestCode5002(),{
                   MoreMenuPopup.getInstance().dismiss()
                   intent.getIntExtra(StringDecoder.decode("",""),2000)
                   findUploadVideo()?.let {video->
                        val removedTemplateId = video.templateId
                        val removedTemplateName = video.title
                        // Proceeds only when the stored row has both a template id and a title. In
                        // the 5002 flow it opens VideoDetailActivity with a one-item list at
                        // position 0; otherwise it just finishes.
                        if (isValid(removedTemplateId)&& isValid(
                                removedTemplateName)) {
                           if (completedType==AppConstants.getRequestCode5002()){
                               val currentDetail = VideoTemplateItem()
                               currentDetail.apply {
                                   templateId=video.templateId
                                   templateName=video.title
                                   this.coverUrl=video.coverUrl
                                   templateLockType=video.templateLockType
                               }
                               val intent = Intent(this, VideoDetailActivity::class.java).apply {
                                   putExtra(
                                       StringDecoder.decode("",""),
                                       arrayListOf(currentDetail)
                                   )
                                   putExtra(StringDecoder.decode("",""), video.categoryName)
                                   putExtra(StringDecoder.decode("",""),
                                       0
                                   )
                                   putExtra(StringDecoder.decode("",""), 0)

                               }
                               launchPage(intent, true)
                           }else{
                               finish()
                           }
                        }
                   }
               },{

                   //确认
                   val dialogOnClickListener =
                       DialogInterface.OnClickListener { dialog, which ->
                           //删除素材
                           findUploadVideo()?.let {video ->
                               videoDetail?.templateName
                               // Removes the video file, the cover file if present and the
                               // database row, then posts event 20018 and finishes. All of this is
                               // skipped when no local row is found.
                               FileUtils.deleteFile(video.filePath)
                               try {
                                   if (File(video.coverUrl).exists()) {
                                       FileUtils.deleteFile(video.coverUrl)
                                   }
                               } catch (e: Exception) {
                                   e.printStackTrace()
                               }
                               video.delete()
                               EventBus.getDefault().post(Event<Any>(20018))
                               finish()
                           }
                       }

                   showDialog(  StringDecoder.decode("",""), getString(R.string.confirm), dialogOnClickListener,getString(R.string.cancel),
                       null)
                   MoreMenuPopup.getInstance().dismiss()
               }, {
                   startShare(videoDetail?.outputPath!!,2000)
                   MoreMenuPopup.getInstance().dismiss()
               })
           }
           // Returns to MainActivity and posts event 10025; save-only mode also sends an extra
           // click event.
           R.id.iv_call_home->{
               AppContext.getInstance().backToActivity(MainActivity::class.java)
               EventBus.getDefault().post(Event<Any>(10025))
               trackClickEvent(StringDecoder.decode("",""))
               if (isSaveOnly){
                   AnalyticsTracker2.trackClickEvent(StringDecoder.decode("",""), StringDecoder.decode("",""), null,"",  AnalyticsTracker2.getTrackInfo())
               }

           }
           // Both not-found buttons open SimpleActivity and close the more menu if it is showing.
           R.id.iv_cant_find_creation,R.id.iv_cant_find_creation2->{
               startPage(Intent(
                   this,
                   SimpleActivity::class.java
               ).apply {
                   putExtra(
                       StringDecoder.decode("",""),
                       StringDecoder.decode("",""))
               })
               MoreMenuPopup.getInstance().dismiss()
           }
       }
    }

    /**
     * Maps each button to a publish type: export 2000, 2001 through 2005 for the five named apps
     * in button order, weibo 2007 and more 2008. Only 2001 and 2002 check connectivity first and
     * stop with a toast when it fails.
     */
    private fun onShareClick(v: View?) {
        when(v?.id){
            R.id.iv_export->{
                startShare(videoDetail?.outputPath!!,2000)
            }
            R.id.iv_share_wechat->{
                //检查网络状态
                if (!NetworkUtils.is2GConnected(AppContext.getInstance())) {
                    showToast(R.string.toast_network_error)
                    return
                }
                needShareCheck=false
                startShare(videoDetail?.outputPath!!,2001)

            }
            R.id.iv_share_pyq->{
                //检查网络状态
                if (!NetworkUtils.is2GConnected(AppContext.getInstance())) {
                    showToast(R.string.toast_network_error)
                    return
                }
                needShareCheck=false
                startShare(videoDetail?.outputPath!!,2002)
            }
            R.id.iv_share_douyin->{
                startShare(videoDetail?.outputPath!!,2003)
            }
            R.id.iv_share_kuaishou->{
                startShare(videoDetail?.outputPath!!,2004)
            }
            R.id.iv_share_qq->{
                startShare(videoDetail?.outputPath!!,2005)
            }
            R.id.iv_share_weibo->{
                startShare(videoDetail?.outputPath!!,2007)
            }
            R.id.iv_share_more->{
                startShare(videoDetail?.outputPath!!,2008)
            }
        }
    }

    /**
     * Records the type, pauses playback and runs the daily check, then exports with the current
     * watermark flag and the video width as both width and maximum width. A result resolution of
     * 720 becomes 2 and any other becomes 1 before being passed to handleShareAction.
     */
    private fun startShare(path: String, publishType: Int) {
        shareType=publishType
        video_view.pausePlay()
        checkDailyPopupSecond()
        val request =
            VideoMakeCompletedPresenter.ExportTask<String>().setPath(path).setShareType(publishType).setForDouyin(2003==publishType)
                .setWidth(videoWidth).setMaxWidth(videoWidth).setWaterMark(waterMarkEnabled)
        presenter.exportVideo(request) { result ->
            val resolution = if (result.getResolution() == 720) 2 else 1
            handleShareAction(result.getOutputPath()!!, publishType, resolution)
        }
    }

    /**
     * Queries LitePal for UploadVideo rows whose column matches outputPath, in the given order. It
     * returns the first row, or null when none match or outputPath is null.
     */
    private fun findUploadVideo(): UploadVideo? {
        val uploadVideos = LitePal.where(
            StringDecoder.decode("",""), videoDetail?.outputPath
        ).order(StringDecoder.decode("","")).find(UploadVideo::class.java)
        return if (uploadVideos.isNotEmpty()) {
            uploadVideos[0]
        } else {
            null
        }
    }


    override fun getLayoutId(): Int =
        R.layout.activity_video_make_completed

    /**
     * Frees the player, subscriptions, loading task, timers and the share API instance; the
     * null-safe calls let unset members be skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        video_view.release()
        disposable?.dispose()
        loadingTask?.cancel()
        loadTimer?.destroy()
        refreshTimer?.destroy()
        exportTimer?.destroy()
        hideTimer?.destroy()
        UMShareAPI.get(this).release()
    }

    /**
     * Pauses once the app bar has scrolled at least the player's bottom edge out of view. Example:
     * bottom 900 and offset -950 gives 950 >= 900, so playback pauses. A height of 0 before layout
     * is ignored.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val height = video_view.bottom
        Logger2.d(StringDecoder.decode("","")+ abs(verticalOffset)+StringDecoder.decode("","")+height)
        if (abs(verticalOffset) >= height && height != 0) {
            video_view.pausePlay()
        }
    }

    /**
     * Consumes every menu item. Home additionally posts EventBusClose for flow codes 5003, 5004
     * and 5001.
     */
    @SuppressLint("MissingSuperCall")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (completedType == AppConstants.getRequestCode5003()
                    || completedType == AppConstants.getRequestCode5004()
                    ||completedType==AppConstants.getRequestCode5001()){
                    EventBus.getDefault().post(EventBusClose())
                }
            }
        }
        return true
    }

    /**
     * Unless the player is set to keep playing, playback pauses and is blocked until onResume
     * allows it again.
     */
    override fun onPause() {
        super.onPause()
        isResumed = false
        if (!video_view.isKeepPlaying()) {
            video_view.pausePlay()
            video_view.setCanPlay(false)
        }

    }

    /**
     * The 200 ms delay lets onResume run first. If the activity still has not resumed, checkPopup
     * runs and a popup is shown using the userWorkId and popupType saved from result type 8,
     * provided both are valid and the type matches one of two values.
     */
    override fun onRestart() {
        super.onRestart()
        if (needRefreshOnRestart) {
            needRefreshOnRestart = false
            video_view.postDelayed({
                if (!isResumed) {
                    checkPopup(StringDecoder.decode("",""))
                    val userWorkId = videoDetail?.userWorkId
                    val popUpType = videoDetail?.popupType
                    if (isValid(userWorkId)&& isValid(popUpType)
                        && (popUpType == StringDecoder.decode("","")
                        || popUpType == StringDecoder.decode("",""))){
                        getPopupHelper().showPopup(userWorkId,popUpType)
                    }
                }
            }, 200)
        }
    }

    /**
     * Clears the restart flag and re-enables playback. Player errors are only printed, so resuming
     * never crashes the screen.
     */
    override fun onResume() {
        super.onResume()
        needRefreshOnRestart = false
        isResumed = true
        try {
            video_view.resumePlay()
            video_view.setCanPlay(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Focus gains call handleWindowFocus only while isDataLoaded is false.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && !isDataLoaded) {
            handleWindowFocus(StringDecoder.decode("",""))
        }
    }

    /**
     * Type 7 is a recommendation page. Load-more state follows hasNext, page 1 clears both lists
     * first, and each category's templates are flattened into one appended list. An empty page
     * hides the grid but keeps earlier items.
     */
    override fun onResult(operateType: Int, result: HttpResult<*>) {
        when(operateType){
            7-> {
                val recommendVideoResponse = result.data as RecommendVideoResponse

                finishLoading(recommendVideoResponse.isHasNext())
                if (hasData(recommendVideoResponse.videos))
                {
                    if (pageIndex == 1) {
                        templateItems.clear()
                        videoItems.clear()
                        videoListAdapter?.notifyDataSetChanged()
                    }
                    val videoList = arrayListOf<VideoItem>()
                    recommendVideoResponse.videos.forEach { videoCategory->
                        if (hasData(videoCategory.videoTemplates))
                        {
                            videoCategory.videoTemplates.forEach { video->
                                videoList.add(video)
                                // Only item types 1 and 3 become VideoTemplateItem entries, which
                                // is why templateItems and videoItems indices can differ.
                                if (video.itemType == 1||video.itemType == 3){
                                    val templateItem = VideoTemplateItem()
                                    templateItem.exchangeByVideoItem(video)
                                    this.templateItems.add(templateItem)
                                }
                            }
                        }
                    }
                    videoListAdapter?.addData(videoList)

                    line_bottom.visibility=View.VISIBLE
                    tv_like.visibility=View.VISIBLE
                    rv_bottom.visibility=View.VISIBLE
                } else{
                    rv_bottom.visibility=View.GONE
                }
            }
            // Type 9 confirms the daily record; today's date is stored under a key chosen by
            // lastRecordDate so the next check sees the day as done.
            9->{
               if (lastRecordDate==StringDecoder.decode("","")){
                   val now = DateTimeUtils.formatTime(
                       DateTimeUtils.getCurrentTime(),
                       DateTimeUtils.FormatTimeType.yyyyMMdd_zh
                   )
                   PreferenceHelper.putString(StringDecoder.decode("",""), now)
                   Logger2.d(StringDecoder.decode("","")+now)
               }else{
                   val now = DateTimeUtils.formatTime(
                       DateTimeUtils.getCurrentTime(),
                       DateTimeUtils.FormatTimeType.yyyyMMdd_zh
                   )
                   PreferenceHelper.putString(StringDecoder.decode("",""), now)
               }
            }
            // Type 8 keeps the work id and popup type for onRestart and saves the id into the
            // local row; a result without a valid id is ignored.
            8->{
                val responBody=result.data as CompletedNotifyResponse
                if (isValid(responBody.userWorkId)) {
                    videoDetail?.userWorkId = responBody.userWorkId
                    videoDetail?.popupType = responBody.popupType
                    saveUserWorkId(responBody.userWorkId!!)
                }
            }

        }
    }

    override fun onMessage(message: String) {
        // 消息无需处理
    }

    /**
     * True only when videoDetail exists and its videoType is 2 or 3; such videos never get a
     * watermark.
     */
    private val isMvOrClip: Boolean
        get() = videoDetail != null && (videoDetail?.videoType== 2||videoDetail?.videoType== 3)


    /**
     * Two-column grid with 16 dp gaps and a 4 dp edge. Nested scrolling is off so the outer scroll
     * view moves the grid, and the adapter is bound to videoItems itself.
     */
    private fun initRecyclerView() {
        videoListAdapter=VideoListAdapter(R.layout.item_video_list, videoItems,StringDecoder.decode("",""),1)
        rv_bottom.layoutManager = GridLayoutManager(getCurrentContext(), 2)
        val itemSpacing = ScreenUtils3.dp2px(16f)
        rv_bottom.addItemDecoration(VideoListItemDecoration(itemSpacing, itemSpacing, itemSpacing).apply {
            setEdgeSpace(DensityUtils2.dpToPx(4, this@VideoMakeCompletedActivity))
        })
        rv_bottom.setHasFixedSize(true)
        rv_bottom.isNestedScrollingEnabled = false
        videoListAdapter?.setRecommendMode(true)
        videoListAdapter?.bindToRecyclerView(rv_bottom)
        videoListAdapter?.setOnVideoItemClickListener(this)
    }
    /**
     * Same pause rule as onOffsetChanged, driven by the outer scroll position.
     */
    override fun onScrolled(dy: Int) {
        val maxHeight = video_view.bottom
        if (dy > maxHeight && maxHeight != 0) {
            video_view.pausePlay()
        }
    }
    /**
     * Requests page pageIndex with 10 items for the current template id, or an empty id.
     */
    private fun loadRecommendList() {
       presenter.loadRecommendVideos(VideoListRequest(pageIndex,10,videoDetail?.templateId?:""))
    }
    /**
     * 结束加载
     * @param canLoadMore 是否可以加载更多
     */
    private fun finishLoading(canLoadMore: Boolean) {
        // When no next page exists, load-more is closed into its no-more-data state; otherwise it
        // is reopened.
        refresh_layout.apply {
            finishRefresh()
            finishLoadMore()
            if (!canLoadMore) {
                finishLoadMore(true)
                finishLoadMoreWithNoMoreData()
                setNoMoreData(true)
            } else {
                setNoMoreData(false)
            }
        }
    }

    /**
     * Rolls back the page that failed so the next load-more asks for it again. Example: page 3
     * fails, pageIndex becomes 2, and the next onLoadMore requests 3.
     */
    override fun onFinish() {
        if (pageIndex > 1) pageIndex--
        refresh_layout?.apply {
            finishRefresh()
            finishLoadMore()
        }
    }

    /**
     * Out-of-range positions are ignored. Type 1 opens template detail, type 2 opens the
     * recommended content, and other types, including 3, do nothing.
     */
    override fun onVideoItemClick(view: View?, position: Int) {
        if (position < 0 || position >= videoItems.size) {
            return
        }
        val item: VideoItem = videoItems[position]
        when (item.itemType) {
            1 -> {
                openTemplateDetail(item,position)
            }
            2 -> {
                openRecommendItem(item,position)
            }
        }
    }

    /**
     * Advances the page and requests it; a page-1 reset elsewhere makes the next result replace
     * the list.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        loadRecommendList()
        refresh_layout?.setEnableLoadMore(true)
    }
}

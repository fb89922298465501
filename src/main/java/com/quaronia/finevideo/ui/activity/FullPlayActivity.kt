/*
 * Plays one video in full screen, taking its source either from a locally stored upload found
 * through LitePal or from a play auth returned by the server. onViewReady configures the
 * DesPlayView, reads three intent extras and then chooses the source: a null video id means a
 * local lookup by file path, otherwise a request whose success callback sets an Aliyun play auth.
 * The request's Disposable is kept so onDestroy can cancel it before releasing the player, and
 * onPause pauses playback.
 */
package com.quaronia.finevideo.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.PlayRequest
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.widget.paly.DesPlayView
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.actvity_full_start.*
import org.litepal.LitePal
import unnamed.ApiSubscriber
import unnamed.StringDecoder

/**
 * 全屏播放
 */
class FullPlayActivity : BaseActivity() {

    companion object {
        @JvmField
        val TAG = StringDecoder.decode("", "")
    }

    var disposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.actvity_full_start
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_my_play_full)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_my_play_full)
    }

    override fun getSensorSourceName(): String? {
        return null
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        video_view.setup(
            true,
            FileUtils.getCacheDir(),
            3600,
            50
        )
        video_view.setAutoPlay(true)
        val playVideoId = intent.getStringExtra(StringDecoder.decode("", ""))
        val coverUrl = intent.getStringExtra(StringDecoder.decode("", ""))
        val filePath = intent.getStringExtra(StringDecoder.decode("", ""))
        // Tapping the top bar closes the activity.
        video_view.getMDesTopView()?.setClickListener{
            finish()
        }
        // The mode is fixed to Full, and the full-screen toggle and bottom progress bar are hidden
        // while the bottom controls stay visible.
        video_view.setMCurrentScreenMode(DesPlayView.ScreenMode.Full)
        video_view.getMBottomView()?.mFullStateBtn?.visibility = View.GONE
        video_view.getMBottomProgress()?.visibility = View.GONE
        video_view.getMBottomView()?.visibility = View.VISIBLE
        video_view.getMDesTopView()?.setTopVisible(false)
        video_view.setCoverUrl(coverUrl)
        // A null video id selects local playback; if the file path is also empty, no source is set
        // at all.
        if (playVideoId == null){
            if (!TextUtils.isEmpty(filePath)){
                val uploadVideos = LitePal.where(
                    StringDecoder.decode("", "")
                    , filePath
                ).find(UploadVideo::class.java)
                // Only the first matching UploadVideo record is played; with no match the user
                // gets a toast and the activity finishes.
                if (uploadVideos.isNotEmpty()) {
                    video_view.setVideoPath(uploadVideos[0].filePath)
                }else{
                    showToast(R.string.toast_video_no_upload)
                    finish()
                }
            }
        }else{
            // The request carries the video id, the file path and a constant 2; the subscription
            // is stored so onDestroy can cancel it if the reply has not arrived.
            this.disposable = RetrofitHelper.request(
                StringDecoder.decode("", ""),
                PlayRequest(playVideoId, filePath, 2),
                object : ApiSubscriber<HttpResult<PlayResponse>>() {
                    // Builds the Aliyun auth from the returned video id and play auth, then hands
                    // it to the player, which starts because auto-play was enabled.
                    override fun onSuccess(result: HttpResult<PlayResponse>) {
                        val aliyunPlayAuth = AliyunPlayAuth.AliyunPlayAuthBuilder();
                        aliyunPlayAuth.setVid(result.data.videoMeta.videoId);
//设置播放凭证
                        aliyunPlayAuth.setPlayAuth(result.data.playAuth)
                        video_view.setPlayAuth(aliyunPlayAuth.build())
                    }
                }
            )
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .reset()
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .init()
    }

    /**
     * Disposing first stops a late onSuccess from reaching video_view after it has been released.
     */
    override fun onDestroy() {
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        video_view.release()
        super.onDestroy()
    }

    override fun onPause() {
        video_view.pause()
        super.onPause()
    }

}

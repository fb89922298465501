/*
 * Backs the finished-video page. File work, such as copying into the public album directory or
 * making a share copy, runs through inBackground on the io scheduler and returns on the main
 * thread. Network calls go through request, which sends failures to onMessage. Successes reach the
 * view through onResult with a code: 8 for the finish notice after saving, 7 for recommendations,
 * 9 for the daily record. Call setTemplateId before saveVideo, because the finish notice carries
 * whatever templateId holds at that moment.
 */
package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CompletedNotifyResponse
import com.quaronia.finevideo.http.bean.DailyRecordRequest
import com.quaronia.finevideo.http.bean.FinishNotifyRequest
import com.quaronia.finevideo.http.bean.RecommendVideoResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import unnamed.ApiSubscriber
import unnamed.ApiUrls
import unnamed.BasePresenter
import unnamed.RequestCodes

/**
 * 视频完成页的 Presenter：把作品存进相册并通知服务端（8），推荐模板（7），每日记录（9），导出要分享的视频
 */
class VideoMakeCompletedPresenter : BasePresenter<RequestCodes.ResultCallback> {

    private var view: RequestCodes.ResultCallback? = null
    /**
     * Starts empty and is read only when saveVideo sends the finish notice.
     */
    private var templateId = ""

    override fun attachView(view: RequestCodes.ResultCallback) {
        this.view = view
    }

    fun setTemplateId(templateId: String) {
        this.templateId = templateId
    }

    /** 记下今天的 [recordType]（同 requestDailyRecord） */
    fun requestData(recordType: String) = requestDailyRecord(recordType)

    /** 把视频复制进相册，完成后回调 [done]，再通知服务端作品已完成 */
    fun saveVideo(path: String?, done: () -> Unit) {
        // A null path returns at once, and done is never called.
        val source = File(path ?: return)
        // The copy keeps the source file name. The finish notice is sent only after the copy
        // succeeds; if copyFile throws, onMessage shows the error and neither done nor the notice
        // runs.
        inBackground({ FileUtils.copyFile(source, FileUtils.getPublicDir() + File.separator + source.name) }) {
            done()
            request(ApiUrls.FINISH_NOTIFY, FinishNotifyRequest(templateId), 8, object : ApiSubscriber<HttpResult<CompletedNotifyResponse>>() {
                override fun onSuccess(result: HttpResult<CompletedNotifyResponse>) {
                    view?.onResult(8, result)
                }
            })
        }
    }

    /** 一页推荐模板 */
    fun loadRecommendVideos(request: VideoListRequest) {
        request(ApiUrls.VIDEO_RECOMMEND, request, 7, object : ApiSubscriber<HttpResult<RecommendVideoResponse>>() {
            override fun onSuccess(result: HttpResult<RecommendVideoResponse>) {
                view?.onResult(7, result)
            }
        })
    }

    /** 记下今天的 [recordType] */
    fun requestDailyRecord(recordType: String) {
        request(ApiUrls.VIDEO_DAILY_UPDATE_LIST, DailyRecordRequest(recordType), 9, object : ApiSubscriber<HttpResult<Any>>() {
            override fun onSuccess(result: HttpResult<Any>) {
                view?.onResult(9, result)
            }
        })
    }

    /** 导出要分享的视频：复制成输出目录里的分享文件，完成后把带输出地址和分辨率的任务交给 [done] */
    fun <T> exportVideo(task: ExportTask<T>, done: (ExportTask<T>) -> Unit) {
        // As in saveVideo, a null source returns without calling done.
        val source = File(task.source ?: return)
        inBackground({
            // The output directory is created if it is missing, before the copy.
            val dir = File(FileUtils.outputDirectory()).apply { mkdirs() }
            task.apply {
                // The file name combines share type and source name; for example, type 2 and
                // clip.mp4 give share_2_clip.mp4. output takes the path of the file that copyFile
                // returns.
                output = FileUtils.copyFile(source, File(dir, "share_" + type + "_" + source.name).path).path
                // The resolution is width capped at maxWidth; for example, width 1080 with
                // maxWidth 720 gives 720. If maxWidth was never set it is 0, and so is the result.
                outputResolution = minOf(width, maxWidth)
            }
        }, done)
    }

    private fun <R : Any> inBackground(work: () -> R, done: (R) -> Unit) {
        // The R : Any bound keeps work's result non-null, which RxJava's fromCallable requires of
        // the returned value.
        Observable.fromCallable(work)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(done) { view?.onMessage(it.message ?: "") }
    }

    private fun <T> request(path: String, body: Any, type: Int, subscriber: ApiSubscriber<T>) {
        RetrofitHelper.request(path, body, subscriber) {
            view?.onMessage(it.message ?: "")
            // Only a failed recommendation request (type 7) also calls onFinish; the other request
            // types show just the message.
            if (type == 7) view?.onFinish()
        }
    }

    /**
     * 导出任务：源视频、分享方式（抖音另有要求）、宽度和最大宽度、是否带水印；完成后带上输出地址和分辨率。
     * 本构建没有视频编码器：输出是源视频的副本，水印只在预览上，不进文件。
     */
    class ExportTask<T> {
        internal var source: String? = null
        internal var type = 0
        private var douyin = false
        internal var width = 0
        internal var maxWidth = 0
        private var mark = false
        /**
         * output and outputResolution are filled by exportVideo on completion. Until then the
         * getters return null and 0.
         */
        internal var output: String? = null
        internal var outputResolution = 0

        /**
         * Each setter returns the task itself, so calls can be chained.
         */
        fun setPath(path: String?) = apply { source = path }
        fun setShareType(shareType: Int) = apply { type = shareType }
        fun setForDouyin(forDouyin: Boolean) = apply { douyin = forDouyin }
        fun setWidth(width: Int) = apply { this.width = width }
        fun setMaxWidth(maxWidth: Int) = apply { this.maxWidth = maxWidth }
        fun setWaterMark(waterMark: Boolean) = apply { mark = waterMark }
        fun getOutputPath(): String? = output
        fun getResolution(): Int = outputResolution
    }
}

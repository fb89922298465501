/*
 * Runs the "my works" requests and a direct file download, reporting every outcome to one
 * ResultCallbacks.Listener as onRequestResult or onRequestError with a type string. The three API
 * calls go through the private request helper, which handles only failure; each caller's own
 * subscriber forwards success through deliver. downloadVideo bypasses RetrofitHelper and fetches
 * with a new OkHttpClient on the io scheduler. It wraps the written file in an HttpResult, so the
 * view receives it like any other result.
 */
package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.UserVideoRequest
import com.quaronia.finevideo.http.bean.VideoDownLoadRequest
import com.quaronia.finevideo.http.bean.VideoDownResponse
import com.quaronia.finevideo.http.bean.VideosByDataResponse
import com.quaronia.finevideo.http.bean.WorkDeleteRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.ApiSubscriber
import unnamed.ApiUrls
import unnamed.BasePresenter
import unnamed.ResultCallbacks
import unnamed.StringDecoder

/**
 * 我的作品的 Presenter：作品列表、删除作品、作品的下载地址和下载，结果按类型交给 View
 */
class MiVideoPresenter : BasePresenter<ResultCallbacks.Listener> {

    private var view: ResultCallbacks.Listener? = null

    override fun attachView(view: ResultCallbacks.Listener) {
        this.view = view
    }

    /** 一页作品 */
    fun loadUserVideos(request: UserVideoRequest) {
        request(ApiUrls.VIDEO_USER_LIST, request, StringDecoder.decode("", ""), object : ApiSubscriber<HttpResult<VideosByDataResponse>>() {
            override fun onSuccess(result: HttpResult<VideosByDataResponse>) = deliver(StringDecoder.decode("", ""), result)
        })
    }

    /** 删除作品 */
    fun deleteVideo(id: String) {
        request(ApiUrls.VIDEO_USER_DELETE, WorkDeleteRequest(id), StringDecoder.decode("", ""), object : ApiSubscriber<HttpResult<Any>>() {
            override fun onSuccess(result: HttpResult<Any>) = deliver(StringDecoder.decode("", ""), result)
        })
    }

    /** 作品的下载地址 */
    fun requestDownloadUrl(request: VideoDownLoadRequest) {
        request(ApiUrls.VIDEO_DOWNLOAD, request, StringDecoder.decode("", ""), object : ApiSubscriber<HttpResult<VideoDownResponse>>() {
            override fun onSuccess(result: HttpResult<VideoDownResponse>) = deliver(StringDecoder.decode("", ""), result)
        })
    }

    /** 把 [url] 下载成 [dir] 里的 [fileName]，完成后把文件交给 View */
    fun downloadVideo(url: String, dir: File, fileName: String) {
        // The type is computed once, so the success and error callbacks report the same string.
        val type = StringDecoder.decode("", "")
        Observable.fromCallable {
            // Creating the directory is a no-op when it already exists. If creation fails, opening
            // the output stream throws and the error path reports it.
            dir.mkdirs()
            val file = File(dir, fileName)
            // execute blocks, which the io scheduler set below allows. use closes the response
            // even when an exception is thrown.
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP " + response.code + " " + url)
                // copyTo streams the body to disk without holding it all in memory. outputStream
                // truncates, so an existing file with the same name is overwritten.
                file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            }
            HttpResult<File>().apply { data = file }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ deliver(type, it) }, { view?.onRequestError(type) })
    }

    private fun deliver(type: String, result: HttpResult<*>) {
        view?.onRequestResult(type, result)
    }

    /**
     * The generic T lets each caller keep its own typed subscriber. This helper only adds the
     * failure route to onRequestError.
     */
    private fun <T> request(path: String, body: Any, type: String, subscriber: ApiSubscriber<T>) {
        RetrofitHelper.request(path, body, subscriber) { view?.onRequestError(type) }
    }
}

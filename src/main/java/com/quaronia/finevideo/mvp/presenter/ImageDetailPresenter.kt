/*
 * Drives the template detail page. It fetches the template detail and, for a locked template when
 * the user is not an active VIP, chains a product request. Results reach the attached view through
 * onResult with distinct message codes, and detail and merge failures do too. It also merges a
 * text snapshot onto a material image on an IO thread and reports the saved path on the main
 * thread. failure wraps an error into an HttpResult carrying its code, message and an empty
 * payload.
 */
package com.quaronia.finevideo.mvp.presenter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.ProductDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.ProductDetailResponse
import com.quaronia.finevideo.ui.activity.EmojiEditActivity
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import unnamed.ApiSubscriber
import unnamed.BitmapSaver
import unnamed.ImageDetailContract
import unnamed.StringDecoder
import unnamed.UserVipManager

/**
 * 表情详情的 Presenter：模板详情；付费模板且用户不是会员时再取会员商品；把文字层合成到 GIF 素材上
 */
class ImageDetailPresenter {

    private var view: ImageDetailContract.View? = null

    fun attachView(view: ImageDetailContract.View) {
        this.view = view
    }

    /** 模板 [templateId] 的详情；请求失败时回一个空模板（页面按无效模板处理） */
    fun getTemplateDetail(templateId: String, sourceType: Int) {
        RetrofitHelper.request(StringDecoder.decode("", ""), VideoDetailRequest(templateId, sourceType),
            object : ApiSubscriber<HttpResult<VideoDetailResponse>>() {
                override fun onSuccess(result: HttpResult<VideoDetailResponse>) {
                    // The detail is sent before the lock check, so the view receives it even when
                    // a product request follows.
                    view?.onResult(ImageDetailContract.MessageCodes.templateDetailCode(), result)
                    // Null data stops here, with no product request.
                    val detail = result.data ?: return
                    // Lock type 0 needs no product; any other value with no active VIP fetches it.
                    if (detail.templateLockType != 0 && !UserVipManager.isVipActive()) {
                        getVipProduct(templateId)
                    }
                }
            }) { e ->
            view?.onResult(ImageDetailContract.MessageCodes.templateDetailCode(), failure(e, VideoDetailResponse()))
        }
    }

    /**
     * Product failures are only printed; the view receives nothing for them.
     */
    private fun getVipProduct(templateId: String) {
        RetrofitHelper.request(StringDecoder.decode("", ""), ProductDetailRequest(templateId),
            object : ApiSubscriber<HttpResult<ProductDetailResponse>>() {
                override fun onSuccess(result: HttpResult<ProductDetailResponse>) {
                    view?.onResult(ImageDetailContract.MessageCodes.vipProductCode(), result)
                }
            }) { e -> e.printStackTrace() }
    }

    /**
     * 把文字层 [snapshot]（素材尺寸的图）画到素材 [materialPath] 上，按输出宽高存成文件，回调 mergeResultCode。
     * 本构建没有 GIF 编码器：合成结果是素材第一帧加文字的 PNG 静图。失败时回一个不存在的路径。
     */
    fun makeGifExpression(materialPath: String, snapshot: EmojiEditActivity.EmojiSnapshot) {
        // merge runs on the IO scheduler, and both callbacks come back on the main thread.
        Observable.fromCallable { merge(materialPath, snapshot) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ path ->
                view?.onResult(ImageDetailContract.MessageCodes.mergeResultCode(), HttpResult<String>().apply { data = path })
            }, { e ->
                view?.onResult(ImageDetailContract.MessageCodes.mergeResultCode(), failure(e, ""))
            })
    }

    private fun merge(materialPath: String, snapshot: EmojiEditActivity.EmojiSnapshot): String {
        // decodeFile returns null for a missing or undecodable file, which ends the merge with an
        // empty path.
        val material = BitmapFactory.decodeFile(materialPath) ?: return ""
        // Non-positive output sizes fall back to the material's own; output 0x0 on a 480x360
        // material gives 480x360.
        val width = if (snapshot.outputWidth > 0) snapshot.outputWidth else material.width
        val height = if (snapshot.outputHeight > 0) snapshot.outputHeight else material.height
        val merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(merged)
        // FILTER_BITMAP_FLAG smooths both layers when they are scaled into the output size.
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        // Both layers are stretched into this one rectangle, so a 240x180 snapshot on a 480x360
        // output is drawn at twice its size.
        val dst = Rect(0, 0, width, height)
        canvas.drawBitmap(material, null, dst, paint)
        // Drawn after the material, so the text layer sits on top; a null snapshot bitmap leaves
        // the material alone.
        snapshot.bitmap?.let { canvas.drawBitmap(it, null, dst, paint) }
        // mkdirs creates the output folder when it is missing.
        val dir = File(FileUtils.getExpressionOutputDir()).apply { mkdirs() }
        val output = File(dir, "${System.currentTimeMillis()}.png").absolutePath
        // BitmapSaver.save reports success as a boolean; false becomes an empty path.
        return if (BitmapSaver.save(merged, output)) output else ""
    }

    private fun <T> failure(e: Throwable, empty: T): HttpResult<T> = HttpResult<T>().apply {
        // An ApiException keeps its own code; any other error gets -1.
        code = (e as? RetrofitHelper.ApiException)?.code ?: -1
        message = e.message
        // The payload is the caller's empty value: an empty detail response or an empty path.
        data = empty
    }
}

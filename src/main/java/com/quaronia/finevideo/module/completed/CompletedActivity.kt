/*
 * Shows a finished result as a video or an image. initView tries to parse the result extra as
 * FaceMakingInfo json; if that fails, it treats the extra as a plain file path. A non-empty code
 * extra is reported to the server each time initView runs. The watermark bar and its remove button
 * always share visibility, and a rewarded ad dialog can hide both. The video view follows the
 * activity: it pauses in onPause, resumes in onResume and is released in onDestroy.
 */
package com.quaronia.finevideo.module.completed

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityCompletedBinding
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CompletedNotifyResponse
import com.quaronia.finevideo.http.bean.FinishNotifyRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.ui.activity.MainActivity
import unnamed.ApiSubscriber
import unnamed.ApiUrls
import unnamed.EventTracker

/**
 * 制作完成页：展示制作结果（图片或视频）。
 * 结果是成品文件路径，或带输出路径的 [FaceMakingInfo] json（抠图、照片唱歌、模板制作）；带水印的结果可以看激励广告去掉水印。
 */
class CompletedActivity : BaseVBActivity<ActivityCompletedBinding, ViewModel>() {

    companion object {
        private const val EXTRA_RESULT = "result"
        private const val EXTRA_IS_IMAGE = "is_image"
        private const val EXTRA_CODE = "code"
        private const val EXTRA_FROM_TEMPLATE = "from_template"

        /** 抠图、照片唱歌、模板制作传 FaceMakingInfo json；模板预览传成品路径 */
        fun start(
            activity: Activity,
            result: String,
            isFromTemplate: Boolean,
            isAutoConvert: Boolean = false,
            isImage: Boolean = false,
            uuid: String = "",
            code: String = ""
        ) {
            // Puts exactly the four extras that initView reads back.
            activity.startActivity(
                Intent(activity, CompletedActivity::class.java)
                    .putExtra(EXTRA_RESULT, result)
                    .putExtra(EXTRA_IS_IMAGE, isImage)
                    .putExtra(EXTRA_CODE, code)
                    .putExtra(EXTRA_FROM_TEMPLATE, isFromTemplate)
            )
        }
    }

    override fun initView() {
        val result = intent.getStringExtra(EXTRA_RESULT).orEmpty()
        // A string that does not parse as FaceMakingInfo is caught here, so makingInfo becomes
        // null and the raw string is used as the path.
        val makingInfo = try {
            Gson().fromJson(result, FaceMakingInfo::class.java)
        } catch (e: Exception) {
            null
        }
        // Parsed results point at their private output file; otherwise the result is itself the
        // path.
        val path = makingInfo?.privateOutputFilePath ?: result
        // Only a parsed result with hasWatermark true shows the watermark; a plain path never
        // does.
        showWatermark(makingInfo?.hasWatermark == true)
        notifyFinished(intent.getStringExtra(EXTRA_CODE).orEmpty())
        // 成品路径：模板做成的是视频（和预览页一样按 isFromTemplate 播放视频或显示图片）
        val isVideo = makingInfo?.isVideo ?: (!intent.getBooleanExtra(EXTRA_IS_IMAGE, false) && intent.getBooleanExtra(EXTRA_FROM_TEMPLATE, false))
        // For example, a plain path with isImage false and fromTemplate true plays as a video;
        // with fromTemplate false it is loaded as an image.
        if (isVideo) {
            binding.ivResult.visibility = View.GONE
            binding.cvvResult.visibility = View.VISIBLE
            binding.cvvResult.setAutoPlay(true)
            binding.cvvResult.setDataSource(path)
        } else {
            Glide.with(this).load(path).into(binding.ivResult)
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvBackToHome.setOnClickListener {
            AppContext.getInstance().backToActivity(MainActivity::class.java)
        }
        binding.tvRemoveWatermark.setOnClickListener {
            // Hides the watermark only when the dialog reports a reward; otherwise both views stay
            // visible.
            RemoveWatermarkAdDialog(this) { rewarded -> if (rewarded) showWatermark(false) }.showPopupWindow()
        }
    }

    /** 模板做成的作品（[start] 的 code 为模板 id）：告诉服务端作品已完成，服务端把它记进用户的作品 */
    private fun notifyFinished(templateId: String) {
        // An empty code means there is nothing to report, so no request is sent.
        if (templateId.isEmpty()) return
        RetrofitHelper.request(ApiUrls.FINISH_NOTIFY, FinishNotifyRequest(templateId),
            object : ApiSubscriber<HttpResult<CompletedNotifyResponse>>() {
                // The success result is ignored and failures are only logged, so the page never
                // waits on this call.
                override fun onSuccess(result: HttpResult<CompletedNotifyResponse>) {}
            }) { e -> EventTracker.logError(javaClass.simpleName, e.toString()) }
    }

    private fun showWatermark(show: Boolean) {
        binding.tvWatermark.visibility = if (show) View.VISIBLE else View.GONE
        // Copies the bar's visibility so the remove button never shows without a watermark.
        binding.tvRemoveWatermark.visibility = binding.tvWatermark.visibility
    }

    override fun onPause() {
        super.onPause()
        binding.cvvResult.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.cvvResult.resume()
    }

    override fun onDestroy() {
        // The player is released before the base teardown.
        binding.cvvResult.release()
        super.onDestroy()
    }
}

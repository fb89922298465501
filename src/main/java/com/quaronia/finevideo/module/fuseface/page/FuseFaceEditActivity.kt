/*
 * Lets the user pick a portrait, fuses it with the face of the template passed in the intent, and
 * shows the result in a preview. initData stores the template on the view model and shows its
 * cover. The result from the material picker starts viewModel.launchFuse with the portrait path
 * and the template's three json URLs. The view model then drives the progress bar, the preview
 * image and the toasts through LiveData. Its result intent opens FuseFaceResultActivity and closes
 * this page.
 */
package com.quaronia.finevideo.module.fuseface.page

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import com.bumptech.glide.Glide
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFuseFaceEditBinding
import com.quaronia.finevideo.module.fuseface.vm.FuseFaceEditVM
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import unnamed.StringDecoder
import unnamed.ToastHelper

/**
 * 换脸编辑：选一张人像（相册或拍照），与模板的人脸融合，预览后保存，进入换脸结果页
 */
class FuseFaceEditActivity : BaseVBActivity<ActivityFuseFaceEditBinding, FuseFaceEditVM>() {

    companion object {
        private const val EXTRA_VIDEO_DETAIL = "video_detail"

        fun start(context: Context, videoDetail: VideoDetailModel) {
            context.startActivity(
                Intent(context, FuseFaceEditActivity::class.java).putExtra(EXTRA_VIDEO_DETAIL, videoDetail)
            )
        }
    }

    override fun initData() {
        // Stored on the view model because both launchFuse in onActivityResult and the cover
        // fallback in showPreview read it from there.
        viewModel.videoDetail = intent.getSerializableExtra(EXTRA_VIDEO_DETAIL) as? VideoDetailModel
        showPreview("")
    }

    override fun startObserve() {
        viewModel.getLoading().observe(this) {
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so the preview does
            // not shift when fusing starts or ends.
            binding.pbFusing.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
        viewModel.getProgress().observe(this) { binding.pbFusing.progress = it }
        viewModel.getPreview().observe(this) { showPreview(it) }
        viewModel.getMessage().observe(this) { ToastHelper.show(it, this) }
        viewModel.getResultIntent().observe(this) { result ->
            startActivity(result.setClass(this, FuseFaceResultActivity::class.java))
            finish()
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        // 素材页里可以从相册选，也可以拍照
        binding.tvSelectPortrait.setOnClickListener { SelectMaterialActivity.start(this, 10) }
        binding.tvMake.setOnClickListener { viewModel.makeWork() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A pick that arrives while a fuse is still loading is ignored, so only one fuse runs at a
        // time.
        if (requestCode != 1028 || resultCode != RESULT_OK || viewModel.isLoading()) return
        val portrait = data?.getSerializableExtra(StringDecoder.decode("", "")) as? LocalFile ?: return
        // Without the template detail there are no template json URLs to fuse with, so the pick is
        // dropped.
        val detail = viewModel.videoDetail ?: return
        viewModel.launchFuse(
            portrait.path, detail.uiJsonUrl.orEmpty(), detail.configJsonUrl.orEmpty(), detail.extraJsonUrl.orEmpty()
        )
    }

    /** 显示融合结果（base64），还没有结果时显示模板封面 */
    private fun showPreview(base64: String) {
        // The empty string that initData passes means there is no fused result yet.
        if (base64.isEmpty()) {
            Glide.with(this).load(viewModel.videoDetail?.coverUrl).into(binding.ivPreview)
            return
        }
        val bytes = Base64.decode(base64, Base64.NO_WRAP)
        // decodeByteArray returns null for bytes that are not an image, and a null bitmap clears
        // the ImageView.
        binding.ivPreview.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }
}

/*
 * Fills a material grid in which an item with an empty path is the camera cell and every other
 * item is an album image loaded by its path. Taps on the camera cell, the preview button and the
 * cover all go to the item-child click listener.
 */
package com.quaronia.finevideo.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import unnamed.GlideImageLoader

/**
 * 素材网格：路径为空的项是拍照入口，其余是相册图片
 */
class SelectMaterialAdapter : BaseQuickAdapter<LocalFile, BaseViewHolder>(R.layout.item_select_material) {

    override fun convert(helper: BaseViewHolder, item: LocalFile) {
        val camera = item.path.isEmpty()
        // setGone with true shows the view: the camera frame appears only on the camera item and
        // the preview button only on images.
        helper.setGone(R.id.fl_camera, camera)
            .setGone(R.id.iv_preview, !camera)
            .addOnClickListener(R.id.fl_camera, R.id.iv_preview, R.id.iv_cover)
        // The camera item has no path, so no image is loaded into its cover.
        if (!camera) {
            GlideImageLoader.loadDefault(mContext, item.path, helper.getView(R.id.iv_cover))
        }
    }

    /** 预览可翻看的素材：除去拍照入口 */
    fun getPreviewData(item: LocalFile): List<LocalFile> = data.filter { it.path.isNotEmpty() }
}

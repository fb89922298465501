/*
 * Binds each VideoItem of an emoji category grid to one cell. The cover is loaded through
 * GlideImageLoader, the name becomes the title, and the VIP badge shows for any nonzero
 * templateLockType.
 */
package com.quaronia.finevideo.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.GlideImageLoader

/**
 * 表情列表：封面和名称，锁定的表情带 VIP 角标
 */
class DiyListAdapter(val categoryName: String?, data: MutableList<VideoItem>) :
    BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_diy_list, data) {

    override fun convert(helper: BaseViewHolder, item: VideoItem) {
        GlideImageLoader.loadDefault(helper.itemView.context, item.coverUrl, helper.getView(R.id.iv_cover))
        helper.setText(R.id.tv_title, item.name)
        // setVisible hides the badge without removing it, so cells with and without the badge keep
        // the same layout.
        helper.setVisible(R.id.iv_tag_vip, item.templateLockType != 0)
    }
}

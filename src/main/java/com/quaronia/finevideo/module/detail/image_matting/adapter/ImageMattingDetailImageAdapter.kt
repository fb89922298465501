/*
 * Shows a list of VideoItem covers with one selected row tracked by index. convert styles each row
 * from its layout position and selectedPosition. selectPosition redraws only the old and new rows.
 * updateData sets the index before replacing or appending data, so the rows it rebinds show the
 * new selection.
 */
package com.quaronia.finevideo.module.detail.image_matting.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.GlideImageLoader

class ImageMattingDetailImageAdapter :
    BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_image_matting_detail_image, ArrayList()) {

    /** 当前选中的图片索引 */
    var selectedPosition: Int = -1

    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        val position = holder.layoutPosition

        // 头部间距:第一张显示空白,其余隐藏
        holder.setGone(R.id.space_first, position != 0)

        // 选中遮罩
        holder.setVisible(R.id.iv_selected_mask, position == selectedPosition)

        // 图片
        val ivImage = holder.getView<ImageView>(R.id.iv_image)
        GlideImageLoader.loadWithSize(holder.itemView.context, item.coverUrl, ivImage, 8)

        // VIP 标识:lockType 为 2 或 4 时显示
        holder.setVisible(R.id.iv_vip_tag, item.lockType == 2 || item.lockType == 4)

        // videoType 为 2 时宽度置 0,否则自适应
        holder.itemView.layoutParams = (holder.itemView.layoutParams as ViewGroup.LayoutParams).apply {
            // This is set on every bind, so a recycled view that held a videoType 2 item gets
            // WRAP_CONTENT back. Width 0 keeps the item in the list but gives it no room.
            width = if (item.videoType == 2) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * 更新选中索引
     */
    fun selectPosition(position: Int) {
        // Valid indices run from 0 to itemCount - 1. With 5 items, -1 or 5 clears the selection.
        if (position < 0 || position > itemCount - 1) {
            // 越界时取消当前选中
            val prev = selectedPosition
            // Only a valid previous row is redrawn. The stored out-of-range index matches no row,
            // so no mask shows. If nothing valid was selected, the index is left unchanged.
            if (prev >= 0 && prev < itemCount) {
                selectedPosition = position
                notifyItemChanged(prev)
            }
            return
        }
        val prev = selectedPosition
        selectedPosition = position
        if (prev != position) {
            notifyItemChanged(prev)
            notifyItemChanged(selectedPosition)
        }
    }

    /**
     * 数据更新(首屏 / 加载更多)
     */
    fun updateData(allList: List<VideoItem>, selectedIndex: Int, isLoadMore: Boolean = false) {
        selectedPosition = selectedIndex
        if (isLoadMore) {
            addData(allList)
        } else {
            setNewData(allList)
        }
    }
}

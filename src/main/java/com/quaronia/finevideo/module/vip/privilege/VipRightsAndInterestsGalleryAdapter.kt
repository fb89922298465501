/*
 * Makes a short image list look endless. The item count is Int.MAX_VALUE and each position wraps
 * onto the data with a modulo.
 */
package com.quaronia.finevideo.module.vip.privilege

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R

/**
 * 会员权益图片画廊，首尾相接循环展示
 */
class VipRightsAndInterestsGalleryAdapter(data: MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(
    R.layout.item_vip_rights_and_interests_gallery, data) {

    /**
     * With three images, position 7 maps to index 1; an empty list yields null.
     */
    override fun getItem(position: Int): Int? = if (data.isEmpty()) null else data[position % data.size]

    override fun convert(holder: BaseViewHolder, item: Int?) {
        item?.let { holder.setImageResource(R.id.iv_image, it) }
    }

    /**
     * An empty list reports zero rows, so getItem never takes a modulo by zero.
     */
    override fun getItemCount(): Int = if (data.isEmpty()) 0 else Int.MAX_VALUE

    companion object {
        /** 默认的权益图片 */
        fun defaultItems(): MutableList<Int> = mutableListOf(
            R.mipmap.img_vip_rights_and_interests_1,
            R.mipmap.img_vip_rights_and_interests_2,
            R.mipmap.img_vip_rights_and_interests_3
        )
    }
}

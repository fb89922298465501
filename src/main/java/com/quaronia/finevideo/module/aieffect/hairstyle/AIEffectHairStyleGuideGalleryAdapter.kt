/*
 * Repeats a list of drawable resources endlessly: the count is Int.MAX_VALUE and positions wrap by
 * modulo onto the data before convert sets the image.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R

class AIEffectHairStyleGuideGalleryAdapter(data: MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(
    R.layout.item_ai_effect_hair_style_guide_gallery, data) {
    /**
     * With 3 images and no headers, position 7 maps to 1. coerceAtLeast(1) keeps the divisor
     * nonzero.
     */
    override fun getItemViewType(position: Int) =
            super.getItemViewType(position % (getHeaderLayoutCount() + data.size).coerceAtLeast(1))

    override fun getItem(position: Int): Int? {
        val realPos = position % data.size
        return data[realPos]
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindImageResource(holder, item)
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    fun bindImageResource(holder: BaseViewHolder, drawableRes: Int) {
        holder.setImageResource(R.id.iv_image, drawableRes)
    }
}

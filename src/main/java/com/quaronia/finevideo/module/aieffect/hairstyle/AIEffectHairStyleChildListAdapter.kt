/*
 * Binds each list option to a row: a border highlight for the selected row, an ad or VIP tag from
 * the lock type, the name and a rounded thumbnail. selectedPosition is the shared state: convert
 * compares it with the holder's layout position, and setSelectedPosition changes it and rebinds
 * only the old and new rows so that convert redraws both.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle

import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemAiEffectHairStyleChildListBinding
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.noober.background.drawable.DrawableCreator

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import unnamed.DensityUtils2
import unnamed.GlideImageLoader
import unnamed.StringDecoder

class AIEffectHairStyleChildListAdapter :
    BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_ai_effect_hair_style_child_list) {

    @JvmField
    var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        val bind = ItemAiEffectHairStyleChildListBinding.bind(holder.itemView)
        // 初始化选中状态UI
        if (holder.layoutPosition == selectedPosition) {  //选中UI
            bind.viewSelected.visibility = View.VISIBLE
            // The border drawable is rebuilt on every bind of the selected row, with 7dp corners,
            // a 2dp stroke and a color parsed from a decoded string.
            bind.viewSelected.background = DrawableCreator.Builder()
                .setCornersRadius(
                    DensityUtils2.dpToPxFloat(7, bind.root.context)
                )
                .setStrokeWidth(
                    DensityUtils2.dpToPxFloat(2, bind.root.context)
                )
                .setStrokeColor(
                    Color.parseColor(
                        StringDecoder.decode("", "")
                    )
                )
                .build()
        } else {
            // Hiding it here matters because a recycled holder may still show an earlier row's
            // highlight.
            bind.viewSelected.visibility = View.GONE
        }

        // 1是广告解锁，2和4是vip
        when (item.lockType) {
            1 -> {
                bind.ivVipTag.visibility = View.VISIBLE
                bind.ivVipTag.setImageResource(R.drawable.ic_ai_effect_hair_style_item_tag_ad)
            }

            2, 4 -> {
                bind.ivVipTag.visibility = View.VISIBLE
                bind.ivVipTag.setImageResource(R.drawable.ic_ai_effect_hair_style_item_tag_vip)
            }

            else -> {
                // The tag is hidden explicitly so that a recycled row does not keep a tag from a
                // previous item.
                bind.ivVipTag.visibility = View.GONE
            }
        }
        // A null name binds as empty text rather than leaving the old text.
        bind.tvStyleName.text = item.name ?: ""

        // An item whose id equals the decoded value shows the bundled origin image instead of a
        // network cover. Both paths use 8dp corners and no border.
        if (item.id == StringDecoder.decode("", "")) {
            GlideImageLoader.loadResourceWithCorners(
                bind.root.context,
                R.drawable.img_ai_effect_hair_style_edit_thumbnail_origin,
                bind.ivStylePreview,
                cornerSize = DensityUtils2.dpToPx(8, bind.root.context),
                borderWidth = 0
            )
        } else {
            // The placeholder color shows while the cover loads, and errorRes 0 supplies no error
            // image.
            GlideImageLoader.loadRoundedWithPlaceholders(
                bind.root.context,
                item.coverUrl,
                bind.ivStylePreview,
                placeholderRes = R.color.color_F6F5F7,
                errorRes = 0,
                cornerSize = DensityUtils2.dpToPx(8, bind.root.context),
                borderWidth = 0,
                cornerType = RoundedCornersTransformation.CornerType.ALL
            )
        }

    }

    fun setSelectedPosition(position: Int) {
        // Selecting the current row again returns at once and triggers no rebind.
        if (position == selectedPosition) return
        // 更新选中位置
        val previousSelected = selectedPosition
        selectedPosition = position

        // 仅更新受影响的项
        notifyItemChanged(previousSelected)
        // Passing -1 clears the selection, and only the previous row is refreshed.
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition)
        }
    }

}

/*
 * Binds the rows of a play-way picker list and keeps track of one highlighted row. Row 0 always
 * shows the original-image tag with an empty preview, and every other row shows a placeholder
 * picked by its item type. setSelectedPosition moves the highlight and rebinds only the rows
 * affected.
 */
package com.solvimex.effect.substitute.playway.adapter

import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solvimex.effect.substitute.R
import com.solvimex.effect.substitute.databinding.KekeeffectItemPlayWayEditBinding
import com.solvimex.effect.substitute.playway.bean.KeKeEffectPlayWayItemType

import unnamed.FullPagePlanItemSelectDrawable as PlayWayItemBackground

class KeKeEffectPlayWayEditItemAdapter :
    BaseQuickAdapter<KeKeEffectPlayWayItemType, BaseViewHolder>(R.layout.kekeeffect_item_play_way_edit) {

    /**
     * Starts at 0, so the first row is highlighted before anyone calls setSelectedPosition.
     */
    private var selectedPosition = 0

    override fun convert(
        holder: BaseViewHolder,
        item: KeKeEffectPlayWayItemType?
    ) {
        // The binding is rebuilt from the recycled item view on each bind, so every view set here
        // must be set in both branches.
        val bind = KekeeffectItemPlayWayEditBinding.bind(holder.itemView)
        //第一个显示原图
        if (holder.layoutPosition == 0) {
            bind.originTag.visibility = View.VISIBLE
            bind.ivPreview.setImageDrawable(null)
        } else {
            bind.originTag.visibility = View.GONE
            bind.ivPreview.setImageResource(
                getPlaceholderResId(
                    item ?: KeKeEffectPlayWayItemType.ORIGIN_CARTOON
                )
            )
        }
        // The highlight is matched against the holder's layoutPosition, so it follows the row's
        // place in the list, not its item.
        if (selectedPosition == holder.layoutPosition) {
            bind.tvName.setTextColor(Color.parseColor("#FFFFFF"))
            bind.itemContainer.background = PlayWayItemBackground(true)
        } else {
            bind.tvName.setTextColor(Color.parseColor("#767676"))
            bind.itemContainer.background = PlayWayItemBackground(false)
        }
        bind.tvName.text = item?.itemName

    }

    private fun getPlaceholderResId(item: KeKeEffectPlayWayItemType): Int {
        return when (item) {
            KeKeEffectPlayWayItemType.HK_CARTOON -> R.mipmap.kekeeffect_img_play_way_edit_hk_cartoon_placeholder
            KeKeEffectPlayWayItemType.TC_CARTOON -> R.mipmap.kekeeffect_img_play_way_edit_tc_cartoon_placeholder
            KeKeEffectPlayWayItemType.CLASSIC_CARTOON -> R.mipmap.kekeeffect_img_play_way_edit_classic_cartoon_placeholder
            KeKeEffectPlayWayItemType.JP_CARTOON -> R.mipmap.kekeeffect_img_play_way_edit_jp_cartoon_placeholder
            else -> R.mipmap.kekeeffect_img_play_way_edit_hk_cartoon_placeholder
        }
    }

    fun setSelectedPosition(
        newPosition: Int
    ) {
        // Choosing the row that is already selected does nothing and triggers no rebind.
        if (newPosition == selectedPosition) {
            return
        }
        val oldPosition = selectedPosition
        selectedPosition = newPosition
        // Only the old row and the new row are rebound. For example, going from 0 to 3 redraws
        // rows 0 and 3.
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
    }

}

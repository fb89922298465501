/*
 * Binds local faces into a list whose position 0 is a fixed picker tile showing a bundled image,
 * while every later row loads its face image as a circle through GlideImageLoader. The public
 * selectedPosition and isDeleteMode fields drive convert. The setters change those fields and tell
 * the RecyclerView which rows to rebind; writing the fields directly triggers no rebind.
 */
package com.quaronia.finevideo.module.detail.face.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R

import unnamed.GlideImageLoader
import unnamed.LocalFace

class SelectedLocalFaceAdapter(plainLocalFaceList: List<LocalFace>) :
    BaseQuickAdapter<LocalFace, BaseViewHolder>(
        R.layout.item_selected_local_face,
        plainLocalFaceList
    ) {
    /**
     * Starts at 1 because position 0 is the picker tile, which can never be selected.
     */
    @JvmField
    var selectedPosition: Int = 1
    @JvmField
    var isDeleteMode: Boolean = false

    override fun convert(holder: BaseViewHolder, item: LocalFace) {
        val adapterIndex = holder.adapterPosition
        // Excluding position 0 keeps the selection mask off the picker tile even if
        // selectedPosition were 0.
        val isCurrentItemSelected = adapterIndex > 0 && this.selectedPosition == adapterIndex
        if (adapterIndex == 0) {
            holder.setImageResource(R.id.iv_local_face, R.mipmap.ic_face_select_material)
        } else {
            GlideImageLoader.loadCircleDefault(
                holder.itemView.context,
                item.path,
                holder.getView<ImageView>(R.id.iv_local_face),
            )
        }
        holder.setVisible(R.id.iv_selected_mask, isCurrentItemSelected)
        // The remove icon shows only on face rows, and only while delete mode is on.
        holder.setVisible(R.id.iv_remove, isDeleteMode && adapterIndex != 0)
        holder.addOnClickListener(R.id.iv_remove)
    }

    fun setSelectedPosition(position: Int) {
        // Only 1 to itemCount-1 is accepted; with itemCount 4 that is 1–3, and any other value
        // silently keeps the current selection.
        if (position > 0 && position <= (itemCount - 1)) {
            val oldPosition = this.selectedPosition
            this.selectedPosition = position
            // Rebinding both old and new rows moves the mask; a repeated value skips the redraw.
            if (oldPosition != this.selectedPosition) {
                notifyItemChanged(oldPosition)
                notifyItemChanged(this.selectedPosition)
            }
        }
    }

    fun setDeleteMode(isDelete: Boolean = false) {
        // Passing true forces delete mode on; the default false toggles it, so off becomes on and
        // on becomes off.
        this.isDeleteMode = isDelete || !this.isDeleteMode
        // A full rebind is used because every face row's remove icon changes visibility.
        notifyDataSetChanged()
    }

    fun getSelectedItem(): LocalFace? {
        // Uses the setter's range, so this is null when the list holds only the picker tile or is
        // empty.
        return if (selectedPosition in 1..<itemCount) {
            getItem(selectedPosition)
        } else {
            null
        }
    }

    /** 没有人像时清空列表 */
    fun showEmpty(empty: Boolean) {
        // Passing false leaves the current list untouched.
        if (empty) setNewData(mutableListOf())
    }
}

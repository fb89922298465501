/*
 * A popup that lists tab names in a four-column grid below an anchor view and bolds the selected
 * one. show stores the selected index and replaces the adapter data before opening. Tapping an
 * item reports its position to the listener and then dismisses the popup.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogTabListBinding
import razerdp.basepopup.BasePopupWindow

/**
 * 全部 tab 列表：在锚点下方铺开所有 tab 名，点一个即选中它
 */
class TabListDialog(context: Context, private val listener: OnItemClickListener) : BasePopupWindow(context) {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private lateinit var binding: DialogTabListBinding
    /**
     * Read by convert for each row it binds, so it has to be set before the new data is bound, as
     * show does.
     */
    private var selectedIndex = 0
    private val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tab_list, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: String) {
            // With selected 2, only the third row is drawn bold and black; all other rows are
            // normal and gray.
            val selected = helper.layoutPosition == selectedIndex
            val tvName = helper.getView<TextView>(R.id.tv_tab_name)
            tvName.text = item
            tvName.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            tvName.setTextColor(if (selected) Color.BLACK else Color.GRAY)
        }
    }

    init {
        setContentView(createPopupById(R.layout.dialog_tab_list))
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogTabListBinding.bind(contentView)
        binding.rvTabList.layoutManager = GridLayoutManager(context, 4)
        binding.rvTabList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            listener.onItemClick(position)
            dismiss()
        }
    }

    /** 在 anchor 下方展示 names，selected 为当前选中的位置 */
    fun show(anchor: View, names: List<String>, selected: Int) {
        selectedIndex = selected
        // Copies names, so later changes to the caller's list do not change the tabs shown.
        adapter.setNewData(ArrayList(names))
        showPopupWindow(anchor)
    }
}

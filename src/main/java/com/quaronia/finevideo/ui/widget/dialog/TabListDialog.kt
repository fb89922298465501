package com.quaronia.finevideo.ui.widget.dialog

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogTabListBinding
import razerdp.basepopup.BasePopupWindow

/**
 * 全部分类：在 tab 栏下方列出所有分类，点选后切到该分类
 */
class TabListDialog(context: Context, private val callback: Callback) : BasePopupWindow(context) {

    interface Callback {
        fun selectTab(index: Int)
    }

    private lateinit var binding: DialogTabListBinding
    private var selectedIndex = 0

    private val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tab_list, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: String) {
            val selected = helper.layoutPosition == selectedIndex
            helper.getView<TextView>(R.id.tv_tab_name).apply {
                text = item
                setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
                setTextColor(ContextCompat.getColor(context, if (selected) R.color.colorPrimary else R.color.text_primary))
            }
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
            dismiss()
            callback.selectTab(position)
        }
    }

    /** 在 [anchor] 下方展开，[tabNames] 为全部分类，[selected] 为当前分类 */
    fun showAt(anchor: View, tabNames: List<String>, selected: Int) {
        selectedIndex = selected
        adapter.setNewData(ArrayList(tabNames))
        showPopupWindow(anchor)
    }
}

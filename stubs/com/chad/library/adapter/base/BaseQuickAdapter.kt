/* Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: binds each item of its list through convert(helper, item). */
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseQuickAdapter<T, K : BaseViewHolder>(
    private val layoutResId: Int,
    data: List<T>?
) : RecyclerView.Adapter<K>() {

    interface OnItemClickListener {
        fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean
    }

    interface OnItemChildClickListener {
        fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)
    }

    private var items: MutableList<T> = data?.toMutableList() ?: mutableListOf()
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null
    internal var onItemChildClickListener: OnItemChildClickListener? = null

    protected abstract fun convert(helper: K, item: T)

    fun setNewData(data: List<T>?) {
        items = data?.toMutableList() ?: mutableListOf()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        onItemLongClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        val holder = BaseViewHolder(view) as K
        holder.adapter = this
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(this, it, position)
        }
        view.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            position != RecyclerView.NO_POSITION &&
                onItemLongClickListener?.onItemLongClick(this, it, position) == true
        }
        return holder
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        convert(holder, items[position])
    }
}

/*
 * Loads each NewMaterialList cover through GlideImageLoader. The name is always set, but it is
 * only visible when showName is true; otherwise it is hidden and still keeps its space.
 */
package com.quaronia.finevideo.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.NewMaterialList
import unnamed.GlideImageLoader

/**
 * 新素材列表：封面，[showName] 时显示名称
 */
class NewMaterialListAdapter(private val showName: Boolean) :
    BaseQuickAdapter<NewMaterialList, BaseViewHolder>(R.layout.item_new_material) {

    override fun convert(helper: BaseViewHolder, item: NewMaterialList) {
        GlideImageLoader.loadDefault(mContext, item.coverUrl, helper.getView(R.id.iv_cover))
        helper.setText(R.id.tv_name, item.name)
        helper.setVisible(R.id.tv_name, showName)
    }
}

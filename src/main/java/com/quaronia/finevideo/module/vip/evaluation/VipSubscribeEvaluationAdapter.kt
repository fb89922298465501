/*
 * Binds each review row of the membership page: the avatar through the Glide loader, then the user
 * name and the review text.
 */
package com.quaronia.finevideo.module.vip.evaluation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemVipSubscribeEvaluationBinding
import com.quaronia.finevideo.http.bean.VipSubscribeEvaluationItem
import unnamed.GlideImageLoader

/**
 * 会员页的用户评价列表
 */
class VipSubscribeEvaluationAdapter :
    BaseQuickAdapter<VipSubscribeEvaluationItem, BaseViewHolder>(R.layout.item_vip_subscribe_evaluation) {

    override fun convert(holder: BaseViewHolder, item: VipSubscribeEvaluationItem?) {
        // A null item leaves the row showing whatever it was last bound to.
        if (item == null) return
        // The binding is created from the row view on every convert call rather than kept in the
        // holder.
        val binding = ItemVipSubscribeEvaluationBinding.bind(holder.itemView)
        GlideImageLoader.loadEmptyHead(mContext, item.userHeadUrl, binding.ivHead, true, false)
        binding.tvUserName.text = item.userName
        binding.tvContent.text = item.content
    }
}

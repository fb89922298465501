/*
 * Binds each SpecialEffectTopBannerConfig to a topic row: its picUrl is loaded into the row image,
 * a tap goes to the optional listener and then to analytics tracking, and only the last row gets a
 * right margin.
 */
package com.quaronia.finevideo.module.main.specialeffects.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import unnamed.GlideImageLoader

class SpecialEffectsTopicAdapter(
    data: MutableList<SpecialEffectTopBannerConfig>,
    val listener: OnTopicBannerClickListener?
) : BaseQuickAdapter<SpecialEffectTopBannerConfig, BaseViewHolder>(
    R.layout.item_special_effects_topic,
    data
) {
    override fun convert(holder: BaseViewHolder, item: SpecialEffectTopBannerConfig) {
        val ivSpecialEffectsTopicImage =
            holder.getView<ImageView>(R.id.iv_special_effects_topic_image)
        GlideImageLoader.loadRemoteOrWebp(
            holder.itemView.context,
            0,
            item.picUrl,
            item.picUrl,
            ivSpecialEffectsTopicImage
        )
        // A null listener means taps are only tracked.
        holder.itemView.setOnClickListener {
            listener?.onBannerClick(item)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val layoutParams = ivSpecialEffectsTopicImage.layoutParams
        // The cast expects the image's parent to be a FrameLayout; any other parent would throw
        // ClassCastException here.
        val flParams = (layoutParams as FrameLayout.LayoutParams)
        // With 5 items, only position 4 matches itemCount - 1 and gets the 16dp margin.
        if (holder.adapterPosition == itemCount - 1) {
            //最后一个需要有margin值
            flParams.rightMargin = SizeUtils.dp2px(16F)
        } else {
            // The reset is needed because holders are recycled; a row once bound as last would
            // otherwise keep its margin.
            flParams.rightMargin = 0
        }
        ivSpecialEffectsTopicImage.layoutParams = flParams
    }

    interface OnTopicBannerClickListener {
        fun onBannerClick(bannerConfig: SpecialEffectTopBannerConfig)
    }
}

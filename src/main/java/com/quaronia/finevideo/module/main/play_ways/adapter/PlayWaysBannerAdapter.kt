/*
 * Supplies banner pages: each Banner is inflated from item_home_banner, and its picUrl is loaded
 * into the image view through GlideImageLoader with a default placeholder. A tap on a page hands
 * that Banner to the optional BannerClickListener given to the constructor.
 */
package com.quaronia.finevideo.module.main.play_ways.adapter

import android.widget.ImageView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.play_ways.bean.Banner
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import unnamed.GlideImageLoader

class PlayWaysBannerAdapter(
    private val clickListener: BannerClickListener?
) : BaseBannerAdapter<Banner>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_home_banner
    }
    override fun bindData(
        holder: BaseViewHolder<Banner>,
        data: Banner,
        position: Int,
        pageSize: Int
    ) {
      val bannerImage: ImageView = holder.findViewById(R.id.iv_banner_image)

        GlideImageLoader.loadDefaultPlaceholder(holder.itemView.context, data.picUrl ,bannerImage)

        // The listener is set again on every bind and replaces the previous one on a reused page,
        // so a tap always reports the page's current Banner; with a null listener taps do nothing.
        holder.itemView.setOnClickListener {
            clickListener?.onBannerClick(data)
        }
    }

    interface BannerClickListener {
        fun onBannerClick(banner: Banner)
    }
}

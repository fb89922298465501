package com.quaronia.finevideo.module.main.image_matting.gudie.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import unnamed.RoundCornerTransformation
import unnamed.gh5
import unnamed.ly3
import unnamed.vs0

class MattingAdapter : BaseBannerAdapter<VideoItem>() {

    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getLayoutId(viewType: Int) = R.layout.item_matting_guide

    override fun r2YV(holder: BaseViewHolder<VideoItem>, data: VideoItem, position: Int, pageSize: Int) {

        val requestOptions = ly3().f(RoundCornerTransformation(holder.itemView.context, 16))
        val transformation = RoundCornerTransformation(holder.itemView.context, 16)
        val image = holder.itemView.findViewById<ImageView>(R.id.iv_image)

        if (data.coverUrl == null && data.coverGifUrl != null) {
            Glide.with(holder.itemView.context)
                .load(data.coverGifUrl)
                .d0(vs0.Phk(300))
                .rRK(R.mipmap.img_placeholder)
                .VARR(transformation)
                .syw(WebpDrawable::class.java, gh5(transformation))
                .H(image)
        } else {
            Glide.with(holder.itemView.context)
                .load(data.coverUrl)
                .VARR(transformation)
                .H(image)
        }

        // Items other than the selected one are dimmed
        image.foreground = if (selectedPosition == position) null else ColorDrawable(image.context.getColor(R.color.white_70))
    }

}

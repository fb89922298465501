/*
 * Binds each VideoItem of a banner to its cover image with rounded corners and lays a coloured
 * overlay on every page except the selected one. setSelectedPosition stores the index and forces a
 * rebind of all pages, because bindData is the only place that decides the overlay.
 */
package com.quaronia.finevideo.module.main.image_matting.gudie.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import unnamed.RoundedCornersTransformation2

class MattingAdapter : BaseBannerAdapter<VideoItem>() {

    /**
     * Compared with the position passed to bindData, so page 0 is shown without the overlay until
     * a caller picks another page.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every page, since the overlay on both the old and the new selection has to
        // change.
        notifyDataSetChanged()
    }

    override fun getLayoutId(viewType: Int) = R.layout.item_matting_guide

    override fun bindData(holder: BaseViewHolder<VideoItem>, data: VideoItem, position: Int, pageSize: Int) {

        val requestOptions = RequestOptions().transform(RoundedCornersTransformation2(holder.itemView.context, 16f))
        val transformation = RoundedCornersTransformation2(holder.itemView.context, 16f)
        val image = holder.itemView.findViewById<ImageView>(R.id.iv_image)

        // The animated cover is used only when there is no static cover URL. For example, if both
        // URLs are set, the else branch loads coverUrl, and if both are null, the else branch
        // loads null.
        if (data.coverUrl == null && data.coverGifUrl != null) {
            // optionalTransform applies the same rounded corners to animated WebP results, which
            // the plain transform call does not reach.
            Glide.with(holder.itemView.context)
                .load(data.coverGifUrl)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .placeholder(R.mipmap.img_placeholder)
                .transform(transformation)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
                .into(image)
        } else {
            // This branch has no placeholder and no cross-fade.
            Glide.with(holder.itemView.context)
                .load(data.coverUrl)
                .transform(transformation)
                .into(image)
        }

        // Items other than the selected one are dimmed
        image.foreground = if (selectedPosition == position) null else ColorDrawable(image.context.getColor(R.color.white_70))
    }

}

/*
 * Binds each cloud video in the user's works to a cell with a Glide-loaded cover and its name. The
 * caller passes the layout, which must contain the cover, delete and download views registered
 * below.
 */
package com.quaronia.finevideo.ui.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.VideosByDataResponse

/**
 * 我的作品（云端）：封面、名称；点封面播放，删除、下载按钮交给子控件点击
 */
class HistoryVideoAdapter(layoutResId: Int, data: MutableList<VideosByDataResponse.VideoListBean.VideosBean>) :
    BaseQuickAdapter<VideosByDataResponse.VideoListBean.VideosBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: VideosByDataResponse.VideoListBean.VideosBean) {
        Glide.with(helper.itemView).load(item.coverUrl).into(helper.getView(R.id.iv_mine_cover))
        helper.setText(R.id.tv_title, item.name)
        // All three ids go to the same item-child click listener, which tells them apart by view
        // id.
        helper.addOnClickListener(R.id.iv_mine_cover, R.id.tv_mine_delete, R.id.tv_mine_download)
    }
}

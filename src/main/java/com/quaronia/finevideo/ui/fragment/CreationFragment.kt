/*
 * Lists saved works from the LitePal UploadVideo table, newest first, and reloads them when event
 * code 10010 or 20018 arrives. Opening a work first checks that its file still exists; if it does
 * not, the record is deleted, a toast is shown and event 20018 is posted. Existing files open in
 * FuseFaceResultActivity for creation type 2002 and in VideoMakeCompletedActivity for any other
 * type.
 */
package com.quaronia.finevideo.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.fuseface.page.FuseFaceResultActivity
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.activity.VideoMakeCompletedActivity
import com.quaronia.finevideo.utils.DateTimeUtils
import io.reactivex.disposables.Disposable
import java.io.File
import org.litepal.LitePal
import unnamed.Event
import unnamed.EventBus
import unnamed.RxTransformer
import unnamed.StringDecoder
import unnamed.ToastHelper

/**
 * 我的页面：我的作品，做好时存下的作品（最新的在前）。点开后视频在完成页播放，换脸的图片在换脸结果页；
 * 文件已经不在的作品点开时删掉。
 */
class CreationFragment : Fragment(R.layout.fragment_mine_list) {

    companion object {
        fun newInstance(): CreationFragment = CreationFragment()
    }

    /**
     * Reuses the template cell layout: the use-count slot shows the creation date, and the VIP
     * badge is always hidden.
     */
    private val works = object : BaseQuickAdapter<UploadVideo, BaseViewHolder>(R.layout.item_video_list) {
        override fun convert(helper: BaseViewHolder, item: UploadVideo) {
            // Uses the local file as the image source when there is no cover URL.
            Glide.with(helper.itemView).load(item.coverUrl ?: item.filePath).into(helper.getView(R.id.iv_cover))
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_use_count, item.createDate?.let { DateTimeUtils.formatTime(it.time, DateTimeUtils.FormatTimeType.yyyyMMdd_en) })
            helper.setVisible(R.id.iv_tag_vip, false)
        }
    }
    private var events: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 3)
        works.setEmptyView(layoutInflater.inflate(R.layout.layout_mine_child_common_empty, view, false))
        works.bindToRecyclerView(view)
        // getItem returns null for an out-of-range position, so a stale tap is ignored.
        works.setOnItemClickListener { _, _, position -> works.getItem(position)?.let(::open) }
        events = EventBus.getInstance().toObservable(Event::class.java).compose(RxTransformer()).subscribe { event ->
            if (event.code == 10010 || event.code == 20018) load()
        }
        load()
    }

    override fun onDestroyView() {
        events?.dispose()
        super.onDestroyView()
    }

    private fun load() {
        // Runs the query on the calling thread each time and replaces the whole list.
        works.setNewData(LitePal.order("createDate desc").find(UploadVideo::class.java))
    }

    private fun open(work: UploadVideo) {
        // A null path is treated the same as a missing file, so that record is deleted too.
        if (!File(work.filePath.orEmpty()).exists()) {
            work.delete()
            ToastHelper.show(R.string.toast_video_no_upload, requireContext())
            // Posts event 20018 on the default bus so listeners for that code can refresh.
            EventBus.getDefault().post(Event<Any>(20018))
            return
        }
        val intent = if (work.creationType == 2002) {
            Intent(requireContext(), FuseFaceResultActivity::class.java).putExtra(StringDecoder.decode("", ""), work.filePath)
        } else {
            Intent(requireContext(), VideoMakeCompletedActivity::class.java)
                .putExtra(StringDecoder.decode("", ""), VideoDetailModel().apply { exchangeFromUploadVideo(work) })
        }
        startActivity(intent)
    }
}

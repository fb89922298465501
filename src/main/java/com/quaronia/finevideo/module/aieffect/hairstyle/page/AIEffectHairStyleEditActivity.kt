/*
 * Binds the shared edit flow to the views in ActivityAiEffectCommonEditBinding and replaces the
 * base category list with a hair style adapter fed VideoItem rows. The original items are kept in
 * styles, so a tapped row position maps back to its AIEffectClassifyInfoItem. That item then goes
 * through onClassifyClick just like the base list. Because bindClassifyList is overridden, the
 * base listAdapter is never bound on this page.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.page

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.databinding.ActivityAiEffectCommonEditBinding
import com.quaronia.finevideo.databinding.LayoutToolbarBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonEditActivity
import com.quaronia.finevideo.module.aieffect.hairstyle.AIEffectHairStyleChildListAdapter
import com.quaronia.finevideo.module.aieffect.hairstyle.AIEffectHairStyleViewModel
import com.quaronia.finevideo.mvp.model.bean.VideoItem

/**
 * AI 特效 - 发型编辑页：和其他 AI 编辑页一样选发型、云端转换、保存、按项解锁，发型列表用 [AIEffectHairStyleChildListAdapter]
 */
class AIEffectHairStyleEditActivity :
    AIEffectCommonEditActivity<ActivityAiEffectCommonEditBinding, AIEffectHairStyleViewModel>() {

    private val styleAdapter = AIEffectHairStyleChildListAdapter()
    /**
     * Kept in the same order as the adapter rows, so index i of styles backs row i; it is empty
     * until the first list arrives.
     */
    private var styles: List<AIEffectClassifyInfoItem> = emptyList()

    override fun getProgressLayout(): ViewGroup = binding.clLoading

    override fun getProgressBar(): ProgressBar = binding.pbLoading

    override fun getProgressText(): TextView = binding.tvLoadingProgress

    override fun getActionButton(): TextView = binding.tvSaveBtn

    override fun getToolbarBinding(): LayoutToolbarBinding = binding.tbTitle

    override fun getClassifyRecyclerView(): RecyclerView = binding.rvTypeList

    override fun getCoverImage(): ImageView = binding.ivExhibit

    override fun bindClassifyList(recyclerView: RecyclerView) {
        styleAdapter.bindToRecyclerView(recyclerView)
        // getOrNull ignores a position that styles does not cover, for example a click before
        // showClassifyList has run.
        styleAdapter.setOnItemClickListener { _, _, position -> styles.getOrNull(position)?.let { onClassifyClick(it) } }
    }

    /** 原图一项的 id 为空，列表显示原图缩略图 */
    override fun showClassifyList(items: List<AIEffectClassifyInfoItem>) {
        styles = items
        // Each row carries only id, name, small cover URL and lock type; styles keeps everything
        // else.
        styleAdapter.setNewData(items.map { VideoItem(id = it.id, name = it.name, coverUrl = it.bgUrlSmall, lockType = it.lockType) })
    }

    /**
     * The highlight is sent to the style adapter, because the base adapter is not attached to any
     * list here.
     */
    override fun showSelectedClassify(index: Int) = styleAdapter.setSelectedPosition(index)
}

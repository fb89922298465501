package com.quaronia.finevideo.ui.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentAiEffectPreviewDetailBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem

/**
 * AI 特效模板详情的一页：显示模板预览图
 */
class AIEffectPreviewDetailFragment : BaseVBFragment<FragmentAiEffectPreviewDetailBinding, ViewModel>() {

    override fun initView(savedInstanceState: Bundle?) {
        val item = arguments?.getParcelable<AIEffectClassifyInfoItem>(KEY_ITEM) ?: return
        Glide.with(this).load(item.bgUrlSmall).into(binding.ivPreview)
    }

    companion object {
        private const val KEY_ITEM = "key_item"

        fun newInstance(item: AIEffectClassifyInfoItem) = AIEffectPreviewDetailFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_ITEM, item) }
        }
    }
}

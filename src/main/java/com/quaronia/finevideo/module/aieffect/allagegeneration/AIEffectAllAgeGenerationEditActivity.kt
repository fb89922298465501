package com.quaronia.finevideo.module.aieffect.allagegeneration

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.databinding.ActivityAiEffectCommonEditBinding
import com.quaronia.finevideo.databinding.LayoutToolbarBinding
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonEditActivity

/**
 * @Description: 全年龄：AI分龄生图
 */
class AIEffectAllAgeGenerationEditActivity :
    AIEffectCommonEditActivity<ActivityAiEffectCommonEditBinding, AIEffectAllAgeGenerationViewModel>() {

    override fun coverImage(): ImageView = binding.ivExhibit

    override fun progressLayout(): ViewGroup = binding.clLoading

    override fun progressBar(): ProgressBar = binding.pbLoading

    override fun progressText(): TextView = binding.tvLoadingProgress

    override fun actionButton(): TextView = binding.tvSaveBtn

    override fun toolbarBinding(): LayoutToolbarBinding = binding.tbTitle

    override fun classifyRecyclerView(): RecyclerView = binding.rvTypeList
}

package com.quaronia.finevideo.module.aieffect.hairstyle.page

import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityAiEffectCommonEditBinding
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import java.io.File
import unnamed.AIEffectEditLauncher
import unnamed.StringDecoder

/**
 * AI 特效 - 发型编辑页：展示所选图片和引导页带来的提示
 */
class AIEffectHairStyleEditActivity : BaseVBActivity<ActivityAiEffectCommonEditBinding, ViewModel>() {

    override fun initData() {
        binding.tbTitle.tvToolbarTitle.text = intent.getStringExtra(AIEffectEditLauncher.extraKeyHairStyleText)
        binding.tbTitle.tbToolbar.setNavigationOnClickListener { finish() }
        val localFile = intent.getSerializableExtra(StringDecoder.decode("", "")) as? LocalFile
        localFile?.let { Glide.with(this).load(File(it.path)).into(binding.ivExhibit) }
    }
}

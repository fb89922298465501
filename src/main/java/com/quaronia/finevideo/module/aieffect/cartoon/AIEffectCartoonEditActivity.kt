/*
 * Adapts the shared AI-effect edit screen to the cartoon effect by pairing its view model with the
 * common edit layout; the base activity gets each view it drives through these getters.
 */
package com.quaronia.finevideo.module.aieffect.cartoon

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaronia.finevideo.databinding.ActivityAiEffectCommonEditBinding
import com.quaronia.finevideo.databinding.LayoutToolbarBinding
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonEditActivity

class AIEffectCartoonEditActivity : AIEffectCommonEditActivity<ActivityAiEffectCommonEditBinding,
        AIEffectCartoonViewModel>() {
    override fun getProgressLayout(): ViewGroup {
        return binding.clLoading
    }

    override fun getProgressBar(): ProgressBar {
        return binding.pbLoading
    }

    override fun getProgressText(): TextView {
        return binding.tvLoadingProgress
    }

    /**
     * The action button is tvSaveBtn, a TextView, which matches the return type the base class
     * declares.
     */
    override fun getActionButton(): TextView {
        return binding.tvSaveBtn
    }

    override fun getToolbarBinding(): LayoutToolbarBinding {
        return binding.tbTitle
    }

    override fun getClassifyRecyclerView(): RecyclerView {
        return binding.rvTypeList
    }

    /**
     * ivExhibit is handed over as the cover image, and the base class decides what it shows.
     */
    override fun getCoverImage(): ImageView {
        return binding.ivExhibit
    }
}

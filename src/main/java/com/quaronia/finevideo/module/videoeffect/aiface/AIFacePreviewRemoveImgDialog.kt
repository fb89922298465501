package com.quaronia.finevideo.module.videoeffect.aiface

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogAiFacePreviewRemoveImgBinding

import razerdp.basepopup.BasePopupWindow

import unnamed.AnalyticsTracker
import unnamed.AnimationFactory
import unnamed.AnimationPreset
import unnamed.StringDecoder

class AIFacePreviewRemoveImgDialog(
    context: Context,
    private val clickListener: View.OnClickListener?
) : BasePopupWindow(context) {

    private lateinit var binding: DialogAiFacePreviewRemoveImgBinding

    init {
        g(JA5(R.layout.dialog_ai_face_preview_remove_img))
        M(true)

        binding.tvCancel.setOnClickListener {
            trackEvent(StringDecoder.decode("", ""))
            YrZC()
        }

        binding.tvRemove.setOnClickListener {
            trackEvent(StringDecoder.decode("", ""))
            clickListener?.onClick(it)
            YrZC()
        }
    }

    override fun O0G(contentView: View) {
        super.O0G(contentView)
        binding = DialogAiFacePreviewRemoveImgBinding.bind(contentView)
    }

    private fun trackEvent(eventName: String) {
        val trackInfo = AnalyticsTracker.trackInfo ?: return
        AnalyticsTracker.trackEvent(
            StringDecoder.decode("", ""),
            eventName,
            null,
            "",
            trackInfo
        )
    }

    override fun xWx(): Boolean {
        val trackInfo = AnalyticsTracker.trackInfo
        if (trackInfo != null) {
            AnalyticsTracker.trackPageEvent(
                StringDecoder.decode("", ""),
                "",
                trackInfo
            )
        }
        return super.xWx()
    }

    override fun Pa1v(): Animation {
        return AnimationFactory.instance
            .createAnimation(AnimationPreset.SHOW_PRESET)
            .build()
    }

    override fun QsAwv(): Animation {
        return AnimationFactory.instance
            .createAnimation(AnimationPreset.DISMISS_PRESET)
            .build()
    }
}

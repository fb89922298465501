/*
 * Shows a centered confirmation popup with cancel and remove actions for the AI face preview. The
 * constructor inflates the layout, onViewCreated binds it, and only after that are the button
 * listeners attached. Each button logs an event and then dismisses the popup, and remove also
 * passes the click on to the optional listener. Showing the popup logs a page event first.
 */
package com.quaronia.finevideo.module.videoeffect.aiface

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogAiFacePreviewRemoveImgBinding

import razerdp.basepopup.BasePopupWindow

import unnamed.AnalyticsTracker
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import unnamed.StringDecoder

class AIFacePreviewRemoveImgDialog(
    context: Context,
    private val clickListener: View.OnClickListener?
) : BasePopupWindow(context) {

    private lateinit var binding: DialogAiFacePreviewRemoveImgBinding

    init {
        setContentView(createPopupById(R.layout.dialog_ai_face_preview_remove_img))
        setPopupFadeEnable(true)

        // binding is lateinit and is only filled in onViewCreated, so these listeners must stay
        // after setContentView, or reading binding throws.
        binding.tvCancel.setOnClickListener {
            trackEvent(StringDecoder.decode("", ""))
            dismiss()
        }

        binding.tvRemove.setOnClickListener {
            trackEvent(StringDecoder.decode("", ""))
            // The listener runs before dismiss, while the popup is still showing. A null listener
            // means remove just closes the popup.
            clickListener?.onClick(it)
            dismiss()
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogAiFacePreviewRemoveImgBinding.bind(contentView)
    }

    private fun trackEvent(eventName: String) {
        // With no track info, nothing is logged and the caller still dismisses as usual.
        val trackInfo = AnalyticsTracker.trackInfo ?: return
        AnalyticsTracker.trackEvent(
            StringDecoder.decode("", ""),
            eventName,
            null,
            "",
            trackInfo
        )
    }

    override fun onBeforeShow(): Boolean {
        val trackInfo = AnalyticsTracker.trackInfo
        if (trackInfo != null) {
            AnalyticsTracker.trackPageEvent(
                StringDecoder.decode("", ""),
                "",
                trackInfo
            )
        }
        return super.onBeforeShow()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER)
            .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER)
            .toDismiss()
    }
}

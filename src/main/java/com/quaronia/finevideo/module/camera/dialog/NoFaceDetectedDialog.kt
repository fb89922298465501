/*
 * Shows a confirmation popup that can only be closed through its confirm button, because outside
 * taps and back presses are turned off. Pressing confirm runs the caller's listener first, then
 * dismisses the popup, then reports the click to analytics. The popup fades and scales in from its
 * centre when shown.
 */
package com.quaronia.finevideo.module.camera.dialog

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNoFaceDetectedBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class NoFaceDetectedDialog(context: Context, val listener: () -> Unit) :
    BasePopupWindow(context) {

    private lateinit var binding: DialogNoFaceDetectedBinding

    init {
        // The view binding is only assigned in onViewCreated, so it must run during this call;
        // otherwise the lateinit read of binding a few lines down throws.
        setContentView(createPopupById(R.layout.dialog_no_face_detected))
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
        binding.tvConfirm.setOnClickListener { view ->
            listener()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNoFaceDetectedBinding.bind(contentView)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER)
            .toShow()
    }
}

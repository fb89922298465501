package com.quaronia.finevideo.module.camera.dialog

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNoFaceDetectedBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationFactory
import unnamed.AnimationRes

class NoFaceDetectedDialog(context: Context, val listener: () -> Unit) :
    BasePopupWindow(context) {

    private lateinit var binding: DialogNoFaceDetectedBinding

    init {
        g(JA5(R.layout.dialog_no_face_detected))
        K(false)
        iJQ(false)
        M(true)
        binding.tvConfirm.setOnClickListener { view ->
            listener()
            YrZC()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun O0G(contentView: View) {
        super.O0G(contentView)
        binding = DialogNoFaceDetectedBinding.bind(contentView)
    }

    override fun Pa1v(): Animation {
        return AnimationFactory.create()
            .with(AnimationRes.POPUP)
            .toAnimation()
    }
}

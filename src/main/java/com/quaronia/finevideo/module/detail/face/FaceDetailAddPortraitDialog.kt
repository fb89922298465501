/*
 * Popup offering add and close actions, routed to an optional Listener; close also dismisses the
 * popup, while add does not dismiss it.
 */
package com.quaronia.finevideo.module.detail.face

import android.content.Context
import android.view.View

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogFaceDetailAddPortraitBinding

import razerdp.basepopup.BasePopupWindow

class FaceDetailAddPortraitDialog(
    context: Context,
    private val listener: Listener?
) : BasePopupWindow(context) {

    interface Listener {
        fun onAdd()
        fun onClose()
    }

    lateinit var binding: DialogFaceDetailAddPortraitBinding

    /**
     * binding is only assigned in onViewCreated, so the click listeners below depend on
     * setContentView having passed the created view there first.
     */
    init {
        setContentView(
            createPopupById(R.layout.dialog_face_detail_add_portrait)
        )
        setPopupFadeEnable(false)
        binding.llAdd.setOnClickListener {
            listener?.onAdd()
        }
        binding.ivBtnClose.setOnClickListener {
            listener?.onClose()
            dismiss()
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding = DialogFaceDetailAddPortraitBinding.bind(view)
    }

}

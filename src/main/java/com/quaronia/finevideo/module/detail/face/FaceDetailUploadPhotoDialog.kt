/*
 * Bottom popup offering take-photo, pick-from-album and close buttons, each forwarded to an
 * optional Listener. The content view is built in init, and BasePopupWindow then calls
 * onViewCreated, which creates the binding. The click handlers are wired only after that, because
 * the binding is a lateinit and reading it earlier would throw. Only the close button dismisses
 * the popup itself; for the other two buttons the listener decides.
 */
package com.quaronia.finevideo.module.detail.face

import android.content.Context
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogFaceDetailUploadPhotoBinding
import razerdp.basepopup.BasePopupWindow

class FaceDetailUploadPhotoDialog(
    context: Context,
    val listener: Listener?,
    val translateBg: Boolean = false,
) : BasePopupWindow(context) {

    lateinit var binding: DialogFaceDetailUploadPhotoBinding

    init {
        // inflate the layout and install it as the popup content
        setContentView(createPopupById(R.layout.dialog_face_detail_upload_photo))
        setPopupFadeEnable(false)
        binding.llBtnTakePhoto.setOnClickListener {
            listener?.onTakePhotoClicked()
        }
        binding.llBtnSelectFromAlbum.setOnClickListener {
            listener?.onSelectFromAlbum()
        }
        binding.ivBtnClose.setOnClickListener {
            listener?.onClose()
            dismiss()
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogFaceDetailUploadPhotoBinding.bind(contentView)
        // Colour 0 is fully transparent ARGB, so the backdrop disappears when translateBg is set.
        if (translateBg) binding.flBg.setBackgroundColor(0)
    }

    interface Listener {
        fun onClose()
        fun onSelectFromAlbum()
        fun onTakePhotoClicked()
    }
}

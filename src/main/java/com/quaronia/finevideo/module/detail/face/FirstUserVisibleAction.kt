package com.quaronia.finevideo.module.detail.face

import unnamed.StringDecoder
import unnamed.ToastUtils

internal class FirstUserVisibleAction(
    private val fragment: FaceDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.apply {
            if (hasFace()) {
                fragment.showUploadPhotoDialog()
            } else when {
                isLimitReached() -> {
                    val message = StringDecoder.decode("", "")
                    val context = fragment.requireContext()
                    ToastUtils.showToast(message, context)
                }
                else -> fragment.showInteractiveAd()
            }
        }
    }
}

/*
 * Decides what happens on the first user-visible entry. With a face present it opens the upload
 * dialog. Otherwise it shows a toast once the limit is reached, or else goes on to the
 * interactive-ad check.
 */
package com.quaronia.finevideo.module.detail.face

import unnamed.StringDecoder
import unnamed.ToastHelper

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
                    ToastHelper.show(message, context)
                }
                else -> fragment.checkShowInteractiveAd()
            }
        }
    }
}

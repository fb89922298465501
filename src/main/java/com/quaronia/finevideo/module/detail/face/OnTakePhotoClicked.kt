/*
 * Take-photo flow: it stops quietly if the permission check fails, and otherwise reports an event
 * before opening the camera screen.
 */
package com.quaronia.finevideo.module.detail.face

import com.quaronia.finevideo.module.camera.FaceCameraActivity
import unnamed.StringDecoder

internal suspend fun FaceDetailFragment.onTakePhotoClicked() {
    if (!checkPermission()) return
    viewModel.reportEvent(StringDecoder.decode("", ""))
    FaceCameraActivity.start(this@onTakePhotoClicked)
}

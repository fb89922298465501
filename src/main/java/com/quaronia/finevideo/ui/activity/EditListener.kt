/*
 * Routes menu actions from the MoreMenuPopup to the image shown in an ImageEditActivity. Each
 * transform callback first checks that the given view is an ImageEditView. It then bumps the
 * activity's mEditCount and applies a rotation, flip or reset. Last, it sends a template analytics
 * event built from the activity's templateDetail, an intent extra and entryType. The shared IntRef
 * carries the last rotation progress between callbacks, so that absolute slider positions become
 * relative rotations.
 */
package com.quaronia.finevideo.ui.activity

import android.view.View
import com.quaronia.finevideo.ui.widget.ImageEditView
import kotlin.jvm.internal.Ref
import unnamed.AnalyticsTracker
import unnamed.StringDecoder
import unnamed.MoreMenuPopup

/**
 * The caller owns simpleImageDialog and this class mutates it. It must hold the slider's current
 * progress when the listener starts, or the first rotation delta is measured from the wrong base.
 */
class EditListener(
    private val view: View,
    private val imageEditActivity: ImageEditActivity,
    private val simpleImageDialog: Ref.IntRef
) : MoreMenuPopup.OnMenuClickListener {

    /**
     * Dismisses the popup singleton itself, since this class keeps no reference to the popup.
     */
    override fun onDismiss() {
        MoreMenuPopup.getInstance().dismiss()
    }

    /**
     * Progress 0 counts as an edit and vibrates even when the view is not an ImageEditView.
     */
    override fun onRotateProgressChanged(progress: Int) {
        if (progress == 0) {
            imageEditActivity.mEditCount++
            imageEditActivity.vibrateOnStatic()
        }
        if (view is ImageEditView) {
            // Rotate by the change since the last reported progress
            val delta = progress - simpleImageDialog.element
            // The new progress is stored before rotating, so the next callback measures from it.
            // For example, with 30 stored and 45 reported, the delta is 15 and 45 is stored. A
            // later 20 then rotates by -25.
            simpleImageDialog.element = progress
            view.rotateBy(delta, true)

            // The lock type falls back to 0 when templateDetail is null, while a null id and name
            // are passed on unchanged.
            AnalyticsTracker.trackTemplateEvent(
                imageEditActivity.templateDetail?.id,
                4,
                imageEditActivity.templateDetail?.name,
                imageEditActivity.intent.getStringExtra(StringDecoder.decode("", "")),
                imageEditActivity.entryType,
                StringDecoder.decode("", ""),
                imageEditActivity.templateDetail?.templateLockType ?: 0
            )
        }
    }

    /**
     * Resets the view but leaves the stored rotation progress in the IntRef untouched.
     */
    override fun onReset() {
        if (view is ImageEditView) {
            imageEditActivity.mEditCount++
            view.reset(false)

            AnalyticsTracker.trackTemplateEvent(
                imageEditActivity.templateDetail?.id,
                4,
                imageEditActivity.templateDetail?.name,
                imageEditActivity.intent.getStringExtra(StringDecoder.decode("", "")),
                imageEditActivity.entryType,
                StringDecoder.decode("", ""),
                imageEditActivity.templateDetail?.templateLockType ?: 0
            )
        }
    }

    override fun onFlipHorizontal() {
        if (view is ImageEditView) {
            imageEditActivity.mEditCount++
            view.flipHorizontal()

            AnalyticsTracker.trackTemplateEvent(
                imageEditActivity.templateDetail?.id,
                4,
                imageEditActivity.templateDetail?.name,
                imageEditActivity.intent.getStringExtra(StringDecoder.decode("", "")),
                imageEditActivity.entryType,
                StringDecoder.decode("", ""),
                imageEditActivity.templateDetail?.templateLockType ?: 0
            )
        }

        // This plain event is sent on every call, whether or not the view is an ImageEditView.
        AnalyticsTracker.trackEvent(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            ""
        )
    }

    override fun onRotate90() {
        if (view is ImageEditView) {
            imageEditActivity.mEditCount++
            view.rotate90()

            AnalyticsTracker.trackTemplateEvent(
                imageEditActivity.templateDetail?.id,
                4,
                imageEditActivity.templateDetail?.name,
                imageEditActivity.intent.getStringExtra(StringDecoder.decode("", "")),
                imageEditActivity.entryType,
                StringDecoder.decode("", ""),
                imageEditActivity.templateDetail?.templateLockType ?: 0
            )
        }
    }

    override fun onFlipVertical() {
        if (view is ImageEditView) {
            imageEditActivity.mEditCount++
            view.flipVertical()

            AnalyticsTracker.trackTemplateEvent(
                imageEditActivity.templateDetail?.id,
                4,
                imageEditActivity.templateDetail?.name,
                imageEditActivity.intent.getStringExtra(StringDecoder.decode("", "")),
                imageEditActivity.entryType,
                StringDecoder.decode("", ""),
                imageEditActivity.templateDetail?.templateLockType ?: 0
            )
        }

        // This event is also sent for views that are not ImageEditViews.
        AnalyticsTracker.trackEvent(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            ""
        )
    }

    /**
     * Passes the original view to the activity's click handler, then sends the event whatever the
     * view type.
     */
    override fun onImageClick() {
        imageEditActivity.onImageViewClick(view)
        AnalyticsTracker.trackEvent(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            ""
        )
    }
}

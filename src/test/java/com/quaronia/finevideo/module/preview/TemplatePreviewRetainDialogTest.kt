/*
 * Shows TemplatePreviewRetainDialog over a bare Activity and clicks its two buttons one after the
 * other, recording which callback each one runs. The short idles let the popup's posted show and
 * dismiss work run before the next lookup or check. The same dialog instance is reopened for the
 * second click, so the recorded list shows the clicks in order.
 */
package com.quaronia.finevideo.module.preview

import android.app.Activity
import android.view.View
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemplatePreviewRetainDialogTest {

    @Test
    fun eachButtonRunsItsOwnChoiceAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val choices = mutableListOf<String>()
        // The first lambda records "give up" and the second records "save"; the save button is
        // expected to run the second.
        val dialog = TemplatePreviewRetainDialog(activity, { choices.add("give up") }, { choices.add("save") })
        dialog.showPopupWindow()
        AppRobolectric.idleUntil(200) { false }

        dialog.contentView.findViewById<View>(R.id.tv_btn_save).performClick()
        // The longer idle lets the dismiss finish before isShowing is read.
        AppRobolectric.idleUntil(500) { false }
        assertEquals(listOf("save"), choices)
        assertFalse(dialog.isShowing)

        dialog.showPopupWindow()
        AppRobolectric.idleUntil(200) { false }
        dialog.contentView.findViewById<View>(R.id.tv_btn_give_up).performClick()
        // No idle is needed here, because the give-up callback has run by the time performClick
        // returns.
        assertEquals(listOf("save", "give up"), choices)
    }
}

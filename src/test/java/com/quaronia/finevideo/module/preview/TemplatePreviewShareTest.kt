/*
 * share copies a test photo into filesDir, opens TemplatePreviewActivity on a JSON record that
 * names that photo, taps share, and then taps one target in the popup that follows. It returns the
 * intent wrapped inside the chooser the activity started for result. The tests then look only at
 * that inner intent's extras to find the Uri of the shared file.
 */
package com.quaronia.finevideo.module.preview

import android.content.Intent
import android.net.Uri
import android.view.View
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The made image is saved to the album, then shared; each share hands the saved file on. ShareHelper looks the
 * platforms' apps up by their (hidden) package names: the share stand-ins count them installed.
 */
@RunWith(RobolectricTestRunner::class)
class TemplatePreviewShareTest {

    /**
     * The popup appears only after idle work, so the code waits for the target view before
     * clicking it. The chooser's EXTRA_INTENT is the intent the chosen app would receive.
     */
    private fun share(target: Int): Intent {
        // The copy into filesDir overwrites any earlier copy, so repeated runs reuse the same
        // name.
        val photo = AppRobolectric.photo().let { it.copyTo(File(AppContext.getInstance().filesDir, it.name), true) }
        // trimMargin strips everything up to the "|" on the continued line, leaving one JSON
        // object with an empty publicOutputFilePath.
        val made = """{"templateName":"t","templateId":"7","isVideo":false,"localFaceList":[],
            |"privateOutputFilePath":"${photo.absolutePath}","publicOutputFilePath":""}""".trimMargin()
        val preview = Robolectric.buildActivity(TemplatePreviewActivity::class.java, Intent().putExtra("", made)).setup().get()
        preview.findViewById<View>(R.id.tv_share).performClick()
        assertTrue(AppRobolectric.idleUntil { AppRobolectric.popupView(target) != null })
        AppRobolectric.popupView(target)!!.performClick()
        val chooser = shadowOf(preview).nextStartedActivityForResult
        return chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun moreHandsTheSavedFileToTheSystemSheet() {
        val sent = share(R.id.tv_share_more)
        // single() requires exactly one Uri among all the extras. The content scheme means the
        // file goes out through a content URI, not a plain file path.
        val uri = sent.extras!!.keySet().mapNotNull { sent.extras!!.get(it) as? Uri }.single()
        assertEquals("content", uri.scheme)
    }

    @Test
    fun weChatInstalledGetsTheSavedFile() {
        // Called before share, so the WeChat target counts as installed when the popup looks it
        // up.
        AppRobolectric.installSharePlatforms()
        val sent = share(R.id.tv_share_wechat)
        assertTrue(sent.extras!!.keySet().any { sent.extras!!.get(it) is Uri })
    }
}

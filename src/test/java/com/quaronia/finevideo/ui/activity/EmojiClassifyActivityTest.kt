/*
 * Tests EmojiClassifyActivity for category "e1" against AppRobolectric's backend, whose catalogue
 * supplies two templates. open() starts and shows the page and waits for both rows. A click on a
 * row raises a popup whose edit, save and QQ-share entries are reached through
 * AppRobolectric.popupView. Save and share go through okdownload into FileUtils.getDownloadDir, so
 * those tests register OkDownloadProvider first. The failure test edits the catalogue before
 * open(), so the page reads the changed URL.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.okdownload.OkDownloadProvider
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.utils.FileUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EmojiClassifyActivityTest {

    /** Robolectric's file system reports no free space, where okdownload sets the room for a download aside. */
    @Before
    fun setUp() {
        // Total, free and available block counts for the root path.
        ShadowStatFs.registerStats("/", 1_000, 1_000, 1_000)
    }

    private fun open(): Pair<EmojiClassifyActivity, RecyclerView> {
        // the category id and its name share one hidden key: the id is given, the server's name replaces it
        val intent = Intent(RuntimeEnvironment.getApplication(), EmojiClassifyActivity::class.java).putExtra("", "e1")
        // visible() attaches the page to a window, which the isShown checks below depend on.
        val activity = Robolectric.buildActivity(EmojiClassifyActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_emoji)
        // Both rows must be laid out, since the tests index rows 0 and 1.
        assertTrue(AppRobolectric.idleUntil { list.childCount == 2 })
        return activity to list
    }

    @Test
    fun listsTheCategorysTemplatesAndEditOpensTheEditor() {
        val backend = AppRobolectric.backend()
        try {
            val (activity, list) = open()
            assertEquals("Funny", activity.title)
            assertEquals(listOf("Laugh", "Shrug"),
                (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() })
            // the paid one carries the VIP tag
            assertEquals(listOf(false, true), (0 until 2).map { list.getChildAt(it).findViewById<View>(R.id.iv_tag_vip).isShown })

            list.getChildAt(1).performClick()
            AppRobolectric.popupView(R.id.tv_edit)!!.performClick()
            assertEquals(EmojiEditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun saveDownloadsTheEmojiAndQqSharesTheDownloadedFile() {
        val backend = AppRobolectric.backend()
        try {
            // on a device the manifest's OkDownloadProvider gives okdownload its context as the app starts
            Robolectric.setupContentProvider(OkDownloadProvider::class.java)
            val (_, list) = open()
            // Any copy left by an earlier run is deleted so the length check below can pass only
            // on this download. The saved file's byte length must equal that of the file under
            // stubs/backend/files.
            val saved = File(FileUtils.getDownloadDir(), "icon-yellow.png").apply { delete() }
            list.getChildAt(0).performClick()
            AppRobolectric.popupView(R.id.tv_save)!!.performClick()
            assertTrue(AppRobolectric.idleUntil { saved.length() == File("stubs/backend/files/icon-yellow.png").length() })

            // SHARED is cleared so index 0 is this share. It must be QQ, and row 1's file,
            // icon-pink.png, must now be in the download folder.
            ShareAction.SHARED.clear()
            list.getChildAt(1).performClick()
            AppRobolectric.popupView(R.id.tv_share_qq)!!.performClick()
            assertTrue(AppRobolectric.idleUntil { ShareAction.SHARED.isNotEmpty() })
            assertEquals(SHARE_MEDIA.QQ, ShareAction.SHARED[0].platform)
            assertTrue(File(FileUtils.getDownloadDir(), "icon-pink.png").exists())
        } finally {
            backend.stop()
        }
    }

    /** A download that ends in an error shares nothing, though an older file of its name lies where it would go. */
    @Test
    fun aFailedDownloadSharesNothing() {
        val backend = AppRobolectric.backend()
        try {
            Robolectric.setupContentProvider(OkDownloadProvider::class.java)
            // the second emoji's file is gone from the server
            val shrug = backend.catalogue.getAsJsonArray("emojiTemplates")[1].asJsonObject
            // Row 1's coverUrl now names "gone" in place of "icon-pink", changed before open() so
            // the list is built with it.
            shrug.addProperty("coverUrl", shrug.get("coverUrl").asString.replace("icon-pink", "gone"))
            val (activity, list) = open()
            // Sixteen bytes already sit at gone.png, where the download would write. The test
            // still requires the failure toast and an empty SHARED, so the old file is not shared.
            File(FileUtils.getDownloadDir(), "gone.png").apply { parentFile?.mkdirs(); writeBytes(ByteArray(16)) }
            ShareAction.SHARED.clear()

            list.getChildAt(1).performClick()
            AppRobolectric.popupView(R.id.tv_share_qq)!!.performClick()
            val failed = activity.getString(R.string.toast_expression_download_fail)
            assertTrue(AppRobolectric.idleUntil { ShadowToast.getTextOfLatestToast() == failed })
            assertTrue(ShareAction.SHARED.isEmpty())
        } finally {
            backend.stop()
        }
    }
}

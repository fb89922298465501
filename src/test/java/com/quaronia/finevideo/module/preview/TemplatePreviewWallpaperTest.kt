/*
 * Makes the user a VIP through UserVipManager.saveLoginInfo and opens TemplatePreviewActivity on a
 * made image copied into filesDir. It taps set-wallpaper and waits for CompletedActivity to be
 * started. The system wallpaper held by the shadow WallpaperManager must then have the same width
 * as the decoded photo. VIP state is shared between tests, so the finally block sets level 0 again
 * even when an assertion fails.
 */
package com.quaronia.finevideo.module.preview

import android.app.WallpaperManager
import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.module.completed.CompletedActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.UserVipManager

@RunWith(RobolectricTestRunner::class)
class TemplatePreviewWallpaperTest {

    /**
     * Parses a minimal LoginResponse from JSON, with the given level and a fixed expiry time, and
     * saves it as the current login.
     */
    private fun vip(level: Int) =
        UserVipManager.saveLoginInfo(Gson().fromJson("""{"vip":$level,"vipExpireTime":"2099-12-31"}""", LoginResponse::class.java))

    /** A VIP needs no unlock guide: the made image becomes the wallpaper and the completed page follows. */
    @Test
    fun aVipSetsTheMadeImageAsWallpaperAndGoesOnToTheCompletedPage() {
        vip(1)
        try {
            // The record's privateOutputFilePath must point at a real file in filesDir, so the
            // test photo is copied there first.
            val photo = AppRobolectric.photo().let { it.copyTo(File(AppContext.getInstance().filesDir, it.name), true) }
            val made = """{"templateName":"t","templateId":"7","isVideo":false,"localFaceList":[],
                |"privateOutputFilePath":"${photo.absolutePath}","publicOutputFilePath":""}""".trimMargin()
            val preview = Robolectric.buildActivity(TemplatePreviewActivity::class.java, Intent().putExtra("", made)).setup().get()
            preview.findViewById<View>(R.id.tv_set_wallpaper).performClick()

            val app = shadowOf(AppContext.getInstance())
            // The page is started on the application, so its shadow is polled.
            // peekNextStartedActivity leaves the intent in the queue.
            assertTrue(AppRobolectric.idleUntil { app.peekNextStartedActivity()?.component?.className == CompletedActivity::class.java.name })
            val wallpaper = shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM)
            // Only the widths are compared. A null wallpaper makes the assertion fail, because the
            // expected width is never null.
            assertEquals(android.graphics.BitmapFactory.decodeFile(photo.path).width, wallpaper?.width)
        } finally {
            vip(0)
        }
    }
}

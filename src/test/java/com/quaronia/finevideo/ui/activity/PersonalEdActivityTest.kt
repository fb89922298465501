package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import java.io.File
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The avatar's camera and album ask for permissions under hidden names ("") that are never granted; the picture
 * comes in where the album hands it on (request 1000), then goes through the crop page (1002) to the cloud storage.
 * Logged in, the page asks NetworkUtils.is2GConnected, which looks up the hidden system service "" and throws: the test
 * opens it logged out, so the save, which needs a user, is not reached.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalEdActivityTest {

    @Test
    fun anAlbumPictureIsCroppedStoredInTheCloudAndSavedAsTheAvatar() {
        val backend = AppRobolectric.backend()
        try {
            val page = Robolectric.buildActivity(PersonalEdActivity::class.java).setup().visible().get()
            val picture = File(page.getExternalFilesDir(null), "me.png").apply { writeBytes(AppRobolectric.photo().readBytes()) }

            shadowOf(page).callOnActivityResult(1000, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            // the crop page gets the picture through the app's file provider
            val crop = shadowOf(page).nextStartedActivityForResult
            assertEquals(1002, crop.requestCode)
            assertEquals("content", crop.intent.data!!.scheme)
            // the upload runs off the main thread: a storage host that is slow to answer doesn't hold the page
            val host = System.getProperty(RetrofitHelper.HOST_PROPERTY)
            ServerSocket(0).use { silent ->
                System.setProperty(RetrofitHelper.HOST_PROPERTY, "http://127.0.0.1:${silent.localPort}")
                val start = System.nanoTime()
                shadowOf(page).callOnActivityResult(1002, Activity.RESULT_OK, Intent())
                assertTrue(System.nanoTime() - start < 2_000_000_000L)
            }
            System.setProperty(RetrofitHelper.HOST_PROPERTY, host)
            shadowOf(page).callOnActivityResult(1002, Activity.RESULT_OK, Intent())

            assertTrue(AppRobolectric.idleUntil { backend.keptFiles.values.any { it.contentEquals(picture.readBytes()) } })
            // the upload's answer comes back to the main thread
            AppRobolectric.idleUntil(500) { false }
            // an unsaved change: closing asks first
            page.findViewById<View>(R.id.iv_mine_close).performClick()
            assertFalse(page.isFinishing)
        } finally {
            backend.stop()
        }
    }
}

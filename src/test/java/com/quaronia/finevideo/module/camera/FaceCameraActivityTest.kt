/*
 * Tests the face camera's confirm step without a camera. shotActivity writes a photo to the cache,
 * sets viewModel.imagePath and swaps the preview layout for the confirm layout, as a real shot
 * would. Pressing iv_confirm shows clLoading and sends the photo to the face-detection backend.
 * The screen then either shows the no-face popup or stores the photo and finishes with it as its
 * result. Each test instance creates its own backend, which tearDown stops.
 */
package com.quaronia.finevideo.module.camera

import android.animation.Animator
import android.app.Activity
import android.os.Looper
import android.content.Intent
import android.view.View
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaceCameraActivityTest {

    /** The face-detection service: the local backend, which finds a face in an image that decodes. */
    private val backend = AppRobolectric.backend()

    @After
    fun tearDown() {
        backend.stop()
    }

    companion object {
        /** The camera's confirm step, opened by [intent], with [photo] as the shot. */
        fun shotActivity(photo: ByteArray, intent: Intent? = null): FaceCameraActivity {
            // A null intent starts the screen plainly; FaceDetailFragmentTest passes the intent
            // its page sent to the camera.
            val activity = Robolectric.buildActivity(FaceCameraActivity::class.java, intent).setup().get()
            val shot = File(activity.cacheDir, "shot.jpg").apply { writeBytes(photo) }
            activity.viewModel.imagePath = shot.absolutePath
            activity.binding.clPreview.visibility = View.GONE
            activity.binding.clConfirm.visibility = View.VISIBLE
            return activity
        }
    }

    @Test
    fun noFaceShowsTheDialogAndItsButtonGoesBackToThePreview() {
        // Three bytes do not decode as an image, so detection finds no face.
        val activity = shotActivity(byteArrayOf(1, 2, 3))

        activity.findViewById<View>(R.id.iv_confirm).performClick()
        // The spinner shows as soon as the check starts, before any answer comes back.
        assertEquals(View.VISIBLE, activity.binding.clLoading.visibility)
        assertTrue(AppRobolectric.idleUntil { activity.binding.clLoading.visibility == View.GONE })

        val dialog = shadowOf(activity.application).latestPopupWindow
        assertTrue(dialog.isShowing)
        // The dialog's button returns to the preview and leaves the screen open.
        dialog.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(View.VISIBLE, activity.binding.clPreview.visibility)
        assertEquals(View.GONE, activity.binding.clConfirm.visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aDetectionServiceThatCannotBeReachedEndsTheSpinnerInTheNoFaceDialog() {
        // The host is switched to the closed one after the backend has started, so the request
        // fails to connect even though the photo holds a face.
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
        val activity = shotActivity(AppRobolectric.photo().readBytes())

        activity.findViewById<View>(R.id.iv_confirm).performClick()

        assertTrue(AppRobolectric.idleUntil { activity.binding.clLoading.visibility == View.GONE })
        assertTrue(shadowOf(activity.application).latestPopupWindow.isShowing)
        assertFalse(activity.isFinishing)
    }

    /** The page closing while the photo is checked stops the spinner. */
    @Test
    fun theSpinnerStopsWhenThePageCloses() {
        val controller = Robolectric.buildActivity(FaceCameraActivity::class.java).setup()
        val activity = controller.get()
        activity.showLoading(true)
        // loadingAnimator is private, so it is read by reflection.
        val spinner = FaceCameraActivity::class.java.getDeclaredField("loadingAnimator").apply { isAccessible = true }.get(activity) as Animator
        assertTrue(spinner.isRunning)
        // Driving the lifecycle through to destroy must stop the animator.
        controller.pause().stop().destroy()
        assertFalse(spinner.isRunning)
    }

    @Test
    fun aFaceSavesThePhotoAndReturnsIt() {
        val activity = shotActivity(AppRobolectric.photo().readBytes())

        activity.findViewById<View>(R.id.iv_confirm).performClick()
        // the result goes back a second after the check succeeds
        assertTrue(AppRobolectric.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); activity.isFinishing })

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries the photo as a LocalFile, under the same key the face page reads its
        // pick from.
        val file = shadowOf(activity).resultIntent.getSerializableExtra("") as LocalFile
        assertEquals(activity.viewModel.imagePath, file.path)
        // The stored portrait list holds exactly this path, so the photo was saved once.
        assertEquals(listOf(file.path), NiceDatabase.instance().localFaceDao().getAllOrdered().map { it.path })
    }
}

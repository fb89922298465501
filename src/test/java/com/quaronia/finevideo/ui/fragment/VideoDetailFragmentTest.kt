/*
 * Hosts VideoDetailFragment in a plain FragmentActivity, feeds it the detail that VideoDetailVM
 * fetches from the local backend, and checks what tapping the make button starts. The page helper
 * is the only setup path. It adds the fragment, observes the host's view model, requests the
 * detail and hands it to updateDetail, in that order, so the fragment has its template before any
 * click. With "v101" the make flow downloads material and opens VideoMakeCompletedActivity. With
 * "f201" and nobody logged in, it opens LoginActivity for a result. Each test stops the backend in
 * finally, so a failed assertion does not leave it running.
 */
package com.quaronia.finevideo.ui.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.detail.video.vm.VideoDetailVM
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.VideoMakeCompletedActivity
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * VideoDetailActivity reads its template list and positions under one hidden key (""), so it never builds its
 * pages; the page is hosted here as the activity hosts it, and handed the detail the activity's model fetches.
 */
@RunWith(RobolectricTestRunner::class)
class VideoDetailFragmentTest {

    /**
     * Returns the host together with the fragment, so tests can read the activities that the host
     * starts.
     */
    private fun page(templateId: String): Pair<FragmentActivity, VideoDetailFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = VideoDetailFragment.newInstance(null, 0, 0, templateId)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The view model comes from the host activity's store, and the fetch runs through it
        // rather than through the fragment.
        val vm = ViewModelProvider(host)[VideoDetailVM::class.java]
        var detail: VideoDetailResponse? = null
        // observeForever needs no lifecycle owner, so the posted detail lands in the local
        // variable directly.
        vm.detailLiveData.observeForever { detail = it }
        vm.getVideoDetail(templateId)
        // If the fetch never posts, the test fails here instead of passing null into updateDetail.
        assertTrue(AppRobolectric.idleUntil { detail != null })
        // The fragment learns its detail only through this call, so both tests tap make after it.
        fragment.updateDetail(templateId, detail)
        return host to fragment
    }

    @Test
    fun aFreeTemplatePlaysAndItsMakeDownloadsTheMaterialIntoTheCompletedPage() {
        val backend = AppRobolectric.backend()
        try {
            val (host, fragment) = page("v101")
            // the Aliyun stand-in reports the first frame: the cover gives way to the video
            assertTrue(AppRobolectric.idleUntil { fragment.requireView().findViewById<View>(R.id.iv_cover).visibility == View.GONE })

            // The cover check above has passed, so the tap happens while the video is showing.
            fragment.requireView().findViewById<View>(R.id.tv_make).performClick()

            // The completed page starts only after the download, hence the wait for any queued
            // activity.
            assertTrue(AppRobolectric.idleUntil { shadowOf(host).peekNextStartedActivity() != null })
            val completed = shadowOf(host).nextStartedActivity
            assertEquals(VideoMakeCompletedActivity::class.java.name, completed.component!!.className)
            val made = completed.getSerializableExtra("") as VideoDetailModel
            assertEquals("v101", made.templateId)
            // Byte equality with the backend's clip shows that the downloaded file was written
            // unchanged.
            assertArrayEquals(File("stubs/backend/files/clip.mp4").readBytes(), File(made.outputPath!!).readBytes())
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aLockedTemplateAsksALoggedOutUserToLogInFirst() {
        val backend = AppRobolectric.backend()
        try {
            val (host, fragment) = page("f201")
            fragment.requireView().findViewById<View>(R.id.tv_make).performClick()

            // No idling is needed: the login for result is already queued when the click returns.
            val login = shadowOf(host).nextStartedActivityForResult
            assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
            assertEquals(1026, login.requestCode)
        } finally {
            backend.stop()
        }
    }
}

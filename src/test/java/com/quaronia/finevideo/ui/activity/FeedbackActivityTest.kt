/*
 * Drives the feedback form against a guest backend. fill opens the page, waits for the type list,
 * picks a type and enters text and a contact. Each test then either adds an image through
 * ImageCompressor and the page's CompressCallback, or leaves it out, before pressing commit. The
 * backend records the requests that reach it in reports, and the tests read them only after
 * stopping it. A sent feedback closes the page; a deleted image or empty text keeps it open and
 * posts no report with content. The last test checks that FeedbackTypeActivity returns the chosen
 * DictListBean as its result.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.DictResponse
import com.quaronia.finevideo.mvp.model.bean.ImgFileBeanResponse
import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ImageCompressor

/**
 * The add-image tile asks for permissions under hidden names ("") that are never granted, so the picker never
 * opens; the image comes in where the picker hands its file on: the page's Luban compression and its callback.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    /** The form, once the backend's types are listed, with type [position], [text] and a contact filled in. */
    private fun fill(position: Int, text: String): FeedbackActivity {
        val page = Robolectric.buildActivity(FeedbackActivity::class.java).setup().visible().get()
        val types = page.findViewById<RecyclerView>(R.id.rv_type)
        // A holder at adapter position 2 means at least three types are loaded and bound, so
        // positions 0 to 2 can be clicked.
        assertTrue(AppRobolectric.idleUntil { types.findViewHolderForAdapterPosition(2) != null })
        types.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        page.findViewById<EditText>(R.id.et_feedback_content).setText(text)
        page.findViewById<EditText>(R.id.ed_feedback_contact).setText("13800000009")
        return page
    }

    @Test
    fun feedbackWithTypeTextAndImageReachesTheBackend() {
        val backend = AppRobolectric.backendWithGuest()
        val page = fill(1, "Export stops at 80%")
        val photo = AppRobolectric.photo()
        ImageCompressor.compressImage(page, photo.path, page.CompressCallback())
        val images = page.findViewById<RecyclerView>(R.id.rv_feedback_img)
        // Two items once the callback has run, with the photo's ImgFileBeanResponse at index 0,
        // which the next test relies on.
        assertTrue(AppRobolectric.idleUntil { images.adapter!!.itemCount == 2 })

        page.findViewById<View>(R.id.btn_feedback_commit).performClick()
        assertTrue(AppRobolectric.idleUntil { page.isFinishing })
        backend.stop()
        // single picks the one request that carries content: other traffic is ignored, but a
        // second submit would fail the test.
        val feedback = backend.reports.single { it.has("content") }
        // Type position 1 goes out as "2", so the sent type is not the list index.
        assertEquals("2", feedback.get("type").asString)
        assertEquals("Export stops at 80%", feedback.get("content").asString)
        assertEquals("13800000009", feedback.get("contact").asString)
        val image = feedback.getAsJsonArray("images").single().asString
        // The image travels as Base64 of a file's bytes. Matching the photo's raw bytes shows that
        // the uploaded file has the same content as the original.
        assertArrayEquals(photo.readBytes(), Base64.getDecoder().decode(image))
    }

    /** A chosen image that is gone by the time of sending (a cleaned cache) fails the request and keeps the page. */
    @Test
    fun anImageGoneBeforeSendingSendsNothing() {
        val backend = AppRobolectric.backendWithGuest()
        val page = fill(1, "Export stops at 80%")
        ImageCompressor.compressImage(page, AppRobolectric.photo().path, page.CompressCallback())
        val images = page.findViewById<RecyclerView>(R.id.rv_feedback_img)
        assertTrue(AppRobolectric.idleUntil { images.adapter!!.itemCount == 2 })
        ((images.adapter as BaseQuickAdapter<*, *>).getItem(0) as ImgFileBeanResponse).file.delete()

        // The file behind the first image was deleted just before this click, so no request with
        // content should reach the backend.
        page.findViewById<View>(R.id.btn_feedback_commit).performClick()
        // Runs the looper for a while with a condition that never holds, so any request has time
        // to arrive before the backend stops.
        AppRobolectric.idleUntil(500) { false }
        backend.stop()
        assertFalse(page.isFinishing)
        assertTrue(backend.reports.none { it.has("content") })
    }

    @Test
    fun emptyFeedbackTextSendsNothing() {
        val backend = AppRobolectric.backendWithGuest()
        // Type 0 with empty text: the page has to refuse before sending anything.
        val page = fill(0, "")
        page.findViewById<View>(R.id.btn_feedback_commit).performClick()
        AppRobolectric.idleUntil(500) { false }
        backend.stop()
        assertFalse(page.isFinishing)
        assertTrue(backend.reports.none { it.has("content") })
    }

    /** The type list page (no starter) hands the chosen type back. */
    @Test
    fun theTypePageReturnsTheChosenType() {
        val backend = AppRobolectric.backend()
        val page = Robolectric.buildActivity(FeedbackTypeActivity::class.java).setup().visible().get()
        val list = page.findViewById<RecyclerView>(R.id.rv_list)
        assertTrue(AppRobolectric.idleUntil { list.findViewHolderForAdapterPosition(2) != null })
        // The backend is stopped once the list is bound; choosing a type and returning it need no
        // network.
        backend.stop()

        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        // The result carries the chosen bean as a Serializable extra, and position 2 is expected
        // to be Other.
        val chosen = shadowOf(page).resultIntent.getSerializableExtra("") as DictResponse.DictListBean
        assertEquals("Other", chosen.value)
    }
}

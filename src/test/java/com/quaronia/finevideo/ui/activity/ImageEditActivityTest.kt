/*
 * Exercises the picture-template editor. openEditor opens the video classify page against a
 * backend started before each test and stopped after it. It lets that page start ImageEditActivity
 * for its first template, then builds the editor from the started intent. The extras can't carry
 * the template id, so each test loads the template through the editor's own presenter. The first
 * test walks the popup menu through rotate, flip, the rotation slider, reset and picture
 * replacement while tracking mEditCount. The second checks that an unknown template id ends the
 * editor with a toast.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.ImageEditView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ImageEditActivityTest {

    /**
     * Set in setUp and stopped in tearDown, so each test gets its own backend.
     */
    private lateinit var backend: backend.LocalBackend

    @Before
    fun setUp() {
        backend = AppRobolectric.backend()
    }

    @After
    fun tearDown() = backend.stop()

    /** The editor as the classify page opens it: its extras share the hidden key "", the template index put last */
    private fun openEditor(): ImageEditActivity {
        val classify = Robolectric.buildActivity(VideoClassifyActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VideoClassifyActivity::class.java).putExtra("", "c1")).setup().get()
        val list = classify.findViewById<RecyclerView>(R.id.video_list)
        assertTrue(AppRobolectric.idleUntil { list.childCount == 2 })
        // Calls openImageEdit directly with the adapter's first item and index 0 instead of
        // clicking the row, then takes the intent it started.
        classify.openImageEdit((list.adapter as VideoListAdapter).data[0], 0)
        val intent = shadowOf(classify).nextStartedActivity
        return Robolectric.buildActivity(ImageEditActivity::class.java, intent).setup().visible().get()
    }

    /**
     * Runs the main looper for 300 ms so that posted view changes are applied before they are
     * read.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    @Test
    fun theMenuRotatesFlipsResetsAndReplacesTheTemplatesPicture() {
        val editor = openEditor()
        // the template id can't be read back from the shared key: the editor can't load
        assertEquals("Template data error", ShadowToast.getTextOfLatestToast())
        assertTrue(editor.isFinishing)
        // as it would with its extras: the editor's own presenter loads the template, its picture shows
        editor.templateDetailPresenter.getTemplateDetail("ps1", 3)
        val image = editor.findViewById<ImageEditView>(R.id.iv_edit)
        // Both must hold: the detail has been stored and the picture has reached the view.
        assertTrue(AppRobolectric.idleUntil { editor.templateDetail != null && image.drawable != null })
        assertEquals("Blue backdrop", editor.templateDetail!!.name)

        image.performClick()
        AppRobolectric.popupView(R.id.tv_rotate_90)!!.performClick()
        AppRobolectric.popupView(R.id.tv_flip_horizontal)!!.performClick()
        settle()
        assertEquals(90f, image.rotation)
        // Rotate 90 then flip horizontally: rotation 90 and scaleX -1.
        assertEquals(-1f, image.scaleX)

        // the slider turns by its change; back on 0 it counts an edit and buzzes
        val slider = AppRobolectric.popupView(R.id.sb_rotate) as SeekBar
        // Sets the SeekBar's progress through the private setProgressInternal with fromUser true
        // and animate false, so its listener sees a user drag.
        val drag = ProgressBar::class.java.getDeclaredMethod("setProgressInternal", Int::class.java, Boolean::class.java, Boolean::class.java)
            .apply { isAccessible = true }
        drag.invoke(slider, 20, true, false)
        settle()
        // The slider adds its value to the 90 already applied: 20 gives 110, and 0 brings it back
        // to 90.
        assertEquals(110f, image.rotation)
        drag.invoke(slider, 0, true, false)
        settle()
        assertEquals(90f, image.rotation)
        // Returning to 0 buzzes for 20 ms, and the count stands at 3 after the rotate, the flip
        // and that return.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator::class.java)).milliseconds == 20L)
        assertEquals(3, editor.mEditCount)

        AppRobolectric.popupView(R.id.tv_reset)!!.performClick()
        settle()
        // Reset clears both the rotation and the flip.
        assertEquals(0f, image.rotation)
        assertEquals(1f, image.scaleX)

        // the picture entry picks another one from the album, which takes the template's place
        val before = image.drawable
        AppRobolectric.popupView(R.id.tv_replace_image)!!.performClick()
        val picker = shadowOf(editor).nextStartedActivityForResult
        assertEquals(SelectMaterialActivity::class.java.name, picker.intent.component!!.className)
        assertEquals(1028, picker.requestCode)
        // The picker's result is fed straight back with a LocalFile for the photo, without running
        // SelectMaterialActivity.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("", LocalFile(AppRobolectric.photo().path)))
        assertTrue(AppRobolectric.idleUntil { image.drawable != null && image.drawable !== before })
        // Two more edits are counted between the reset and the replaced picture, taking the count
        // from 3 to 5.
        assertEquals(5, editor.mEditCount)
        assertTrue(AppRobolectric.popupView(R.id.tv_reset) == null || !AppRobolectric.popupView(R.id.tv_reset)!!.isShown)
    }

    @Test
    fun aTemplateTheServerDoesNotKnowEndsTheEditor() {
        val editor = openEditor()
        // An id the backend doesn't know: the failure toast, then the editor finishes and
        // templateDetail stays null.
        editor.templateDetailPresenter.getTemplateDetail("none", 3)
        assertTrue(AppRobolectric.idleUntil { ShadowToast.getTextOfLatestToast() == "Failed to get the template details" })
        assertTrue(editor.isFinishing)
        assertEquals(null, editor.templateDetail)
    }
}

/*
 * Exercises FaceDetailFragment's portrait flows inside a plain FragmentActivity. It covers the
 * retain dialog after a made-but-cancelled result, a picture from the album and a shot from the
 * face camera. Portraits live in NiceDatabase's local face table. Each test therefore seeds that
 * table on a background thread and joins before going on. In finally, it clears the table and
 * stops the backend. Dialogs open in popup windows, so findInPopups searches every window's view
 * tree rather than only the activity's.
 */
package com.quaronia.finevideo.module.detail.face

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.fragment.app.FragmentActivity
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.module.camera.FaceCameraActivity
import com.quaronia.finevideo.module.camera.FaceCameraActivityTest
import com.quaronia.finevideo.module.detail.face.adapter.SelectedLocalFaceAdapter
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LocalFace

@RunWith(RobolectricTestRunner::class)
class FaceDetailFragmentTest {

    @Test
    fun theRetainDialogsMakeRunsTheFirstVisibleActionWhichOffersAUserWithFacesTheUploadDialog() {
        val backend = AppRobolectric.backendWithGuest()
        val faces = NiceDatabase.instance().localFaceDao()
        try {
            // Seeds one portrait off the main thread and waits, so the page finds a face when it
            // loads.
            thread { faces.insert(LocalFace(AppRobolectric.photo().path, 1L)) }.join()
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            val activity = host.get()
            // the template id and the category name sit under the one hidden key "": the last one put is read as the id
            val fragment = FaceDetailFragment.newInstance("f201", "f201")
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            // The page is ready once it has a cached video and a portrait.
            assertTrue(AppRobolectric.idleUntil { fragment.viewModel.getCachedVideo() != null && fragment.viewModel.hasFace() })

            // made once, came back from the making page without a result: leaving asks to stay
            fragment.viewModel.setMakeClicked(true)
            // The result is delivered directly, with no data and a cancelled code.
            fragment.onActivityResult(1040, Activity.RESULT_CANCELED, null)
            assertTrue(fragment.showContentView())
            AppRobolectric.forgetLastClick()
            // The make button sits in a popup window, not in the fragment's view.
            findInPopups(R.id.iv_btn_make)!!.performClick()

            assertTrue(AppRobolectric.idleUntil {
                // Advancing the clock on each poll lets delayed dialog work run until a window
                // shows the take-photo button.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); findInPopups(R.id.ll_btn_take_photo) != null
            })
            // No window may hold ll_add.
            assertNull(findInPopups(R.id.ll_add))
            // it watches the portraits: leave no page behind to act on a later test's
            host.pause().stop().destroy()
        } finally {
            AppRobolectric.forgetLastClick()
            // the portrait database outlives the test's app
            thread { faces.deleteList(faces.getAllOrdered()) }.join()
            backend.stop()
        }
    }

    @Test
    fun aPictureFromTheAlbumBecomesTheSelectedPortrait() {
        val backend = AppRobolectric.backend()
        val faces = NiceDatabase.instance().localFaceDao()
        try {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            val fragment = FaceDetailFragment.newInstance("f201", "f201")
            host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val picked = AppRobolectric.photo()

            // the picker's answer: the chosen file under the hidden key
            fragment.onActivityResult(1028, Activity.RESULT_OK, Intent().putExtra("", LocalFile(picked.path)))

            // The picked file must become the first portrait in the list and the selected one.
            assertTrue(AppRobolectric.idleUntil { fragment.viewModel.localFacesLiveData.value?.firstOrNull()?.path == picked.path })
            assertTrue(fragment.viewModel.hasSelectedFace())
            host.pause().stop().destroy()
        } finally {
            thread { faces.deleteList(faces.getAllOrdered()) }.join()
            backend.stop()
        }
    }

    @Test
    fun takePhotoOpensTheFaceCameraWhoseShotWithAFaceBecomesTheSelectedPortraitThatMakeUses() {
        val backend = AppRobolectric.backend()
        val faces = NiceDatabase.instance().localFaceDao()
        try {
            // Seeds two portraits; with the add entry at row 0, the list shows three rows.
            thread { faces.insert(LocalFace(AppRobolectric.photo().path, 1L)); faces.insert(LocalFace(AppRobolectric.photo().path, 2L)) }.join()
            // the camera and storage permissions have hidden names ("")
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("")
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            val fragment = FaceDetailFragment.newInstance("f201", "f201")
            host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val list = fragment.binding.rvSelectedMaterial
            assertTrue(AppRobolectric.idleUntil { fragment.viewModel.getCachedVideo() != null && list.childCount == 3 })
            list.getChildAt(2).performClick() // the older portrait
            list.getChildAt(0).performClick() // the add entry: the upload dialog
            // The take-photo button asks for the camera, which the granted permissions allow.
            findInPopups(R.id.ll_btn_take_photo)!!.performClick()
            assertTrue(AppRobolectric.idleUntil { shadowOf(host.get()).peekNextStartedActivityForResult() != null })
            val forCamera = shadowOf(host.get()).nextStartedActivityForResult
            assertEquals(FaceCameraActivity::class.java.name, forCamera.intent.component?.className)

            // the camera's confirm step with a shot that has a face
            val camera = FaceCameraActivityTest.shotActivity(AppRobolectric.photo().readBytes(), forCamera.intent)
            val shot = camera.viewModel.imagePath!!
            camera.findViewById<View>(R.id.iv_confirm).performClick()
            // Advances the clock on each poll until the camera finishes with its result.
            assertTrue(AppRobolectric.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); camera.isFinishing })
            // the host hands the camera's answer to its page, as FaceDetailActivity does
            fragment.onActivityResult(forCamera.requestCode, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)

            // The shot must become the adapter's selected portrait.
            assertTrue(AppRobolectric.idleUntil { (list.adapter as SelectedLocalFaceAdapter).getSelectedItem()?.path == shot })
            // The template JSON used for making must include the shot's path.
            assertTrue(AppRobolectric.await { fragment.viewModel.getTemplateJson() }!!.contains(shot))
            host.pause().stop().destroy()
        } finally {
            thread { faces.deleteList(faces.getAllOrdered()) }.join()
            backend.stop()
        }
    }

    /**
     * Walks the root view of every attached window depth first and returns the match from the most
     * recently added window that has one. It returns null when no window holds the id.
     */
    private fun findInPopups(id: Int): View? {
        fun find(v: View): View? =
            if (v.id == id) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return WindowManagerGlobal.getInstance().windowViews.mapNotNull { find(it) }.lastOrNull()
    }
}

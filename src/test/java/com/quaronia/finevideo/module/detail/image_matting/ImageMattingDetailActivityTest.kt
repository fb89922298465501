/*
 * Drives the image-matting editor activity. Two tests point the HTTP layer at the closed host,
 * where the editor gets no classes, and check what a tap on the add-image button leads to. With
 * the ad switches on, it leads to a popup offering a reward ad. With the free switch on, it starts
 * the material picker. A third test runs the editor against the local backend: a template is
 * applied, a photo comes back from the picker and is segmented into one extra layer, and the
 * making info built afterwards carries the template's id.
 */
package com.quaronia.finevideo.module.detail.image_matting

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AbTestKeys
import unnamed.ClickGuard
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.UserVipManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ImageMattingDetailActivityTest {

    @Before
    fun setUp() {
        // Runs before each test, and every request made against this host fails, so only the last
        // test, which starts the local backend, gets data.
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    /**
     * Opens the editor, waits until its tab list has been answered, then taps add image and
     * returns once the tap's posted work has run.
     */
    private fun openAndTapAddImage(): ImageMattingDetailActivity {
        val activity = Robolectric.buildActivity(ImageMattingDetailActivity::class.java).setup().visible().get()
        // the closed backend leaves the editor without classes
        assertTrue(AppRobolectric.idleUntil { activity.viewModel.tabListData.value != null })
        // Confirms the empty-class state before the tap, so both callers start from the same
        // point.
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_tab_list).adapter!!.itemCount)
        // past the app's double-tap guard, whose last tap may come from an earlier test
        while (ClickGuard.isFastClick()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        activity.findViewById<View>(R.id.tv_add_image).performClick()
        // A single idle lets the tap's popup or the activity start land before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aLockedTemplateOffersTheRewardAdInsteadOfThePicker() {
        // Together, the ad-scene switch and a ready ad platform make the tap show the watch-ad
        // popup, and no activity is started.
        PreferenceHelper.putBoolean(AbTestKeys.abTestAddAdScene, true)
        UserVipManager.saveAdPlatformReady()
        val activity = openAndTapAddImage()
        assertNotNull(findInPopups(R.id.tv_watch_ad))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theFreeSwitchOpensThePickerStraightAway() {
        PreferenceHelper.putBoolean(AbTestKeys.abTestFree, true)
        // Grants the permission the picker path checks, so the free switch can reach
        // SelectMaterialActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StringDecoder.decode("", ""))
        val activity = openAndTapAddImage()
        // The picker is started asynchronously, so the test waits for it before reading its
        // component.
        assertTrue(AppRobolectric.idleUntil { shadowOf(activity).peekNextStartedActivity() != null })
        assertEquals(SelectMaterialActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(findInPopups(R.id.tv_watch_ad))
    }

    /**
     * Looks through the root views of every window the window manager holds for a view with this
     * id, and returns the hit from the last window in that list. Returns null when no window has
     * one.
     */
    private fun findInPopups(id: Int): View? {
        fun find(v: View): View? =
            if (v.id == id) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return WindowManagerGlobal.getInstance().windowViews.mapNotNull { find(it) }.lastOrNull()
    }

    @Test
    fun aPickedPhotoIsSegmentedIntoANewLayerAndTheResultCarriesTheTemplatesDetail() {
        val backend = AppRobolectric.backend()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StringDecoder.decode("", ""))
        val activity = Robolectric.buildActivity(ImageMattingDetailActivity::class.java).setup().visible().get()
        // the first template of the first class is applied, and its detail fetched
        assertTrue(AppRobolectric.idleUntil { activity.viewModel.detailData.value != null })
        assertEquals("mt1", activity.viewModel.detailData.value!!.id)
        // the template's own layer first
        assertTrue(AppRobolectric.idleUntil { activity.binding.cvImage.getElementList().isNotEmpty() })
        // The count is taken only after the template's layer is in, so the check below expects
        // exactly one more layer (for example 1 → 2).
        val layers = activity.binding.cvImage.getElementList().size

        activity.selectMaterial()
        assertTrue(AppRobolectric.idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null })
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        // The picker result carries a LocalFile for the test photo. The editor segments it and
        // adds the cut-out as a new layer on cvImage.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("", LocalFile(AppRobolectric.photo().path)))
        assertTrue(AppRobolectric.idleUntil { activity.binding.cvImage.getElementList().size == layers + 1 })
        // Building the info below needs no network, so the backend can stop here.
        backend.stop()

        // buildFaceMakingInfo returns JSON. Parsing it back shows that the template id comes from
        // the fetched detail and the output path from the argument.
        val made = Gson().fromJson(activity.viewModel.buildFaceMakingInfo("/made.png"), FaceMakingInfo::class.java)
        assertEquals("mt1", made.templateId)
        assertEquals("/made.png", made.privateOutputFilePath)
    }
}

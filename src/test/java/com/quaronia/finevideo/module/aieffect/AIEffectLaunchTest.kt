/*
 * Checks how AI effect screens are reached: the launcher's type numbers, the preview page's extras
 * and its hand-off of a picked photo, and the detail pager's lock flow. It also checks the hair
 * style guide and the image-to-video view model on its own. Launch checks never open the target
 * screen. They read the intent Robolectric recorded with nextStartedActivity, which removes that
 * intent from the queue, so each check sees only the latest start. setUp points the host at the
 * closed one, which makes the image-to-video request fail to connect.
 */
package com.quaronia.finevideo.module.aieffect

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.allagegeneration.AIEffectAllAgeGenerationEditActivity
import com.quaronia.finevideo.module.aieffect.cartoon.AIEffectCartoonEditActivity
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.convertphoto.AIEffectConvertPhotoEditActivity
import com.quaronia.finevideo.module.aieffect.facepretty.AIEffectFacePrettyEditActivity
import com.quaronia.finevideo.module.aieffect.gender.AIEffectSwapGenderEditActivity
import com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleEditActivity
import com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleGuideActivity
import com.quaronia.finevideo.module.aieffect.imageanimation.AIEffectImageAnimationEditActivity
import com.quaronia.finevideo.module.aieffect.imageanimation.AIEffectImageAnimationViewModel
import com.quaronia.finevideo.module.aieffect.styletrans.AIEffectStyleTransEditActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.AIEffectPreviewActivity
import com.quaronia.finevideo.ui.activity.AIEffectPreviewDetailActivity
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.ui.fragment.AIEffectPreviewDetailFragment
import com.quaronia.finevideo.vm.AIEffectPreviewVM
import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AIEffectEditLauncher

@RunWith(RobolectricTestRunner::class)
class AIEffectLaunchTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    @Test
    fun theLauncherOpensTheEditScreenOfEachEffectType() {
        val app = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The path needs no real file, since only the intent of the started screen is inspected.
        val photo = LocalFile("/nowhere.png")
        val trackInfo = AIEffectTrackInfo(0, "", "", "")
        // Maps each type number given to startEditActivity to the edit screen it must start;
        // numbers missing from this map are not checked here.
        val expected = mapOf(
            1 to AIEffectCartoonEditActivity::class.java,
            2 to AIEffectFacePrettyEditActivity::class.java,
            3 to AIEffectAllAgeGenerationEditActivity::class.java,
            4 to AIEffectConvertPhotoEditActivity::class.java,
            5 to AIEffectImageAnimationEditActivity::class.java,
            6 to AIEffectSwapGenderEditActivity::class.java,
            9 to AIEffectStyleTransEditActivity::class.java,
        )
        for ((type, activity) in expected) {
            AIEffectEditLauncher.startEditActivity(app, type, photo, trackInfo)
            // The message names the type whose start went to the wrong screen.
            assertEquals("type $type", activity.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        // The hair style screen has its own launcher, which takes two strings beside the photo and
        // the track info.
        AIEffectEditLauncher.startHairStyleEditActivity(app, photo, trackInfo, "Short hair", "alt")
        assertEquals(AIEffectHairStyleEditActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun imageToVideoOnTheClosedCloudReportsTheErrorAndGoesBackToThePhoto() {
        // The view model is built without an activity. Its LiveData is therefore watched with
        // observeForever, which needs no lifecycle owner.
        val vm = AIEffectImageAnimationViewModel()
        val messages = ArrayList<String>()
        vm.messageLiveData.observeForever { messages.add(it) }
        // Seeds resultPath with a value that the failed request must leave in place.
        vm.saveCachedPath("AAAA")

        // Type 5 is the number the launcher maps to the image animation screen.
        vm.applyItem(AIEffectClassifyInfoItem(5, "i2v", "", null, "Wave", null, 0, "wave", 0, 0))
        assertTrue(AppRobolectric.idleUntil { messages.any { it.contains("Failed to connect") } })
        assertEquals("AAAA", vm.resultPath.value)
        // The loading flag must drop back to false after the failure.
        assertTrue(AppRobolectric.idleUntil { vm.loadingLiveData.value == false })
    }

    @Test
    fun theHairStyleGuideShowsBothGalleriesAndItsBackButtonCloses() {
        // The screen is built without an intent, and both galleries still fill while the host is
        // closed.
        val activity = Robolectric.buildActivity(AIEffectHairStyleGuideActivity::class.java).setup().get()
        assertTrue(activity.findViewById<RecyclerView>(R.id.rv_gallery_line0).adapter!!.itemCount > 0)
        assertTrue(activity.findViewById<RecyclerView>(R.id.rv_gallery_line1).adapter!!.itemCount > 0)
        activity.findViewById<View>(R.id.iv_btn_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun thePreviewHandsThePickedPhotoToTheEditScreenOfItsEffect() {
        // Pairs the types 6 and 7 with the edit screen the preview must start for each.
        for ((type, screen) in listOf(6 to AIEffectSwapGenderEditActivity::class.java, 7 to AIEffectHairStyleEditActivity::class.java)) {
            // the first item of the classify list gives the effect type
            val items = arrayListOf(AIEffectClassifyInfoItem(type, "a", "", null, "A", null, 0, "a", 0, 0))
            val intent = Intent().putParcelableArrayListExtra(AIEffectPreviewVM.classifyInfoKey, items)
            val activity = Robolectric.buildActivity(AIEffectPreviewActivity::class.java, intent).setup().get()
            // Calls the picker callback directly, skipping the material picker.
            activity.onLocalFileSelected(LocalFile("/picked.png"))
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun thePreviewReadsTheExtrasItsLaunchersPut() {
        val app = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val items = listOf(AIEffectClassifyInfoItem(6, "a", "", null, "A", null, 1, "url-a", 0, 0))
        AIEffectPreviewActivity.launchWithList(app, items, "url-a", 1)
        // The view model reads the list, the URL and the lock type back from the recorded intent
        // with initFromIntent, without opening the preview.
        val listed = AIEffectPreviewVM().apply { initFromIntent(shadowOf(app).nextStartedActivity) }
        assertEquals(1, listed.lockType)
        assertEquals("url-a", listed.specifyClassifyUrl)
        // actionType is not passed on its own; it comes from the first item's type, 6.
        assertEquals(6, listed.actionType)
        assertTrue(listed.isReady())

        // launch passes action type 3 and lock type 2 directly, with no list.
        AIEffectPreviewActivity.launch(app, 3, 2)
        val plain = AIEffectPreviewVM().apply { initFromIntent(shadowOf(app).nextStartedActivity) }
        assertEquals(3, plain.actionType)
        assertEquals(2, plain.lockType)
    }

    @Test
    fun aDetailPageUnlocksByItsLockThenHandsThePickedPhotoToTheEditScreen() {
        // the pager's items sit under the one hidden key "" (its start() also puts the index there, last)
        val items = arrayListOf(
            AIEffectClassifyInfoItem(1, "free", "", null, "Free", null, 0, "url-free", 0, 0),
            AIEffectClassifyInfoItem(1, "ad", "", null, "Ad", null, 1, "url-ad", 0, 0),
        )
        val intent = Intent().putParcelableArrayListExtra("", items)
        val activity = Robolectric.buildActivity(AIEffectPreviewDetailActivity::class.java, intent).setup().visible().get()
        // There is one detail fragment per item, in list order.
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<AIEffectPreviewDetailFragment>()
        assertEquals(2, pages.size)

        // a free item opens the picker at once; the picked photo goes to the effect's edit screen
        pages[0].requireView().findViewById<View>(R.id.tv_make).performClick()
        // The free item starts the picker for a result; receiveResult then answers it the way the
        // picker would.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SelectMaterialActivity::class.java.name, picker.intent.component!!.className)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("", LocalFile("/picked.png")))
        // Both items have type 1, the number the launcher maps to the cartoon screen, so the
        // picked photo goes there.
        assertEquals(AIEffectCartoonEditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // an item behind a reward ad opens the picker once the ad has played to its end
        pages[1].requireView().findViewById<View>(R.id.tv_make).performClick()
        // peek leaves the request queued, so the next line can still pop it and check it.
        assertTrue(AppRobolectric.idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null })
        assertEquals(SelectMaterialActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }
}

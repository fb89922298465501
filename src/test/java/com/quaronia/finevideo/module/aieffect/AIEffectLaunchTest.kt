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
import com.quaronia.finevideo.vm.AIEffectPreviewVM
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
        val photo = LocalFile("/nowhere.png")
        val trackInfo = AIEffectTrackInfo(0, "", "", "")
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
            assertEquals("type $type", activity.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        AIEffectEditLauncher.startHairStyleEditActivity(app, photo, trackInfo, "Short hair", "alt")
        assertEquals(AIEffectHairStyleEditActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun imageToVideoOnTheClosedCloudReportsTheErrorAndGoesBackToThePhoto() {
        val vm = AIEffectImageAnimationViewModel()
        val messages = ArrayList<String>()
        vm.messageLiveData.observeForever { messages.add(it) }
        vm.saveCachedPath("AAAA")

        vm.applyItem(AIEffectClassifyInfoItem(5, "i2v", "", null, "Wave", null, 0, "wave", 0, 0))
        assertTrue(AppRobolectric.idleUntil { messages.any { it.contains("Failed to connect") } })
        assertEquals("AAAA", vm.resultPath.value)
        assertTrue(AppRobolectric.idleUntil { vm.loadingLiveData.value == false })
    }

    @Test
    fun theHairStyleGuideShowsBothGalleriesAndItsBackButtonCloses() {
        val activity = Robolectric.buildActivity(AIEffectHairStyleGuideActivity::class.java).setup().get()
        assertTrue(activity.findViewById<RecyclerView>(R.id.rv_gallery_line0).adapter!!.itemCount > 0)
        assertTrue(activity.findViewById<RecyclerView>(R.id.rv_gallery_line1).adapter!!.itemCount > 0)
        activity.findViewById<View>(R.id.iv_btn_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun thePreviewHandsThePickedPhotoToTheEditScreenOfItsEffect() {
        for ((type, screen) in listOf(6 to AIEffectSwapGenderEditActivity::class.java, 7 to AIEffectHairStyleEditActivity::class.java)) {
            // the first item of the classify list gives the effect type
            val items = arrayListOf(AIEffectClassifyInfoItem(type, "a", "", null, "A", null, 0, "a", 0, 0))
            val intent = Intent().putParcelableArrayListExtra(AIEffectPreviewVM.classifyInfoKey, items)
            val activity = Robolectric.buildActivity(AIEffectPreviewActivity::class.java, intent).setup().get()
            activity.onLocalFileSelected(LocalFile("/picked.png"))
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}

package com.quaronia.finevideo.module.making

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.SystemClock
import com.google.gson.Gson
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.babypredict.BabyPredictVipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.completed.BabyPredictCompletedActivity
import com.quaronia.finevideo.module.detail.baby.BabyPredictDetailActivity
import com.quaronia.finevideo.module.making.bean.BabyPredictInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import unnamed.PreferenceHelper

/** The baby-predict flow: intro -> parents' photos -> unlock page / result. */
@RunWith(RobolectricTestRunner::class)
class BabyPredictTest {

    companion object {
        private var clock = System.currentTimeMillis()
    }

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
        // the photo picker asks for a permission whose name is hidden ("")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("")
        AppRobolectric.forgetLastClick()
    }

    private fun photo(name: String): File =
        File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }

    /** Clicks apart in time, so that the app's double-click guard (whose last click outlives a test) lets each through. */
    private fun click(view: android.view.View) {
        clock += 1_000
        SystemClock.setCurrentTimeMillis(clock)
        view.performClick()
        AppRobolectric.idleUntil(500) { false }
    }

    /** Picks a parent's photo through the material page, as the user does: tap the frame, get the picked file back. */
    private fun pick(activity: BabyPredictEditActivity, frame: android.view.View, file: File) {
        click(frame)
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(SelectMaterialActivity::class.java.name, picker.component?.className)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("", LocalFile(file.path)))
    }

    @Test
    fun introStartOpensTheEditPage() {
        val activity = Robolectric.buildActivity(BabyPredictDetailActivity::class.java).setup().get()
        click(activity.binding.ivStartPredict)
        assertEquals(BabyPredictEditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /** Without both photos nothing starts; with both, no VIP and no free chance, the unlock page opens. */
    @Test
    fun editGateLeadsToTheUnlockPage() {
        val activity = Robolectric.buildActivity(BabyPredictEditActivity::class.java).setup().get()
        click(activity.binding.ivStartPredict)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNotNull(ShadowToast.getLatestToast())

        pick(activity, activity.binding.flFather, photo("father.jpg"))
        pick(activity, activity.binding.flMother, photo("mother.jpg"))
        click(activity.binding.ivStartPredict)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BabyPredictVipOrAdUnLockPageActivity::class.java.name, started.intent.component?.className)
        assertEquals(1041, started.requestCode)
    }

    /** With a free chance the prediction runs at once; the service failing, its error is shown and no result opens. */
    @Test
    fun editWithFreeChancePredictsAndShowsTheServiceError() {
        PreferenceHelper.putInt("", 1)
        val activity = Robolectric.buildActivity(BabyPredictEditActivity::class.java).setup().get()
        pick(activity, activity.binding.flFather, photo("father.jpg"))
        pick(activity, activity.binding.flMother, photo("mother.jpg"))
        click(activity.binding.ivStartPredict)

        assertTrue(AppRobolectric.idleUntil { activity.viewModel.loadingState.value == false })
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
    }

    /** Watching the reward ad to its end unlocks: the page returns OK. */
    @Test
    fun unlockPageReturnsOkAfterTheRewardAd() {
        val activity = Robolectric.buildActivity(BabyPredictVipOrAdUnLockPageActivity::class.java).setup().get()
        AppRobolectric.idleUntil(500) { false }
        activity.binding.ivBtnWatchAd.performClick()

        assertTrue(AppRobolectric.idleUntil { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /** The result page: the other gender, not yet made and without VIP, goes to the unlock page; save keeps a copy. */
    @Test
    fun resultPageUnlocksTheOtherGenderAndSaves() {
        val girl = photo("girl.jpg")
        val info = BabyPredictInfo(null, null, girl.path, "", "", "", "", "", "", true)
        val intent = Intent(RuntimeEnvironment.getApplication(), BabyPredictCompletedActivity::class.java)
            .putExtra("", Gson().toJson(info))
        val activity = Robolectric.buildActivity(BabyPredictCompletedActivity::class.java, intent).setup().get()

        activity.binding.flBoy.performClick()
        val unlock = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BabyPredictVipOrAdUnLockPageActivity::class.java.name, unlock.intent.component?.className)

        activity.binding.ivSave.performClick()
        AppRobolectric.idleUntil(1_000) { false }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = File(FileUtils.getRootDir(), Environment.DIRECTORY_DCIM).listFiles().orEmpty()
        assertFalse(saved.isEmpty())
    }
}

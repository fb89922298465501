/*
 * Runs the fuse-face screens against a local backend that starts before each test and stops after
 * it. Each page is built on its own: the detail fragment in a plain FragmentActivity, the edit
 * page from the intent FuseFaceEditActivity.start records on a host, and the result page from a
 * hand-built intent. Helpers take the next started intent from Robolectric's shadow and check its
 * target, so each test asserts one hand-off of the flow. The edit tests feed the portrait through
 * receiveResult, just as the material picker would return it.
 */
package com.quaronia.finevideo.module.fuseface

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.LocalBackend
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.fuseface.page.FuseFaceDetailActivity
import com.quaronia.finevideo.module.fuseface.page.FuseFaceDetailFragment
import com.quaronia.finevideo.module.fuseface.page.FuseFaceEditActivity
import com.quaronia.finevideo.module.fuseface.page.FuseFaceResultActivity
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.ui.fragment.VideoListFragment
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Fuse face: the play-way list opens the detail, which unlocks into the edit page; its result shares. */
@RunWith(RobolectricTestRunner::class)
class FuseFaceTest {

    /**
     * Set in setUp and stopped in tearDown, so no test leaves the backend running.
     */
    private lateinit var backend: LocalBackend

    @Before
    fun setUp() {
        backend = AppRobolectric.backend()
        // the detail and the portrait picker ask for a permission whose name is hidden ("")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("")
    }

    @After
    fun tearDown() = backend.stop()

    /** Hosts one template's detail page the way FuseFaceDetailActivity makes its pages. */
    private fun detail(templateId: String): Pair<FragmentActivity, FuseFaceDetailFragment> {
        // Waiting for the username text shows that the template's detail has arrived from the
        // backend and been bound.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        // The template id is passed with a null second source, the way FuseFaceDetailActivity sets
        // up its pages.
        val fragment = FuseFaceDetailFragment.newInstance("Face fusion", 0, 0).apply { setVideoSource(templateId, null) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertTrue(AppRobolectric.idleUntil { fragment.binding.tvUsername.text.isNotEmpty() })
        return activity to fragment
    }

    private fun editStarted(host: Activity): VideoDetailModel {
        // Takes the next started activity, checks that it is the edit page, and returns the model
        // it was given under the video_detail extra.
        val edit = shadowOf(host).nextStartedActivity
        assertEquals(FuseFaceEditActivity::class.java.name, edit.component?.className)
        return edit.getSerializableExtra("video_detail") as VideoDetailModel
    }

    @Test
    fun playWayListOpensTheDetailWhoseTemplatesAreLostToTheCollapsedExtras() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        // as PlayWayShowFragment makes the list of the template play way (action type 14)
        val list = VideoListFragment.newInstance(id = -1, icon = "ff", title = "Face fusion", type = 0, enableLoadMore = false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        val rv = list.requireView().findViewById<RecyclerView>(R.id.video_list)
        assertTrue(AppRobolectric.idleUntil { rv.childCount > 0 })
        // The first row's click is what starts the detail activity, so the intent can be read
        // right after it.
        rv.getChildAt(0).performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FuseFaceDetailActivity::class.java.name, started.component?.className)
        // its list, index, source and page name all sit under the one hidden key "": only the last one stays
        Robolectric.buildActivity(FuseFaceDetailActivity::class.java, started).setup()
        // The condition is never true, so this simply idles until the given limit runs out.
        AppRobolectric.idleUntil(200) { false }
        // The error toast shows that the detail reached no template list.
        assertEquals(activity.getString(R.string.toast_template_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun detailOpensTheEditPageFreeOrAfterTheRewardAd() {
        val (free, freePage) = detail("ff1")
        freePage.binding.btnSelectPic.performClick()
        AppRobolectric.idleUntil(200) { false }
        // ff1 has no lock, so a single click and a fixed idle are enough to start the edit page.
        val model = editStarted(free)
        assertEquals("ff1", model.templateId)
        // The backend supplies model-ff1 as ff1's UI JSON, and the detail passes it through in the
        // model.
        assertEquals("model-ff1", model.uiJsonUrl)

        // lock type 1: the reward ad loads with the page; the click shows it and its close opens the edit page
        val (rewarded, rewardedPage) = detail("ff2")
        // Loading the page alone must not start the edit page: for ff2 that happens only when the
        // ad closes.
        assertNull(shadowOf(rewarded).nextStartedActivity)
        rewardedPage.binding.btnSelectPic.performClick()
        assertTrue(AppRobolectric.idleUntil { shadowOf(rewarded).peekNextStartedActivity() != null })
        assertEquals("ff2", editStarted(rewarded).templateId)
    }

    private fun editPage(): FuseFaceEditActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start() records its intent on the host. Building the activity from that intent gives the
        // edit page exactly the extras start() puts in.
        FuseFaceEditActivity.start(host, VideoDetailModel().apply {
            templateId = "ff1"
            templateName = "Astronaut"
            uiJsonUrl = "model-ff1"
            configJsonUrl = "project-ff1"
            extraJsonUrl = "face-ff1"
            coverUrl = "cover-ff1"
        })
        return Robolectric.buildActivity(FuseFaceEditActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** Picks a portrait through the material page, as the user does. */
    private fun pick(edit: FuseFaceEditActivity, portrait: File) {
        // Tapping select portrait starts the picker, whose intent is then answered with RESULT_OK
        // and a LocalFile for the given file.
        edit.binding.tvSelectPortrait.performClick()
        val picker = shadowOf(edit).nextStartedActivity
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("", LocalFile(portrait.path)))
    }

    @Test
    fun editFusesThePortraitAndSavesItIntoTheResult() {
        val edit = editPage()
        pick(edit, AppRobolectric.photo())
        // Make is tapped only once a fused result is cached and no request is loading.
        assertTrue(AppRobolectric.idleUntil { !edit.viewModel.isCachedResultsEmpty() && !edit.viewModel.isLoading() })

        edit.binding.tvMake.performClick()
        // The edit page finishes itself after saving and starting the result page.
        assertTrue(AppRobolectric.idleUntil { edit.isFinishing })
        assertEquals(FuseFaceResultActivity::class.java.name, shadowOf(edit).nextStartedActivity.component?.className)
        // Exactly one UploadVideo row is saved, and it takes its cover from the model's coverUrl.
        assertEquals(1, LitePal.count(UploadVideo::class.java))
        assertEquals("cover-ff1", LitePal.where().find(UploadVideo::class.java).single().coverUrl)
    }

    @Test
    fun aPortraitTheServiceRefusesShowsItsMessageAndMakesNothing() {
        val edit = editPage()
        // Three bytes are not an image, so the fusion service turns the portrait down.
        val notAPhoto = File(RuntimeEnvironment.getApplication().cacheDir, "not-a-photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        pick(edit, notAPhoto)
        // The refusal reaches the user as a non-empty toast, and no result is cached.
        assertTrue(AppRobolectric.idleUntil { ShadowToast.getTextOfLatestToast()?.isNotEmpty() == true })
        assertTrue(edit.viewModel.isCachedResultsEmpty())

        edit.binding.tvMake.performClick()
        // With no cached result, make neither finishes the page nor starts one.
        AppRobolectric.idleUntil(300) { false }
        assertFalse(edit.isFinishing)
    }

    @Test
    fun resultRecommendsTheOtherTemplatesSharesAndGoesHome() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // SHARED collects the share actions performed, so it is cleared first and single() sees
        // only this test's share.
        ShareAction.SHARED.clear()
        // the edit page puts the result's extras under the one hidden key "": the template id is the last one
        val intent = Intent(main, FuseFaceResultActivity::class.java).putExtra("", "ff1")
        val result = Robolectric.buildActivity(FuseFaceResultActivity::class.java, intent).setup().get()
        // The recommendation list holds the backend's other two templates.
        assertTrue(AppRobolectric.idleUntil { result.binding.rvBottom.adapter?.itemCount == 2 })

        result.binding.ivShareWechat.performClick()
        // The WeChat button shares to the WEIXIN platform.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.SHARED.single().platform)

        result.binding.ivCallHome.performClick()
        // Going home finishes only the result page, and MainActivity stays open beneath it.
        assertTrue(result.isFinishing)
        assertFalse(main.isFinishing)
        assertEquals(View.VISIBLE, result.binding.tvRecommendTitle.visibility)
    }
}

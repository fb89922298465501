/*
 * Exercises the Mine page and the pages it opens, against a LocalBackend that setUp starts and
 * tearDown stops for each test. made writes a work row straight into LitePal, after copying a clip
 * into the cache directory to serve as its file. completed clicks the first works row, captures
 * the Intent the Mine page started and builds VideoMakeCompletedActivity from it, so every test
 * that uses completed relies on row 0 being the made work. Checks poll with
 * AppRobolectric.idleUntil because lists, playback and backend calls settle only after queued work
 * has run.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import backend.LocalBackend
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CollectRequest
import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.fragment.CollectFragment
import com.quaronia.finevideo.ui.fragment.CreationFragment
import com.quaronia.finevideo.ui.fragment.DraftFragment
import com.quaronia.finevideo.ui.widget.paly.DesPlayView
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The Mine page's works tabs, a made work listed and played, and the completed page. */
@RunWith(RobolectricTestRunner::class)
class MyWorksTest {

    /**
     * Each test gets its own backend and stops it afterwards, so users, reports and kept files do
     * not carry over between tests.
     */
    private lateinit var backend: LocalBackend

    @Before
    fun setUp() {
        backend = AppRobolectric.backendWithGuest()
    }

    @After
    fun tearDown() = backend.stop()

    /** A made video, kept the way the making screens keep their works. */
    private fun made(videoType: Int = 0): UploadVideo {
        // The file is always named work.mp4 in the cache directory and is overwritten on each
        // call. The checks for work.mp4 in the public directory and share_2003_work.mp4 in the
        // output directory depend on this name.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "work.mp4")
        // The source path is relative to the working directory of the test run. If the clip is
        // missing, copyTo throws before any row is saved.
        File("stubs/backend/files/clip.mp4").copyTo(file, overwrite = true)
        return UploadVideo().apply {
            title = "City lights"
            filePath = file.path
            fileName = file.name
            templateId = "v101"
            createDate = Date()
            this.videoType = videoType
            // save is called only after every field is set, so the stored row holds all of them.
            save()
        }
    }

    /**
     * Builds a fresh MineActivity and takes it through setup to the resumed state.
     */
    private fun mine(): MineActivity = Robolectric.buildActivity(MineActivity::class.java).setup().get()

    /**
     * Returns the root view of the first fragment of type F. The reified type lets the is-check
     * work at run time. first throws if no fragment matches, and requireView throws if the
     * fragment has no view yet.
     */
    private inline fun <reified F> tab(mine: MineActivity): View =
        mine.supportFragmentManager.fragments.first { it is F }.requireView()

    /**
     * Collects the title of each attached row and skips rows without tv_title, such as the empty
     * view. An empty list therefore yields an empty result.
     */
    private fun RecyclerView.titles(): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() }

    /** Opens the completed page the way the works tab does. */
    private fun completed(mine: MineActivity): VideoMakeCompletedActivity {
        val works = tab<CreationFragment>(mine) as RecyclerView
        // The works list fills in asynchronously, so the test waits for at least one row before
        // clicking.
        assertTrue(AppRobolectric.idleUntil { works.childCount > 0 })
        // Row 0 is clicked. With several works stored, the page that opens depends on the list
        // order.
        works.getChildAt(0).performClick()
        // Robolectric does not launch activities by itself, so the started Intent is taken from
        // the shadow and replayed into a new activity.
        val started = shadowOf(mine).nextStartedActivity
        assertEquals(VideoMakeCompletedActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(VideoMakeCompletedActivity::class.java, started).setup().get()
    }

    /**
     * Searches depth first through nested groups for the first VideoView under group.
     * firstNotNullOf throws if there is none.
     */
    private fun videoView(group: ViewGroup): VideoView = (0 until group.childCount).map { group.getChildAt(it) }
        .firstNotNullOf { it as? VideoView ?: (it as? ViewGroup)?.let(::videoView) }

    @Test
    fun mineTabsListTheWorksMadeAndTheFavourites() {
        // Favourites v102 directly through RetrofitHelper before any page opens. The poll on
        // collectCount confirms the backend recorded it before the favourites tab asks.
        RetrofitHelper.request("", CollectRequest("v102", 0))
        assertTrue(AppRobolectric.idleUntil { backend.users.values.any { it.profile.get("collectCount")?.asInt == 1 } })
        made()

        val mine = mine()
        val works = tab<CreationFragment>(mine) as RecyclerView
        // The works tab must list exactly the one made work, by its title.
        assertTrue(AppRobolectric.idleUntil { works.titles() == listOf("City lights") })
        // nothing in the app keeps drafts
        assertEquals(mine.getString(R.string.text_mine_empty), (tab<DraftFragment>(mine) as TextView).text.toString())
        // the favourites tab asks for them when it is shown
        mine.binding.vpCreation.currentItem = 2
        // The fragment's view is fetched only after the pager moves to item 2, because the tab
        // asks for its data once it is shown.
        val favourites = tab<CollectFragment>(mine) as RecyclerView
        // v102, the work favourited above, must appear as Fireworks and be the only entry.
        assertTrue(AppRobolectric.idleUntil { favourites.titles() == listOf("Fireworks") })
    }

    @Test
    fun withNothingMadeTheWorksTabShowsItsEmptyView() {
        val works = tab<CreationFragment>(mine()) as RecyclerView
        // With nothing stored, the adapter shows a single row, and its id identifies it as the
        // empty view.
        assertTrue(AppRobolectric.idleUntil { works.childCount == 1 })
        assertEquals(R.id.tv_empty, works.getChildAt(0).id)
    }

    /** The work is listed, opens and plays; the backend keeps it, and its playback plays through the Aliyun player. */
    @Test
    fun aMadeWorkIsListedAndPlayed() {
        val work = made()
        val page = completed(mine())
        // The VideoView inside the R.id.video_view container must have the saved file's exact
        // path, so the page plays the stored file itself.
        assertEquals(work.filePath, videoView(page.findViewById(R.id.video_view)).let { shadowOf(it).videoPath })

        // the page tells the backend the work is finished; the work keeps the id it is given
        assertTrue(AppRobolectric.idleUntil { LitePal.order(null).find(UploadVideo::class.java).single().userWorkId != null })
        // This is read only after the poll above, so userWorkId is already set. single throws if
        // more than one work is stored.
        val workId = LitePal.order(null).find(UploadVideo::class.java).single().userWorkId
        // the history puts the work's video id, cover and id under the one hidden key "": the id stays
        val play = Robolectric.buildActivity(FullPlayActivity::class.java, Intent().putExtra("", workId)).setup().get()
        // Playback is started asynchronously, so the test polls until DesPlayView reports that it
        // is playing.
        assertTrue(AppRobolectric.idleUntil { play.findViewById<DesPlayView>(R.id.video_view).isPlaying })
    }

    @Test
    fun aWorkWhoseFileIsGoneIsDroppedWhenOpened() {
        // The file is removed but its database row is kept, which gives a work whose file is gone.
        File(made().filePath).delete()
        val mine = mine()
        val works = tab<CreationFragment>(mine) as RecyclerView
        assertTrue(AppRobolectric.idleUntil { works.titles().isNotEmpty() })
        works.getChildAt(0).performClick()

        // The click must show the no-upload toast and delete the row, leaving a count of 0. The
        // list then falls back to its empty view.
        assertEquals(mine.getString(R.string.toast_video_no_upload), ShadowToast.getTextOfLatestToast())
        assertEquals(0, LitePal.count(UploadVideo::class.java))
        assertTrue(AppRobolectric.idleUntil { works.getChildAt(0)?.id == R.id.tv_empty })
    }

    /** A non-VIP user sees the watermark; the page saves the video to the album, explains where, and shares to Douyin. */
    @Test
    fun completedPageShowsTheWatermarkSavesAndShares() {
        made()
        val page = completed(mine())
        // The watermark checks run only once the export tip is visible, by which point the page
        // has finished setting itself up.
        assertTrue(AppRobolectric.idleUntil { page.findViewById<View>(R.id.tv_export_tip).visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.iv_water_mark).visibility)
        assertTrue(page.findViewById<DesPlayView>(R.id.video_view).isWaterMarkShown)
        // Opening the page must already have saved a copy, under the work's file name, in the
        // public directory.
        assertTrue(File(FileUtils.getPublicDir(), "work.mp4").exists())

        // Each click on this page is preceded by forgetLastClick, so the record of the click
        // before cannot count against it.
        AppRobolectric.forgetLastClick()
        page.findViewById<View>(R.id.iv_cant_find_creation).performClick()
        assertEquals(SimpleActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)

        AppRobolectric.forgetLastClick()
        page.findViewById<View>(R.id.iv_share_douyin).performClick()
        // Sharing must report templateId v101 to the backend. The test waits for that report
        // before it looks at the started chooser.
        assertTrue(AppRobolectric.idleUntil { backend.reports.any { it.get("templateId")?.asString == "v101" } })
        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share writes its own copy into the output directory, named share_2003_ followed by
        // the work's file name.
        assertTrue(File(FileUtils.outputDirectory(), "share_2003_work.mp4").exists())
    }

    /** Buying VIP from the watermark reloads the recommended videos from their first page, in place of those shown. */
    @Test
    fun theRecommendedVideosReloadedAfterBuyingVipAreListedOnce() {
        made()
        val page = completed(mine())
        val recommended = page.findViewById<RecyclerView>(R.id.rv_bottom).adapter!!
        assertTrue(AppRobolectric.idleUntil { recommended.itemCount > 0 })
        // The count shown before the result arrives is kept for comparison.
        val shown = recommended.itemCount

        // Delivers RESULT_OK under request code 1009 directly to the page.
        shadowOf(page).callOnActivityResult(1009, Activity.RESULT_OK, null)
        // The wait's outcome is ignored. It only gives the reload up to 1000 ms. The assertion
        // then requires the count to end where it started, so a page added to the old items
        // instead of replacing them would fail.
        AppRobolectric.idleUntil(1_000) { recommended.itemCount != shown }
        assertEquals(shown, recommended.itemCount)
    }

    @Test
    fun anMvOrClipHasNoWatermark() {
        made(videoType = 2)
        val page = completed(mine())
        // The condition never holds, so this simply idles for 500 ms. Late work gets to run before
        // the negative checks, which could otherwise pass only because the watermark had not been
        // set yet.
        AppRobolectric.idleUntil(500) { false }
        assertEquals(View.GONE, page.findViewById<View>(R.id.iv_water_mark).visibility)
        assertFalse(page.findViewById<DesPlayView>(R.id.video_view).isWaterMarkShown)
    }
}

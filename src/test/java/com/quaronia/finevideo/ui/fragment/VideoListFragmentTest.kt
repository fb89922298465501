/*
 * Exercises VideoListFragment and its view model against the closed host, where the category
 * requests fail. The first test waits for that failure and then hands a parsed page straight to
 * viewModel.onHttpResult. It checks that templates and the ad all render as rows, while only
 * templates enter templateItems and open VideoDetailActivity. The second test checks that a failed
 * next page leaves model.page unchanged, so the next load-more asks for the same page.
 */
package com.quaronia.finevideo.ui.fragment

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoCategoryResponse
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoListFragmentTest {

    @Before
    fun setUp() {
        // Set before the fragment exists, so its first page request goes to the closed host.
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    @Test
    fun listsTheCategoryPageAndATemplateOpensTheVideoDetailButAnAdDoesNot() {
        // visible() attaches the window, so the RecyclerView lays out its rows and getChildAt
        // below can find them.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val fragment = VideoListFragment.newInstance(0, "7", "Hot", 1, isFirst = true)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.video_list)
        // the closed backend fails the first page: the list stays empty
        shadowOf(Looper.getMainLooper()).idle()
        // Only once the failed request has set errorLiveData does the empty adapter count mean
        // anything.
        assertTrue(AppRobolectric.idleUntil { fragment.viewModel.errorLiveData.value != null })
        assertEquals(0, list.adapter!!.itemCount)

        // The ad entry (itemType 2) sits between the two templates, so positions 0, 1 and 2 are a,
        // the ad and b.
        val json = """{"code":0,"data":{"hasNext":false,"videos":[{"videoTemplates":[
            {"id":"a","name":"Beach","itemType":1},{"id":"ad","itemType":2},{"id":"b","name":"Snow","itemType":1}]}]}}"""
        val page: HttpResult<VideoCategoryResponse> =
            Gson().fromJson(json, object : TypeToken<HttpResult<VideoCategoryResponse>>() {}.type)
        // The network is bypassed: the parsed page is given straight to the view model.
        fragment.viewModel.onHttpResult(1600, page)
        // All three entries get a row, which puts the ad at position 1 and "Snow" at position 2.
        assertTrue(AppRobolectric.idleUntil { list.childCount == 3 })
        assertEquals("Snow", list.getChildAt(2).findViewById<TextView>(R.id.tv_title).text.toString())
        // templateItems leaves out the itemType 2 entry, so only a and b remain.
        assertEquals(listOf("a", "b"), fragment.viewModel.templateItems.map { it.templateId })

        // Tapping the ad row starts nothing; tapping the template row at position 2 starts the
        // detail page.
        list.getChildAt(1).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        list.getChildAt(2).performClick()
        assertEquals(VideoDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** A next page that fails stays the page that the next load-more asks for. */
    @Test
    fun aFailedNextPageIsAskedForAgain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val fragment = VideoListFragment.newInstance(0, "7", "Hot", 1, isFirst = true)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val model = fragment.viewModel
        // Waits out the failed first page, then clears the error so the next wait sees only the
        // load-more's failure.
        assertTrue(AppRobolectric.idleUntil { model.errorLiveData.value != null })
        model.errorLiveData.value = null

        model.loadNextPage()
        assertTrue(AppRobolectric.idleUntil { model.errorLiveData.value != null })
        // page is still 1 after the failed load-more.
        assertEquals(1, model.page)
    }
}

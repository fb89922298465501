/*
 * Checks the special-effects tab (type 1) and the template tab (type 3). The local backend's
 * catalogue does not list them, so openTab adds both before MainActivity loads. The
 * special-effects tab gets one video-list page per category, and the selected title is shown in
 * bold. The template tab shows one page per play way, and an EventBus switch event moves it to its
 * photo-studio tab. tearDown closes the screens, stops the backend and clears the host property,
 * so every test must call openTab to set backend.
 */
package com.quaronia.finevideo.module.main

import android.graphics.Typeface
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.LocalBackend
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.main.specialeffects.SpecialEffectsFragment
import com.quaronia.finevideo.module.main.template.PhotoShowListFragment
import com.quaronia.finevideo.module.main.template.TemplateFragment
import com.quaronia.finevideo.module.main.template.TemplateListFragment
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.ui.fragment.VideoListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.Event
import unnamed.EventBus
import unnamed.SpecialEffectState

/** The older main tabs: special effects (tabType 1) and templates (tabType 3), when the backend lists them. */
@RunWith(RobolectricTestRunner::class)
class TemplateAndSpecialEffectsTabsTest {

    private lateinit var backend: LocalBackend

    @After
    fun tearDown() {
        AppRobolectric.closeScreens()
        backend.stop()
        System.clearProperty(RetrofitHelper.HOST_PROPERTY)
    }

    /**
     * Reads the name field of each entry in one of the catalogue's arrays, in catalogue order.
     */
    private fun names(array: String) = backend.catalogue.getAsJsonArray(array).map { it.asJsonObject.get("name").asString }

    private inline fun <reified T : Fragment> openTab(tabType: Int): T {
        backend = AppRobolectric.backendWithGuest()
        val tabs = backend.catalogue.getAsJsonArray("tabs")
        // Appends tabs of type 1 and 3, with sort 11 and 13, not hidden. Catalogue edits made
        // before the activity starts are what it loads.
        for (type in listOf(1, 3)) tabs.add(JsonObject().apply {
            addProperty("tabType", type); addProperty("sort", 10 + type); addProperty("tabName", "Tab $type"); addProperty("isHidden", 0)
        })
        val main = AppRobolectric.screen(MainActivity::class.java).setup().visible().get()
        // The catalogue's own tabs plus the two added ones come to five.
        assertTrue(AppRobolectric.idleUntil { main.tabs.size == 5 })
        main.selectTabType(tabType)
        // T is reified so the wait can test for a visible fragment of the exact type asked for.
        assertTrue(AppRobolectric.idleUntil { main.supportFragmentManager.fragments.any { it is T && it.isVisible } })
        return main.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /**
     * Lists the class of every page the adapter can build, in order. getItem creates a new
     * fragment each time.
     */
    private fun pages(pager: ViewPager) = (0 until pager.adapter!!.count).map { (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(it).javaClass }

    /** The items laid out in the list (by its id) of each page the pager holds on screen; -1 for a page without it. */
    private fun shownItems(pager: ViewPager, list: Int) =
        (0 until pager.childCount).map { pager.getChildAt(it).findViewById<RecyclerView>(list)?.childCount ?: -1 }

    @Test
    fun specialEffectsTabListsTheCategoriesUnderStyledTitles() {
        val fragment = openTab<SpecialEffectsFragment>(1)
        val tabs = fragment.requireView().findViewById<com.quaronia.finevideo.ui.widget.tablayout.TabLayout>(R.id.tab_layout)
        val pager = fragment.requireView().findViewById<ViewPager>(R.id.vp_video_list)
        // Titles live in each tab's custom view, so the style check reads that TextView.
        fun title(i: Int) = tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tab_title)
        val categories = names("categories")
        // One tab per catalogue category, titled with the category name.
        assertTrue(AppRobolectric.idleUntil { tabs.tabCount == categories.size })
        assertEquals(categories, (0 until tabs.tabCount).map { title(it).text.toString() })
        assertEquals(List(categories.size) { VideoListFragment::class.java }, pages(pager))

        tabs.getTabAt(1)!!.select()
        // Idles for the helper's fixed limit, which lets the tab selection reach the pager and the
        // title styling.
        AppRobolectric.idleUntil(200) { false }
        assertEquals(1, pager.currentItem)
        // Only the selected tab's title is bold.
        assertEquals(Typeface.BOLD, title(1).typeface.style)
        assertEquals(Typeface.NORMAL, title(0).typeface.style)
    }

    @Test
    fun templateTabShowsThePlayWaysAndASwitchEventOpensItsPhotoStudioTab() {
        val fragment = openTab<TemplateFragment>(3)
        val parent = fragment.requireView().findViewById<TabLayout>(R.id.parent_tab_layout)
        val child = fragment.requireView().findViewById<TabLayout>(R.id.child_tab_layout)
        val pager = fragment.requireView().findViewById<ViewPager>(R.id.vp_video_list)
        fun titles() = (0 until child.tabCount).map { child.getTabAt(it)!!.text.toString() }
        // The child tabs start with one tab per play way from the home faceIconList, each paging a
        // TemplateListFragment.
        val playWays = backend.catalogue.getAsJsonObject("home").getAsJsonArray("faceIconList").map { it.asJsonObject.get("name").asString }
        assertTrue(AppRobolectric.idleUntil { titles() == playWays })
        assertEquals(List(playWays.size) { TemplateListFragment::class.java }, pages(pager))

        // a list item's redirect names the template tab and a photo-studio classify id
        val photoStudio = backend.catalogue.getAsJsonArray("photoStudioTabs")
        // Tab type 3 and the second photo-studio tab's id select parent tab 1 and child tab 1. The
        // event also swaps the child tabs and pages to the photo-studio set, and moves the pager
        // to page 1.
        EventBus.getDefault().post(Event(10034, SpecialEffectState(3, -1, photoStudio[1].asJsonObject.get("id").asString)))
        assertTrue(AppRobolectric.idleUntil { parent.selectedTabPosition == 1 && child.selectedTabPosition == 1 })
        assertEquals(names("photoStudioTabs"), titles())
        assertEquals(List(photoStudio.size()) { PhotoShowListFragment::class.java }, pages(pager))
        assertEquals(1, pager.currentItem)

        // on screen: each parent tab's own lists, also after switching back and forth
        fun shows(list: Int) = AppRobolectric.idleUntil { shownItems(pager, list).let { it.isNotEmpty() && it.none { n -> n < 0 } && it.sum() > 0 } }
        assertTrue(shows(R.id.rv_photo_show_list))
        // Going back to parent tab 0 must bring back its own lists, and returning to tab 1 must
        // bring back the photo-studio ones.
        parent.getTabAt(0)!!.select()
        assertTrue(shows(R.id.rv_list))
        parent.getTabAt(1)!!.select()
        assertTrue(shows(R.id.rv_photo_show_list))
    }
}

/*
 * Tests MainActivity's tabs. Most tests use the closed host, where three tabs appear and the
 * banner list stays hidden, and one test swaps in the local backend before a refresh. The play-way
 * options either start a feature's activity or switch the main tab, and the special-effects
 * container pages through its video, photo and play-way sub-tabs. One test shows the catalogue's
 * tabs, banners and per-category templates in full. Screens opened through AppRobolectric.screen
 * are closed after each test.
 */
package com.quaronia.finevideo.module.main

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.detail.baby.BabyPredictDetailActivity
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.main.play_ways.PlayWaysFragment
import com.quaronia.finevideo.module.main.play_ways.bean.Banner
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.specialeffects.PhotoShowFragment
import com.quaronia.finevideo.module.main.specialeffects.PlayWayShowFragment
import com.quaronia.finevideo.module.main.specialeffects.SpecialEffectContainerFragment
import com.quaronia.finevideo.module.main.specialeffects.VideoShowFragment
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.fragment.VideoListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    @Before
    fun setUp() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    @After
    fun tearDown() = AppRobolectric.closeScreens()

    /**
     * Three tabs is the count the closed host gives, and waiting for it means the tab list is in
     * place.
     */
    private fun mainWithTabs(): MainActivity {
        val main = AppRobolectric.screen(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        assertTrue(AppRobolectric.idleUntil { tabs.tabCount == 3 })
        return main
    }

    /**
     * Builds a play-way option that differs only in its action type. All the other fields are
     * blank, zero or null, apart from the classify id classify-1.
     */
    private fun option(actionType: Int) = FaceIcon(actionType, "", "", "", "classify-1", 0, "", "", "", 0, 0, null)

    @Test
    fun optionsOpenTheirFeatureOrSwitchTab() {
        val main = mainWithTabs()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        // Switches to the play-ways tab so its fragment is created. The idle that follows lets the
        // fragment transaction run.
        main.selectTabType(4)
        shadowOf(Looper.getMainLooper()).idle()
        val playWays = main.supportFragmentManager.fragments.filterIsInstance<PlayWaysFragment>().single()

        // Action type 11 starts the baby-predict detail directly.
        playWays.onItemClick(option(11))
        assertEquals(BabyPredictDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // 12: the matting tab
        playWays.onItemClick(option(12))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, tabs.selectedTabPosition)
    }

    @Test
    fun specialEffectsTabHostsTheVideoPhotoAndPlayWaySubTabs() {
        val main = mainWithTabs()
        shadowOf(Looper.getMainLooper()).idle()
        val container = main.supportFragmentManager.fragments.filterIsInstance<SpecialEffectContainerFragment>().single()
        // Each getItem call builds a fresh fragment, so the check compares classes, in pager
        // order.
        val pages = container.requireView().findViewById<ViewPager>(R.id.vp_container).adapter!!
        assertEquals(
            listOf(VideoShowFragment::class.java, PhotoShowFragment::class.java, PlayWayShowFragment::class.java),
            (0 until pages.count).map { (pages as androidx.fragment.app.FragmentPagerAdapter).getItem(it).javaClass }
        )
    }

    @Test
    fun theMainScreenShowsTheBackendsTabsBannersAndTemplates() {
        val backend = AppRobolectric.backendWithGuest()
        val main = AppRobolectric.screen(MainActivity::class.java).setup().visible().get()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        // The expected tab titles, in order, come from the backend's own catalogue rather than
        // being written into the test.
        val catalogueTabs = backend.catalogue.getAsJsonArray("tabs").map { it.asJsonObject.get("tabName").asString }
        assertTrue(AppRobolectric.idleUntil { (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } == catalogueTabs })

        fun list(id: Int) = main.findViewById<RecyclerView?>(id)?.adapter
        // With the backend up, the topic list shows 4 banners and the first video list shows 2
        // templates.
        assertTrue(AppRobolectric.idleUntil { list(R.id.rv_special_effects_topic)?.itemCount == 4 && list(R.id.video_list)?.itemCount == 2 })
        // each page of the video sub-tab lists its own category's templates
        val video = main.supportFragmentManager.fragments.filterIsInstance<SpecialEffectContainerFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<VideoShowFragment>().single()
        // Selects the second category page, and the wait below needs two VideoListFragments, each
        // with at least one template.
        video.requireView().findViewById<ViewPager>(R.id.vp_video_list).currentItem = 1
        val pages = video.childFragmentManager.fragments.filterIsInstance<VideoListFragment>()
        fun titles(page: VideoListFragment) = (page.requireView().findViewById<RecyclerView>(R.id.video_list).adapter as VideoListAdapter).data.map { it.name }
        assertTrue(AppRobolectric.idleUntil { pages.size == 2 && pages.all { titles(it).isNotEmpty() } })
        // Stopped before the comparison, since the lists are already loaded and the catalogue is
        // read in memory.
        backend.stop()
        val templates = backend.catalogue.getAsJsonArray("videoTemplates").map { it.asJsonObject }
        // Pages are paired with c1 and c2 in fragment-manager order. Each must list exactly its
        // category's template names, in catalogue order.
        for ((page, category) in pages.zip(listOf("c1", "c2"))) {
            assertEquals(templates.filter { it.get("classifyId").asString == category }.map { it.get("name").asString }, titles(page))
        }
    }

    /** Banners that a refresh brings, after a first load that had none, are shown. */
    @Test
    fun aRefreshShowsTheBannersThatTheFirstLoadLacked() {
        val main = mainWithTabs()
        val container = main.supportFragmentManager.fragments.filterIsInstance<SpecialEffectContainerFragment>().single()
        val topics = container.requireView().findViewById<RecyclerView>(R.id.rv_special_effects_topic)
        // On the closed host the first load brings no banners and the topic list is GONE.
        assertTrue(AppRobolectric.idleUntil { topics.visibility == View.GONE })
        // The backend starts only now, so the banners arrive on the refresh alone.
        val backend = AppRobolectric.backend()
        try {
            container.viewModel.refresh()
            assertTrue(AppRobolectric.idleUntil { topics.adapter!!.itemCount == 4 })
            assertEquals(View.VISIBLE, topics.visibility)
        } finally {
            backend.stop()
        }
    }

    /** A banner to a photo template that names only its category opens the photo detail, which then finds no template. */
    @Test
    fun aPhotoTemplateBannerWithOnlyItsCategoryOpensThePhotoDetail() {
        val main = mainWithTabs()
        shadowOf(Looper.getMainLooper()).idle()
        // The redirect names a category and template type 2 but no template id.
        val redirect = """{"classifyId":"c1","templateType":2}"""
        val container = main.supportFragmentManager.fragments.filterIsInstance<SpecialEffectContainerFragment>().single()
        container.onBannerClick(SpecialEffectTopBannerConfig(adName = "banner", redirectType = 2, redirectUrl = redirect))
        // The container's banner handler starts FaceDetailActivity for this redirect.
        assertEquals(FaceDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.selectTabType(4)
        shadowOf(Looper.getMainLooper()).idle()
        val playWays = main.supportFragmentManager.fragments.filterIsInstance<PlayWaysFragment>().single()
        // The play-ways Banner is built by Gson from the same three fields, so both handlers get
        // the same redirect.
        val banner = JsonObject().apply {
            addProperty("adName", "banner")
            addProperty("redirectType", 2)
            addProperty("redirectUrl", redirect)
        }
        playWays.onBannerClick(Gson().fromJson(banner, Banner::class.java))
        assertEquals(FaceDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}

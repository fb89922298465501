/*
 * Drives MainActivity under Robolectric, with the request host set to AppRobolectric.CLOSED_HOST
 * before each test. Each test builds the activity and acts through the back dispatcher, EventBus,
 * the TabLayout or selectTabType. It then drains the main looper, directly or through
 * AppRobolectric.idleUntil, before asserting, because dialogs, tabs and ads appear after setup
 * returns. findInPopups searches every window, so the exit dialog's buttons can be clicked
 * although they sit outside the activity's own view tree. The ad test reaches MainTabSwitchHelper
 * by reflection on the lazy delegate and on private fields, so renaming any of those fields breaks
 * it.
 */
package com.quaronia.finevideo.ui.activity

import android.os.Looper
import com.google.android.material.tabs.TabLayout
import unnamed.Event
import unnamed.EventBus
import unnamed.AdLoader2
import unnamed.SpecialEffectState
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.main.image_matting.ImageMattingFragment
import com.quaronia.finevideo.module.main.play_ways.PlayWaysFragment
import com.quaronia.finevideo.module.main.specialeffects.SpecialEffectContainerFragment
import com.quaronia.finevideo.module.maintabswitch.MainTabSwitchHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        // This runs before any activity is built, so every request issued during setup uses
        // AppRobolectric.CLOSED_HOST as its host.
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
    }

    @Test
    fun backAsksBeforeExitingAndStayKeepsTheApp() {
        // The activity is made visible before back is pressed, as it would be for a user. The
        // other tests here skip visible().
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        main.onBackPressedDispatcher.onBackPressed()
        // Draining the looper lets the work posted by the back press run, so the dialog is in the
        // window list before findInPopups looks. Otherwise it returns null and the !! throws.
        shadowOf(Looper.getMainLooper()).idle()
        // Stay must close the dialog without finishing the activity. The looper is drained again
        // first, so a finish posted by the click would still be caught.
        findInPopups(R.id.tv_btn_stay)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(main.isFinishing)

        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        findInPopups(R.id.tv_btn_exit)!!.performClick()
        // Exit may finish only after further queued work, so the check polls with idleUntil
        // instead of asserting at once.
        assertTrue(AppRobolectric.idleUntil { main.isFinishing })
    }

    @Test
    fun tabSwitchEventSelectsTheTabOfItsType() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        // Tabs are added after setup. The test waits for all three before posting, because a
        // selection made earlier could target a tab that does not exist yet.
        assertTrue(AppRobolectric.idleUntil { tabs.tabCount == 3 })

        // An event with code 10034 that carries type 14 must move the selection to position 2.
        EventBus.getDefault().post(Event(10034, SpecialEffectState(14, 0, null)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, tabs.selectedTabPosition)

        // Type 4 selects the PlayWaysFragment screen in eachDefaultTabShowsItsScreen. Sent under
        // code 20001, it must leave the selection at 2.
        EventBus.getDefault().post(Event(20001, SpecialEffectState(4, 0, null)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, tabs.selectedTabPosition)
    }

    /** A tab switch's interstitial is used up by its show, and another is loaded once it closes. */
    @Test
    fun theTabSwitchAdIsLoadedAgainOnceItCloses() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        assertTrue(AppRobolectric.idleUntil { tabs.tabCount == 3 })
        // Reads the backing field of the Kotlin lazy delegate and forces it with value, so the
        // test inspects the same helper instance the activity uses.
        val helper = (MainActivity::class.java.getDeclaredField("tabSwitchHelper\$delegate").apply { isAccessible = true }.get(main) as Lazy<*>).value!!
        // This is kept as a lambda so each check reads the field afresh, whatever instance the
        // field holds at that moment.
        val ad = { MainTabSwitchHelper::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }.get(helper) as AdLoader2 }
        // The drop to false after the switch only proves the ad was used if it had been loaded
        // first.
        assertTrue(AppRobolectric.idleUntil { ad().isLoaded() })
        // the first tab's selection may have shown one already: the next switch is not held back by the interval
        MainTabSwitchHelper::class.java.getDeclaredField("lastShownTime").apply { isAccessible = true }.set(helper, 0L)

        // isLoaded is read straight after select, with no idling in between, so the drop is seen
        // before any reload could run. The poll that follows then waits for the new load.
        tabs.getTabAt(1)!!.select()
        assertFalse(ad().isLoaded())
        assertTrue(AppRobolectric.idleUntil { ad().isLoaded() })
    }

    @Test
    fun eachDefaultTabShowsItsScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        assertTrue(AppRobolectric.idleUntil { tabs.tabCount == 3 })

        // Pairs each tab type with the single fragment class that must be visible after selecting
        // it. The order 4, 14, 2 means every step switches away from the previous screen.
        for ((tabType, screen) in listOf(
            4 to PlayWaysFragment::class.java,
            14 to ImageMattingFragment::class.java,
            2 to SpecialEffectContainerFragment::class.java
        )) {
            main.selectTabType(tabType)
            shadowOf(Looper.getMainLooper()).idle()
            // Only visible fragments are counted, so a screen that stays added but hidden does not
            // fail the check. Exactly one may be visible.
            val shown = main.supportFragmentManager.fragments.filter { it.isVisible }
            assertEquals(listOf(screen), shown.map { it.javaClass })
        }
    }

    /**
     * Searches each window root from WindowManagerGlobal depth first and keeps the match from the
     * last window listed, which is the latest one added. It returns null when no window holds the
     * id, and the cast throws if the match is not a TextView.
     */
    private fun findInPopups(id: Int): TextView? {
        // Returns v on an id match. Otherwise it returns the first match among v's children in
        // order, or null for a leaf.
        fun find(v: View): View? =
            if (v.id == id) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return WindowManagerGlobal.getInstance().windowViews.mapNotNull { find(it) }.lastOrNull() as TextView?
    }
}

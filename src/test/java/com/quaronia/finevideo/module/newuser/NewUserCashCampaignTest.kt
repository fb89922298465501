/*
 * Robolectric tests of the new-user cash campaign's popups. On the main screen the check opens a
 * cash dialog with a TickerView amount, and its double button leads to a second dialog. The cash
 * entry opens the withdraw progress dialog, and the template preview offers a make reward. Every
 * test starts with a guest backend and a cleared last-click record, and ends by closing screens
 * and stopping the backend. Popups are looked up by id through AppRobolectric.popupView. The click
 * helper advances the main looper 600 ms before each tap. startMain and fetchConfig load the
 * campaign config from the backend before anything else.
 */
package com.quaronia.finevideo.module.newuser

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.TextView
import backend.LocalBackend
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.AppRobolectric.popupView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.module.newuser.bean.NewUserCashActivityConfig
import com.quaronia.finevideo.module.preview.TemplatePreviewActivity
import com.quaronia.finevideo.ui.activity.MainActivity
import com.robinhood.ticker.TickerView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowSystemClock
import unnamed.AccountManager

/** The new-user cash campaign from the main screen's check and the make-reward after a template. */
@RunWith(RobolectricTestRunner::class)
class NewUserCashCampaignTest {

    /**
     * Set anew for each test in setUp and stopped in tearDown.
     */
    private lateinit var backend: LocalBackend

    @Before
    fun setUp() {
        // Clears the app's recorded last click, so the first tap of this test is not dropped by
        // the double-click guard.
        AppRobolectric.forgetLastClick()
        backend = AppRobolectric.backendWithGuest()
    }

    @After
    fun tearDown() {
        AppRobolectric.closeScreens()
        backend.stop()
    }

    @Test
    fun mainCheckOpensTheCashDialogThenItsDoubleThenTheWithdrawProgressAndRules() {
        val main = startMain()
        // The amount arrives after the dialog opens, so this polls until the ticker reads 8.
        assertTrue(AppRobolectric.idleUntil { (popupView(R.id.tv_money) as? TickerView)?.text == "8" })

        click(R.id.iv_btn_double_receive)
        // The confirm button marks the double's dialog.
        assertTrue(AppRobolectric.idleUntil { popupView(R.id.tv_btn_confirm) != null })
        assertEquals("8", (popupView(R.id.tv_money) as TextView).text)
        // a double is answered as another claim
        assertEquals("16", NewUserCashActivityMgr.getCachedConfig()!!.userCashMoney)
        // the saved config's event (10033) refreshes the main screen's cash entry
        assertEquals("16", main.findViewById<TextView>(R.id.tv_cash).text.toString())

        // the cash entry opens the withdraw progress, asking for the shortcut service by its hidden name
        Shadow.extract<ShadowContextImpl>(main.application.baseContext)
            .setSystemService("", main.getSystemService(ShortcutManager::class.java))
        // tv_cash is on the main screen, not in a popup, so its view is passed in directly.
        click(R.id.tv_cash, main.findViewById(R.id.tv_cash))
        assertEquals("16", (popupView(R.id.tv_balance) as TextView).text)
        // A fresh guest has made no templates, so the progress reads 0/5.
        assertEquals("0/5", (popupView(R.id.tv_gift_progress) as TextView).text)
        click(R.id.iv_btn_question)
        assertTrue(popupView(R.id.iv_btn_known) != null)
    }

    @Test
    fun aDoubleEndingAfterTheDialogClosedIsNotClaimed() {
        startMain()
        assertTrue(AppRobolectric.idleUntil { (popupView(R.id.tv_money) as? TickerView)?.text == "8" })

        // With settle off, the double's work is still pending when the clock moves 1 s and the
        // dialog is closed.
        click(R.id.iv_btn_double_receive, settle = false)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        popupView(R.id.iv_btn_close)!!.performClick()
        AppRobolectric.idleUntil(1_000) { false }
        assertNull(popupView(R.id.tv_btn_confirm))
        // The backend must still hold the single claim of 8.
        assertEquals("8", fetchConfig().userCashMoney)
    }

    /** Back on the double's dialog closes the cash dialog under it as well. */
    @Test
    fun backOnTheDoublesDialogClosesTheCashDialogUnderIt() {
        startMain()
        assertTrue(AppRobolectric.idleUntil { (popupView(R.id.tv_money) as? TickerView)?.text == "8" })
        click(R.id.iv_btn_double_receive)
        assertTrue(AppRobolectric.idleUntil { popupView(R.id.tv_btn_confirm) != null })

        // The last window view is taken as the double's dialog, the most recent one opened.
        val double = WindowManagerGlobal.getInstance().windowViews.last()
        // A full key press, down then up, like a hardware back key.
        double.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        double.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        AppRobolectric.idleUntil(1_000) { false }
        assertNull(popupView(R.id.tv_btn_confirm))
        // Neither the double's confirm button nor the cash dialog's double button may remain.
        assertNull(popupView(R.id.iv_btn_double_receive))
    }

    /**
     * The withdraw progress's recent-VIP banner stops with the dialog. Its animated properties are hidden (""); each
     * new lamp puts the banner back in place (translationY 0), after a pause of 3 s.
     */
    @Test
    fun theRecentVipBannerStopsWhenTheProgressDialogCloses() {
        val main = startMain()
        // The recent VIP record is loaded first, so the banner has something to show.
        NewUserCashActivityMgr.fetchRecentVipRecord()
        assertTrue(AppRobolectric.idleUntil { NewUserCashActivityMgr.recentVipResponse != null })
        val progress = NewUserCashProgressDialog(main).apply { showPopupWindow() }
        val banner = popupView(R.id.cl_recent_vip_record)!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        progress.dismiss(false)
        // Moved after dismissal: if the banner's animation were still running, it would put
        // translationY back to 0.
        banner.translationY = 5f
        val end = System.currentTimeMillis() + 5_000
        // Polls for up to 5 s, longer than the 3 s pause, advancing the looper 100 ms each round.
        while (System.currentTimeMillis() < end && banner.translationY == 5f) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertEquals(5f, banner.translationY)
    }

    @Test
    fun withTheAdPlatformReadyTheRewardAdLeadsToTheCashSplashAd() {
        // Basic mode is turned off before the main screen is built.
        AccountManager.setBasicMode(RuntimeEnvironment.getApplication(), false)
        val main = startMain()
        var started: Intent? = null
        // past the login prompt that the main screen opens for a guest
        assertTrue(AppRobolectric.idleUntil {
            // The login prompt for a guest is skipped, and the first other activity started for a
            // result is taken.
            started = shadowOf(main).nextStartedActivityForResult?.intent?.takeIf { it.component?.className != LoginActivity::class.java.name }
            started != null
        })
        assertEquals(NewUserCashSplashAdActivity::class.java.name, started!!.component!!.className)

        val splash = Robolectric.buildActivity(NewUserCashSplashAdActivity::class.java, started).create()
        // Views are recorded after create and before start and resume, so an ad added while
        // resuming is counted.
        val ads = AppRobolectric.addedViews(splash.get().findViewById(R.id.fl_start_ad_container))
        splash.start().resume()
        assertTrue(AppRobolectric.idleUntil { splash.get().isFinishing })
        assertEquals(1, ads.size)
        assertEquals(Activity.RESULT_OK, shadowOf(splash.get()).resultCode)

        val before = fetchConfig().userCashMoney.toBigDecimal()
        // Feeding OK back to the main screen must raise the cached balance above its earlier
        // value.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null)
        assertTrue(AppRobolectric.idleUntil { NewUserCashActivityMgr.getCachedConfig()!!.userCashMoney.toBigDecimal() > before })
    }

    @Test
    fun theMakeRewardAfterATemplateResultReachesItsRewardAndItsDouble() {
        fetchConfig()
        // Opening the preview on its own triggers the make-reward popup of 2.
        Robolectric.buildActivity(TemplatePreviewActivity::class.java).setup().visible()
        assertTrue(AppRobolectric.idleUntil { (popupView(R.id.tv_money) as? TickerView)?.text == "2" })

        click(R.id.iv_btn_double_receive)
        // The go-to-make button marks the double's result dialog.
        assertTrue(AppRobolectric.idleUntil { popupView(R.id.iv_btn_go_to_make) != null })
        assertEquals("2", (popupView(R.id.tv_money) as TextView).text)
        // the reward and its double each count as one template made
        assertEquals(2, fetchConfig().userCompleteTaskNum)
    }

    private fun startMain(): MainActivity {
        fetchConfig()
        return AppRobolectric.screen(MainActivity::class.java).setup().visible().get()
    }

    /**
     * Waits for the suspend call to finish; the !! fails the test if it returns null.
     */
    private fun fetchConfig(): NewUserCashActivityConfig = AppRobolectric.await { NewUserCashActivityMgr.fetchConfig() }!!

    private fun click(id: Int, view: View? = null, settle: Boolean = true) {
        // Runs 600 ms of pending main-thread work first, which also spaces taps apart in time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        (view ?: popupView(id))!!.performClick()
        // After the tap, the looper runs for the whole 500 limit unless the caller turns settling
        // off.
        if (settle) AppRobolectric.idleUntil(500) { false }
    }
}

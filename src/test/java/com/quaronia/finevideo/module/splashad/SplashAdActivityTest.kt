/*
 * Checks when SplashAdActivity is started. It is not started on a cold MainActivity start, but it
 * is started once when the app returns from the background and when the app is opened from the
 * dynamic shortcuts that NewUserCashActivityMgr.openCashPage adds from API 25. openFromShortcut
 * and splashAdOf open MainActivity from a shortcut intent, pick the SplashAdActivity intent it
 * started for result from among any other started activities, and answer it with RESULT_CANCELED.
 * withShortcutService also registers the real ShortcutManager on the app's base context under the
 * name ShortcutHelper looks up. The last test runs against a local backend and finds popup views
 * through AppRobolectric.popupView.
 */
package com.quaronia.finevideo.module.splashad

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build
import android.widget.TextView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.AppRobolectric.popupView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.module.shortcut.ShortcutType
import com.quaronia.finevideo.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.util.ReflectionHelpers
import unnamed.ShortcutHelper
import unnamed.StringDecoder

/** The splash ad of a hot start and of the desktop shortcuts, and the shortcuts themselves. */
@RunWith(RobolectricTestRunner::class)
class SplashAdActivityTest {

    /**
     * The shared application. Its shadow's started-activity queue collects starts from every
     * screen.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun comingBackFromTheBackgroundShowsOneSplashAdThenFinishes() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Drains everything the cold start queued, so the next nextStartedActivity can only come
        // from the restart.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertFalse(started.any { it.component?.className == SplashAdActivity::class.java.name })

        // A full round trip to the background and back, which must queue the splash ad.
        main.pause().stop().restart().resume()
        val hotStart = shadowOf(app).nextStartedActivity
        assertEquals(SplashAdActivity::class.java.name, hotStart.component!!.className)

        val splash = Robolectric.buildActivity(SplashAdActivity::class.java, hotStart).create()
        // The added-view record is taken after create and before start and resume, so it captures
        // the ad views added once the page runs.
        val ads = AppRobolectric.addedViews(splash.get().findViewById(R.id.fl_start_ad_container))
        splash.start().resume()
        assertTrue(AppRobolectric.idleUntil { splash.get().isFinishing })
        // Exactly one ad view was added before the page finished.
        assertEquals(1, ads.size)
    }

    @Test
    fun openCashPageCreatesTwoShortcutsThatOpenMainWithTheShortcutSplashAd() {
        System.setProperty(RetrofitHelper.HOST_PROPERTY, AppRobolectric.CLOSED_HOST)
        NewUserCashActivityMgr.openCashPage(withShortcutService())

        val shortcuts = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        // Compared as sets, so every ShortcutType id must be present and their order does not
        // matter.
        assertEquals(ShortcutType.values().map { it.id }.toSet(), shortcuts.map { it.id }.toSet())
        val main = Robolectric.buildActivity(MainActivity::class.java, shortcuts.first().intent).setup().get()
        assertEquals(SplashAdActivity::class.java.name, splashAdOf(main).component!!.className)
    }

    @Test
    fun belowApi25OpenCashPageCreatesNoShortcut() {
        val context = withShortcutService()
        // Forces SDK_INT to 24 just for the call. The finally block sets it back to 35 even if the
        // call throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 24)
        try {
            NewUserCashActivityMgr.openCashPage(context)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        assertTrue(app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.isEmpty())
    }

    @Test
    fun aShortcutPaysItsCashAfterItsSplashAdAndARewardAdOnlyWhileTheCashIsAvailable() {
        val backend = AppRobolectric.backendWithGuest()
        // the new-user cash is taken, so that the main screen opens no cash dialog of its own
        AppRobolectric.await { NewUserCashActivityMgr.requestReward(NewUserCashRewardType.NEW_USER) }
        // the shortcut's id, which its label overwrites under the same hidden key
        val intent = ShortcutHelper.createShortcutIntent(app, ShortcutType.HUNDRED_CASH)
            .putExtra(StringDecoder.decode("", ""), ShortcutType.HUNDRED_CASH.id)

        // The first open shows the cash tip popup with the amount "1", and afterwards the fetched
        // config reports the status as 0.
        openFromShortcut(intent)
        assertTrue(AppRobolectric.idleUntil { popupView(R.id.tv_remain_template_make_tips) != null })
        assertEquals("1", (popupView(R.id.tv_money) as TextView).text)
        // await runs the suspend call and returns its result. A null result fails at !!.
        assertEquals(0, AppRobolectric.await { NewUserCashActivityMgr.fetchConfig() }!!.userDesktopUnloadToolCashStatus)

        // On the second open from the same shortcut, no cash ad helper exists after a one-second
        // idle.
        val again = openFromShortcut(intent)
        AppRobolectric.idleUntil(1_000) { false }
        assertNull(again.commonCashAdHelper)
        backend.stop()
    }

    /** Opens the main screen from [intent] and closes the splash ad page it starts. */
    private fun openFromShortcut(intent: Intent): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        val splash = splashAdOf(main)
        // Delivers a cancelled result for the splash intent back to main, as if the ad page had
        // closed.
        shadowOf(main).receiveResult(splash, Activity.RESULT_CANCELED, null)
        return main
    }

    /** The splash ad page that [main] started for its result, past the login prompt it opens for a guest. */
    private fun splashAdOf(main: MainActivity): Intent =
        generateSequence { shadowOf(main).nextStartedActivityForResult?.intent }
            .first { it.component?.className == SplashAdActivity::class.java.name }

    /** The app, with Android's shortcut service also under the hidden name ("") that ShortcutHelper asks for. */
    private fun withShortcutService() = app.also {
        // setSystemService on the base context's ShadowContextImpl maps the extra name to the same
        // ShortcutManager instance the app already returns, so shortcuts added through either name
        // can be read back from the app.
        Shadow.extract<ShadowContextImpl>(it.baseContext).setSystemService("", it.getSystemService(ShortcutManager::class.java))
    }
}

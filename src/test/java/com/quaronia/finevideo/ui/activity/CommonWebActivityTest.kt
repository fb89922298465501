/*
 * Opens CommonWebActivity from the intent its start method sends out of a host activity. It then
 * checks the URL the WebView loads, how back is handled, and what a link no app can open does to
 * the page.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.provider.Settings
import android.webkit.WebView
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonWebActivityTest {

    private fun open(url: String): CommonWebActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommonWebActivity.start(host, "", url)
        return Robolectric.buildActivity(CommonWebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun pageAsksForPhoneParamsAndBackStaysInsideThePage() {
        // A known ANDROID_ID makes the appended phoneid predictable.
        Settings.Secure.putString(AppContext.getInstance().contentResolver, Settings.Secure.ANDROID_ID, "a1b2")

        val page = open("https://h5.example/im?needPhead=true")
        val web = shadowOf(page.findViewById<WebView>(R.id.wb_h5))
        // Worked: the needPhead URL already has a query, so "&phoneid=a1b2&realPrdid=1410159" is
        // added after it. The agreement URL below has no needPhead and loads as given.
        assertEquals("https://h5.example/im?needPhead=true&phoneid=a1b2&realPrdid=1410159", web.lastLoadedUrl)

        // With history reported, back calls the WebView's goBack once and the page stays open.
        web.setCanGoBack(true)
        page.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(page.isFinishing)

        val plain = open("https://h5.example/agreement")
        assertEquals("https://h5.example/agreement", shadowOf(plain.findViewById<WebView>(R.id.wb_h5)).lastLoadedUrl)
    }

    /** A link that no installed app opens is taken by the page and leaves it open. */
    @Test
    fun aLinkNoAppOpensLeavesThePageOpen() {
        val page = open("https://h5.example/agreement")
        val web = page.findViewById<WebView>(R.id.wb_h5)
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent, as for the weixin link below.
        shadowOf(page.application).checkActivities(true)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "weixin://pay"))
        assertFalse(page.isFinishing)
    }
}

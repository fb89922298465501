/*
 * Checks RankDesActivity against a backend from AppRobolectric.backend, which is stopped in
 * finally. Preview counts are raised first through RetrofitHelper. The page is then built, and its
 * rows are compared by order and by the top row's use count. Clicking the top row must start
 * VideoDetailActivity.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AddPreviewNumRequest
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RankDesActivityTest {

    @Test
    fun ranksTheTemplatesByTheirVisitsAndATemplateOpensItsDetail() {
        // The backend must exist before the previews are sent and before the page loads, since
        // both talk to it.
        val backend = AppRobolectric.backend()
        try {
            // Fireworks is previewed twice and Sing along once: they lead the rank
            val previews = listOf("v102", "v102", "s301").map { RetrofitHelper.request("", AddPreviewNumRequest(it)) }
            // The page is opened only when every handle reports isDisposed, so its rank request
            // sees all three previews.
            assertTrue(AppRobolectric.idleUntil { previews.all { it.isDisposed } })
            // the rank's type is a hidden key (""), like every rank key
            val intent = Intent(RuntimeEnvironment.getApplication(), RankDesActivity::class.java).putExtra("", "")
            val activity = Robolectric.buildActivity(RankDesActivity::class.java, intent).setup().visible().get()
            val list = activity.findViewById<RecyclerView>(R.id.rv_list)
            // Rows attach asynchronously. All four must be present before their titles are read.
            assertTrue(AppRobolectric.idleUntil { list.childCount == 4 })
            assertEquals(listOf("Fireworks", "Sing along", "City lights", "Hero face"),
                (0 until 4).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() })
            // The first row's use count must read 102.
            assertEquals("102", list.getChildAt(0).findViewById<TextView>(R.id.tv_use_count).text.toString())

            list.getChildAt(0).performClick()
            // The click starts an Intent that is only recorded, so its target class is read from
            // the shadow.
            assertEquals(VideoDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        } finally {
            backend.stop()
        }
    }
}

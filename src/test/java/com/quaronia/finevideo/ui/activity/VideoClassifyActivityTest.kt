/*
 * Opens VideoClassifyActivity for id c1 on a backend from AppRobolectric.backend, which is stopped
 * in finally. It waits for the two templates to attach, checks the title the server supplies and
 * the order of the rows, then clicks one row and checks that VideoDetailActivity is started.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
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
class VideoClassifyActivityTest {

    @Test
    fun listsTheClassifysTemplatesUnderItsNameAndATemplateOpensItsDetail() {
        val backend = AppRobolectric.backend()
        try {
            // the classify id and its name share one hidden key: the id is given, the server's name replaces it
            val intent = Intent(RuntimeEnvironment.getApplication(), VideoClassifyActivity::class.java).putExtra("", "c1")
            val activity = Robolectric.buildActivity(VideoClassifyActivity::class.java, intent).setup().visible().get()
            val list = activity.findViewById<RecyclerView>(R.id.video_list)
            // Rows attach after the request returns. Both must be present before titles are read
            // or a row is clicked.
            assertTrue(AppRobolectric.idleUntil { list.childCount == 2 })
            // The title must be the server's name, Hot, not the id c1 that was passed in.
            assertEquals("Hot", activity.title)
            assertEquals(listOf("City lights", "Hero face"),
                (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() })

            // The second row is clicked, so opening the detail page is not limited to the first
            // row.
            list.getChildAt(1).performClick()
            assertEquals(VideoDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        } finally {
            backend.stop()
        }
    }
}

package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.widget.TextView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoCategoryActivityTest {

    /** A category id that the catalogue doesn't hold lists nothing: the page takes no other category's header. */
    @Test
    fun anUnknownCategoryShowsNoHeader() {
        val backend = AppRobolectric.backend()
        val page = Robolectric.buildActivity(VideoCategoryActivity::class.java, Intent().putExtra("", "no-such-category")).setup().get()
        assertFalse(AppRobolectric.idleUntil(3_000) { page.findViewById<TextView>(R.id.tv_category_title).text.isNotEmpty() })
        backend.stop()
    }
}

package com.quaronia.finevideo.module.main.image_matting.adapter

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.yao.guang.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageMattingListAdapterTest {

    @Test
    fun adItemShowsTheNativeAdInItsSlotAndLeavesTheListWhenTheAdCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = ImageMattingListAdapter(
            mutableListOf(
                VideoItem(id = "v1", name = "Portrait", itemType = 1),
                VideoItem(redirectUrl = "ad-unit", itemType = ImageMattingListAdapter.TYPE_AD)
            ),
            "Matting"
        )
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = adapter
        activity.setContentView(list)

        assertTrue(AppRobolectric.idleUntil { list.findViewById<android.view.View>(R.id.close_btn) != null })
        val adSlot = list.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<FrameLayout>(com.solvimex.effect.R.id.fl_ad)
        assertNotNull(adSlot.findViewById(R.id.close_btn))

        adSlot.findViewById<android.view.View>(R.id.close_btn).performClick()
        assertTrue(AppRobolectric.idleUntil { adapter.itemCount == 1 })
        assertEquals(listOf("v1"), adapter.data.map { it.id })
    }
}

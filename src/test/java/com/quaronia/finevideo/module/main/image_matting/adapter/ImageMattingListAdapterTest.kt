/*
 * Robolectric tests for three list adapters (ImageMattingListAdapter, PhotoShowListAdapter and
 * TemplateListAdapter). Each must put a native ad into the fl_ad frame of each ad row, and must
 * drop that row when the ad's close button is clicked. Every test hosts the adapter in a
 * RecyclerView set as the content of a bare Activity. It then uses AppRobolectric.idleUntil to
 * wait for the ad views or the new item count. closeTheAdRow registers a data observer before
 * clicking, so it can count the removal notices. slot() needs the row at that position to be bound
 * already. The move test removes the first row before the ads load, then checks that both ads show
 * in the slots of their new positions.
 */
package com.quaronia.finevideo.module.main.image_matting.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.main.template.adapter.PhotoShowListAdapter
import com.quaronia.finevideo.module.main.template.adapter.TemplateListAdapter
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

    /** Shows [adapter]'s list, closes the native ad in its second row, and returns how many rows the adapter said it removed. */
    private fun closeTheAdRow(adapter: RecyclerView.Adapter<*>): Int {
        // setup() drives the Activity through its whole launch, so the RecyclerView is attached
        // once it becomes the content view.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = adapter
        activity.setContentView(list)
        var removed = 0
        // Only ranged removal notices are summed, so a notifyDataSetChanged would count zero and a
        // second notifyItemRemoved would count two.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                removed += itemCount
            }
        })

        // The close button appears only once the ad has been loaded into a view, so this waits for
        // it instead of checking right after layout.
        assertTrue(AppRobolectric.idleUntil { list.findViewById<android.view.View>(R.id.close_btn) != null })
        // The first match may be anywhere in the list; this checks that a close button also sits
        // inside the second row's ad frame.
        assertNotNull(slot(list).findViewById(R.id.close_btn))
        slot(list).findViewById<android.view.View>(R.id.close_btn).performClick()
        // The list starts with two rows, so a count of one means the ad row at position 1 is gone
        // and the content row stays.
        assertTrue(AppRobolectric.idleUntil { adapter.itemCount == 1 })
        return removed
    }

    /**
     * The position defaults to 1, the ad row in the two-row lists. The !! fails the test when no
     * view holder is bound at that position, for example before any layout.
     */
    private fun slot(list: RecyclerView, position: Int = 1) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<FrameLayout>(com.solvimex.effect.R.id.fl_ad)

    /** Ads whose rows move up while they load are each shown in their own slot, in each list that shows ads. */
    @Test
    fun adsThatLoadAfterTheirRowsMovedAreShownInTheirSlots() {
        // Each adapter passed in starts with one content row followed by two ad rows.
        fun showsBothAds(adapter: BaseQuickAdapter<*, *>) {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
            list.adapter = adapter
            activity.setContentView(list)
            // Forces a measure and layout at once, so view holders exist for slot() to look up
            // without waiting for a frame.
            fun layOut() {
                list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 320, 2000)
            }
            layOut()
            // the first row leaves before the ads have loaded
            adapter.data.removeAt(0)
            // After this notice the two ads sit at positions 0 and 1 instead of 1 and 2, which is
            // where the final check looks.
            adapter.notifyItemRemoved(0)
            layOut()
            // Both moved ad rows must end up with a close button inside their own fl_ad frame.
            assertTrue(AppRobolectric.idleUntil { (0..1).all { slot(list, it).findViewById<View>(R.id.close_btn) != null } })
        }
        showsBothAds(ImageMattingListAdapter(
            mutableListOf(
                VideoItem(id = "v1", name = "Portrait", itemType = 1),
                VideoItem(redirectUrl = "ad-1", itemType = ImageMattingListAdapter.TYPE_AD),
                VideoItem(redirectUrl = "ad-2", itemType = ImageMattingListAdapter.TYPE_AD)
            ),
            "Matting"
        ))
        showsBothAds(PhotoShowListAdapter(
            mutableListOf(
                VideoItem(id = "p1", name = "Photo", itemType = PhotoShowListAdapter.ITEM_TYPE_VIDEO),
                VideoItem(redirectUrl = "ad-1", itemType = PhotoShowListAdapter.ITEM_TYPE_AD),
                VideoItem(redirectUrl = "ad-2", itemType = PhotoShowListAdapter.ITEM_TYPE_AD)
            ),
            "Photos"
        ))
        // For ad items the ad unit text goes in the fourth constructor argument, where VideoItem
        // uses redirectUrl.
        showsBothAds(TemplateListAdapter(
            mutableListOf(
                AIEffectClassifyInfoItem(1, "t1", "", null, "Effect", null, 0, "url-t1", TemplateListAdapter.TYPE_TEMPLATE, TemplateListAdapter.TYPE_TEMPLATE),
                AIEffectClassifyInfoItem(1, "ad1", "", "ad-1", "", null, 0, "", TemplateListAdapter.TYPE_AD, TemplateListAdapter.TYPE_AD),
                AIEffectClassifyInfoItem(1, "ad2", "", "ad-2", "", null, 0, "", TemplateListAdapter.TYPE_AD, TemplateListAdapter.TYPE_AD)
            )
        ))
    }

    @Test
    fun adItemShowsTheNativeAdInItsSlotAndLeavesTheListWhenTheAdCloses() {
        // One content row, v1, and one ad row, so closing the ad should leave exactly one row.
        val adapter = ImageMattingListAdapter(
            mutableListOf(
                VideoItem(id = "v1", name = "Portrait", itemType = 1),
                VideoItem(redirectUrl = "ad-unit", itemType = ImageMattingListAdapter.TYPE_AD)
            ),
            "Matting"
        )
        // Exactly one row must be reported removed.
        assertEquals(1, closeTheAdRow(adapter))
        // The ad item must also leave the adapter's backing data, not just the screen.
        assertEquals(listOf("v1"), adapter.data.map { it.id })
    }

    /** The template lists' ad rows leave the same way, each told to the list once. */
    @Test
    fun theTemplateListsAdRowsLeaveWithOneRemovalNotice() {
        val photos = PhotoShowListAdapter(
            mutableListOf(
                VideoItem(id = "p1", name = "Photo", itemType = PhotoShowListAdapter.ITEM_TYPE_VIDEO),
                VideoItem(redirectUrl = "ad-unit", itemType = PhotoShowListAdapter.ITEM_TYPE_AD)
            ),
            "Photos"
        )
        // The photo list's ad row must leave with a single one-row removal notice.
        assertEquals(1, closeTheAdRow(photos))

        val effects = TemplateListAdapter(
            mutableListOf(
                AIEffectClassifyInfoItem(1, "t1", "", null, "Effect", null, 0, "url-t1", TemplateListAdapter.TYPE_TEMPLATE, TemplateListAdapter.TYPE_TEMPLATE),
                AIEffectClassifyInfoItem(1, "ad", "", "ad-unit", "", null, 0, "", TemplateListAdapter.TYPE_AD, TemplateListAdapter.TYPE_AD)
            )
        )
        // The effects list is checked the same way: one notice for one row.
        assertEquals(1, closeTheAdRow(effects))
        // Only the template item t1 may remain in the data.
        assertEquals(listOf("t1"), effects.data.map { it.id })
    }
}

package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppRobolectric
import com.quaronia.finevideo.R
import com.quaronia.finevideo.ui.fragment.ExpressionListFragment
import com.quaronia.finevideo.ui.widget.tablayout.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExpressionCollectionActivityTest {

    @Test
    fun tabsAreTheServersEmojiSortsAndTheAskedSortIsSelectedWithItsEmojis() {
        val backend = AppRobolectric.backend()
        try {
            // the sort to select and the title share one hidden key
            val intent = Intent(RuntimeEnvironment.getApplication(), ExpressionCollectionActivity::class.java).putExtra("", "e2")
            val activity = Robolectric.buildActivity(ExpressionCollectionActivity::class.java, intent).setup().visible().get()
            val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
            assertTrue(AppRobolectric.idleUntil { tabs.tabCount == 2 })
            assertEquals(listOf("Funny", "Cute"), (0 until 2).map { tabs.getTabAt(it)!!.text.toString() })
            assertEquals(1, tabs.selectedTabPosition)

            assertTrue(AppRobolectric.idleUntil { shown(activity, "e2") == listOf("Wave") })
            assertTrue(AppRobolectric.idleUntil { shown(activity, "e1") == listOf("Laugh", "Shrug") })
        } finally {
            backend.stop()
        }
    }

    private fun shown(activity: ExpressionCollectionActivity, sort: String): List<String> {
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ExpressionListFragment>()
            .first { it.requireArguments().getString("id") == sort }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_emoji)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }
    }
}

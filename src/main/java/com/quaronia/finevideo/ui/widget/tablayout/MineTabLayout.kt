/*
 * Builds one TextView tab per ViewPager page and keeps the tab styles in step with the pager's
 * current page. setupWithViewPager creates the tabs and subscribes to page changes. Every
 * selection then goes through select, which records selectedIndex, restyles all tabs through
 * updateTabs and notifies the listeners. Tab taps only move the pager, and the bar follows through
 * the page listener. The style setters restyle at once, so they work before or after setup.
 */
package com.quaronia.finevideo.ui.widget.tablayout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.quaronia.finevideo.R

/**
 * 我的页面的标签栏：标签取自 ViewPager 的页面标题，选中的标签放大、加粗
 */
class MineTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val tabs = mutableListOf<MineTab>()
    private val listeners = mutableListOf<TabSelectListener>()
    /**
     * -1 means no tab is selected yet.
     */
    private var selectedIndex = -1
    /**
     * Matches the unselected size until the setter changes it.
     */
    private var selectedTextSize = TEXT_SIZE
    private var selectedBold = false

    init {
        orientation = HORIZONTAL
    }

    fun addTabSelectListener(listener: TabSelectListener) {
        listeners.add(listener)
    }

    fun getTab(index: Int): MineTab? = tabs.getOrNull(index)

    fun setmTabSelectedTextSize(size: Float) {
        selectedTextSize = size
        updateTabs()
    }

    fun setIsSelectedBold(bold: Boolean) {
        selectedBold = bold
        updateTabs()
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        // Rebuilds from scratch. With no adapter the bar stays empty and no page listener is
        // added.
        removeAllViews()
        tabs.clear()
        val adapter = viewPager.adapter ?: return
        for (index in 0 until adapter.count) {
            val textView = TextView(context).apply {
                gravity = Gravity.CENTER
                setOnClickListener {
                    // Tapping the current tab only reports a reselect. Any other tab switches the
                    // pager, and the bar updates when the page listener fires.
                    if (index == selectedIndex) tabs[index].let { tab -> listeners.forEach { it.onTabReselected(tab) } }
                    else viewPager.currentItem = index
                }
            }
            val tab = MineTab(index, textView)
            tab.setText(adapter.getPageTitle(index)?.toString().orEmpty())
            tabs.add(tab)
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(textView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        // Selects the pager's starting page, so listeners get an onTabSelected for it.
        select(viewPager.currentItem)
    }

    private fun select(index: Int) {
        // The previous tab is looked up before the index changes. Styles are applied before
        // listeners run, and onTabUnselected comes before onTabSelected.
        val previous = tabs.getOrNull(selectedIndex)
        selectedIndex = index
        updateTabs()
        previous?.let { tab -> listeners.forEach { it.onTabUnselected(tab) } }
        tabs.getOrNull(index)?.let { tab -> listeners.forEach { it.onTabSelected(tab) } }
    }

    private fun updateTabs() {
        tabs.forEach { tab ->
            val selected = tab.getIndex() == selectedIndex
            // Sizes are in sp.
            tab.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) selectedTextSize else TEXT_SIZE)
            // Bold applies only to the selected tab, and only when selectedBold is set.
            tab.textView.typeface = if (selected && selectedBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            tab.textView.setTextColor(context.getColor(if (selected) R.color.text_primary else R.color.text_secondary))
        }
    }

    /**
     * index is the tab's page position and is what gets compared with selectedIndex.
     */
    class MineTab(private val index: Int, internal val textView: TextView) {
        fun getIndex(): Int = index

        fun setText(text: String) {
            textView.text = text
        }
    }

    interface TabSelectListener {
        fun onTabSelected(tab: MineTab)
        fun onTabUnselected(tab: MineTab)
        fun onTabReselected(tab: MineTab)
    }

    private companion object {
        /**
         * Unselected size in sp, also the default selected size.
         */
        const val TEXT_SIZE = 14f
    }
}

/*
 * Extends the Material tab bar so that each tab shows an inflated custom title view with an
 * optional red dot under it. bindTitle does all the styling from the current fields and the tab's
 * selected state. It runs when a tab is added, on every select and unselect through the listener
 * registered in init, and for all tabs in refreshTabs. The setters only store values, so tabs
 * already on screen change after refreshTabs or their next selection change. A second listener
 * type wraps Material tabs for callers.
 */
package com.quaronia.finevideo.ui.widget.tablayout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout as MaterialTabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.HomeListInfo

/**
 * 页面顶部的分类标签栏
 */
class TabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.google.android.material.tabs.TabLayout(context, attrs) {

    /**
     * These fields are read only in bindTitle.
     */
    private var selectedBold = false
    private var tabTextSize = 14f
    private var selectedTextSize = 14f
    /**
     * Colour of the selected title. Unselected titles always use textColor_66.
     */
    private var selectedTextColor = ContextCompat.getColor(context, R.color.textColor_33)
    private var needRedPointStyle = false
    private var classifyListBeans: List<HomeListInfo.ClassifyListBean> = emptyList()

    init {
        // 选中变化时重画标题（选中的字号、颜色、粗细和红点）
        addOnTabSelectedListener(object : MaterialTabLayout.OnTabSelectedListener {
            // Both the newly selected and the previously selected tab are rebound, so the old tab
            // loses its selected look. A reselect changes nothing.
            override fun onTabSelected(tab: MaterialTabLayout.Tab) = bindTitle(tab)
            override fun onTabUnselected(tab: MaterialTabLayout.Tab) = bindTitle(tab)
            override fun onTabReselected(tab: MaterialTabLayout.Tab) {}
        })
    }

    fun setIsSelectedBold(bold: Boolean) {
        selectedBold = bold
    }

    fun setTabTextSize(size: Float) {
        tabTextSize = size
    }

    fun setmTabSelectedTextSize(size: Float) {
        selectedTextSize = size
    }

    fun setTextSelectedColor(color: Int) {
        selectedTextColor = color
    }

    /** 选中的 tab 标题下用红点代替指示线 */
    fun setNeedRedPointStyle(need: Boolean) {
        needRedPointStyle = need
        // true removes the indicator drawable. false only clears the flag, and the indicator stays
        // as it is.
        if (need) setSelectedTabIndicator(null)
    }

    /** 分类列表：tab 没有标题时用对应分类的名字 */
    fun setClassifyListBeans(list: List<HomeListInfo.ClassifyListBean>) {
        // Names are matched by tab position. Set this before adding tabs, or call refreshTabs
        // afterwards.
        classifyListBeans = list
    }

    /** 按当前样式重画所有 tab */
    fun refreshTabs() {
        // Positions that return no tab are skipped.
        for (i in 0 until tabCount) getTabAt(i)?.let { bindTitle(it) }
    }

    override fun addTab(tab: MaterialTabLayout.Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        // Runs after super, so the tab already has its position and selected state.
        bindTitle(tab)
    }

    private fun bindTitle(tab: MaterialTabLayout.Tab) {
        // The title view is inflated once per tab and reused on later rebinds.
        val view = tab.customView
            ?: LayoutInflater.from(context).inflate(R.layout.layout_tab_title, null).also { tab.customView = it }
        val selected = tab.isSelected
        view.findViewById<TextView>(R.id.tv_tab_title).apply {
            // The tab's own text wins. Otherwise the classify name at the same position is used.
            text = tab.text ?: classifyListBeans.getOrNull(tab.position)?.name
            setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) selectedTextSize else tabTextSize)
            setTextColor(if (selected) selectedTextColor else ContextCompat.getColor(context, R.color.textColor_66))
            typeface = Typeface.defaultFromStyle(if (selected && selectedBold) Typeface.BOLD else Typeface.NORMAL)
        }
        // INVISIBLE keeps the dot's space, so titles don't shift when selection moves.
        view.findViewById<View>(R.id.v_red_point).visibility =
            if (selected && needRedPointStyle) View.VISIBLE else View.INVISIBLE
    }

    /** 选中回调里交给调用方的 tab：它的自定义视图和标题 */
    class Tab(private val tab: MaterialTabLayout.Tab) {
        /**
         * Reads through to the wrapped Material tab on each access.
         */
        val customView: View?
            get() = tab.customView
        val text: CharSequence?
            get() = tab.text
    }

    interface OnTabSelectedListener {
        fun onTabSelected(tabLayout: Tab?)
        fun onTabUnselected(tabLayout: Tab?)
        fun onTabReselected(tabLayout: Tab?)
    }

    /**
     * A new Tab wrapper is made for every callback, so two calls for the same tab pass different
     * objects. Compare them by customView or text.
     */
    fun addOnTabSelectedListener(listener: OnTabSelectedListener) =
        addOnTabSelectedListener(object : MaterialTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: MaterialTabLayout.Tab) = listener.onTabSelected(Tab(tab))
            override fun onTabUnselected(tab: MaterialTabLayout.Tab) = listener.onTabUnselected(Tab(tab))
            override fun onTabReselected(tab: MaterialTabLayout.Tab) = listener.onTabReselected(Tab(tab))
        })
}

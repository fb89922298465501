package com.quaronia.finevideo.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * ViewPager 页面适配器：按加入顺序承载页面和标题
 */
class FragmentPagerAdapter(fragmentManager: FragmentManager) :
    androidx.fragment.app.FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()
    val titles = ArrayList<String>()

    @JvmOverloads
    fun addFragment(fragment: Fragment, title: String = "") {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}

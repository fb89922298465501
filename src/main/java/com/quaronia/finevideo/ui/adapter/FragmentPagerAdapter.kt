package com.quaronia.finevideo.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * ViewPager 的页面适配器：按添加顺序持有页面和标题
 */
class FragmentPagerAdapter(fm: FragmentManager) :
    androidx.fragment.app.FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}

/*
 * Keeps pages and titles in two parallel lists that only addFragment fills, so index i in each
 * list refers to the same page. The behavior flag passed to the base class resumes only the
 * current page.
 */
package com.quaronia.finevideo.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * ViewPager 的页面适配器：按添加顺序保存页面和标题
 */
class FragmentPagerAdapter(fragmentManager: FragmentManager) :
    androidx.fragment.app.FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = mutableListOf<Fragment>()
    val titles = mutableListOf<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
        // Tells the pager that the count changed, so pages added after the adapter is attached
        // still appear.
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    /** 按页面本身区分 id：同一个 ViewPager 换用别的适配器时，不会按位置找回上一个适配器的页面 */
    override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}

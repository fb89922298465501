/*
 * Feeds a two-page ViewPager2: position 0 gets a new KeKeEffectMainFragment and any other position
 * a KeKeEffectMineFragment. getPageTitle branches on position the same way.
 */
package com.solvimex.effect.substitute.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.solvimex.effect.substitute.page.KeKeEffectMainFragment
import com.solvimex.effect.substitute.page.KeKeEffectMineFragment

class KeKeEffectFragmentStateAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle):FragmentStateAdapter(fragmentManager,lifecycle) {

    /**
     * Must stay in step with the position-0-or-else branches below. A third page would otherwise
     * get the second page's fragment and title.
     */
    override fun getItemCount(): Int {
        return 2
    }
    override fun createFragment(position: Int): Fragment {
        return if (position==0) KeKeEffectMainFragment() else KeKeEffectMineFragment()
    }
    fun getPageTitle(position: Int): String{
        return if (position==0) "首页" else "我的"
    }

}

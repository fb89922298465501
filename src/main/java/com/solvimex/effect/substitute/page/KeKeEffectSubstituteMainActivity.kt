/*
 * Hosts a main screen whose tab bar is the only way to change pages: swiping is turned off on the
 * ViewPager2, and TabLayoutMediator ties each tab to a page from KeKeEffectFragmentStateAdapter.
 * The mediator callback builds each tab's custom view with its first look. A selection listener
 * then swaps text colour and icon state as tabs change, and reports each selection to
 * SubstituteAdUtils. The ad utilities are also told when the page is set up, and they are asked
 * first on every back press.
 */
package com.solvimex.effect.substitute.page

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.solvimex.effect.substitute.R
import com.solvimex.effect.substitute.adapter.KeKeEffectFragmentStateAdapter
import com.solvimex.effect.substitute.databinding.KekeeffectActivitySubstituteMainBinding
import com.quaronia.ad.SubstituteAdUtils
import com.quaronia.substitute.base.BaseSubstituteVBActivity

@Route(path = "/substitute/SubstituteKeKeEffectMainPage")
class KeKeEffectSubstituteMainActivity :
    BaseSubstituteVBActivity<KekeeffectActivitySubstituteMainBinding, ViewModel>() {
    /**
     * Built lazily on first use in setupViews. It is tied to the activity's fragment manager and
     * lifecycle, so its fragments follow this activity.
     */
    private val fragmentStateAdapter: KeKeEffectFragmentStateAdapter by lazy {
        KeKeEffectFragmentStateAdapter(
            supportFragmentManager,
            lifecycle
        )
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.white)
            .transparentStatusBar()
            .init()
        binding.viewPager.apply {
            // Swipes are ignored, so pages change only when a tab is tapped through the mediator.
            isUserInputEnabled = false
            adapter = fragmentStateAdapter
            // With N pages this is N−1, so every page stays alive once created. For three pages,
            // the limit is 2.
            offscreenPageLimit = fragmentStateAdapter.itemCount - 1
        }
        // The two false flags stop tabs being rebuilt when adapter data changes, and make tab taps
        // jump to the page without smooth scrolling.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, false, false) { tab, position ->
            tab.text = fragmentStateAdapter.getPageTitle(position)
            tab.setCustomView(R.layout.kekeeffect_main_tab_item)
            tab.customView?.let {
                val tvTabName = it.findViewById<TextView>(R.id.tv_tab_name)
                tvTabName?.let { tv ->
                    tv.text = fragmentStateAdapter.getPageTitle(position)
                    // Position 0 gets the selected colour here because the mediator selects the
                    // first tab during attach(), before the listener below is added.
                    tv.setTextColor(Color.parseColor(if (position == 0) "#1A1A1A" else "#959596"))
                }
                // Each icon is a selector drawable, so its look follows the ImageView's isSelected
                // flag, which the listener toggles.
                val imageResource = if (position == 0) {
                    R.drawable.kekeeffect_selector_tab_main
                } else {
                    R.drawable.kekeeffect_selector_tab_mine
                }
                val ivTabIcon = it.findViewById<ImageView>(R.id.iv_tab_icon)
                ivTabIcon.setImageDrawable(AppCompatResources.getDrawable(this, imageResource))
            }
        }.attach()
        // This listener is added after attach(), so it only sees selection changes that happen
        // after the mediator has selected the first tab.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { onTabSelectedHelper(this@KeKeEffectSubstituteMainActivity, it) }
                SubstituteAdUtils.onMainTabSelected(this@KeKeEffectSubstituteMainActivity)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let { onTabUnselectedHelper(this@KeKeEffectSubstituteMainActivity, it) }
            }
        })

        SubstituteAdUtils.onMainPageCreated(this)
    }

    private fun applySelectedStyle(tab: TabLayout.Tab) {
        tab.customView?.let {
            it.findViewById<TextView>(R.id.tv_tab_name)
                .setTextColor(Color.parseColor("#1A1A1A"))
            it.findViewById<ImageView>(R.id.iv_tab_icon).isSelected =
                true
        }
    }

    private fun applyUnselectedStyle(tab: TabLayout.Tab) {
        tab.customView?.let {
            it.findViewById<TextView>(R.id.tv_tab_name)
                .setTextColor(Color.parseColor("#959596"))
            it.findViewById<ImageView>(R.id.iv_tab_icon).isSelected =
                false
        }
    }

    companion object {
        @JvmStatic
        private fun onTabSelectedHelper(
            activity: KeKeEffectSubstituteMainActivity,
            tab: TabLayout.Tab
        ) {
            activity.applySelectedStyle(tab)
        }

        @JvmStatic
        private fun onTabUnselectedHelper(
            activity: KeKeEffectSubstituteMainActivity,
            tab: TabLayout.Tab
        ) {
            activity.applyUnselectedStyle(tab)
        }
    }

    override fun onBackPressed() {
        // The ad utils may consume the back press
        if (!SubstituteAdUtils.handleBackPressed(this)) {
            // The default back behaviour runs only when handleBackPressed returns false.
            super.onBackPressed()
        }
    }

}

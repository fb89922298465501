package com.quaronia.finevideo.ui.activity

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityMainBinding
import com.quaronia.finevideo.module.exit.ExitAppDialog
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.maintabswitch.MainTabSwitchHelper
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.module.main.image_matting.ImageMattingFragment
import com.quaronia.finevideo.mvp.model.bean.TagIconResponse.TabItemBean
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.Event
import unnamed.EventBus
import unnamed.SpecialEffectState
import unnamed.UserVipManager

/**
 * 主页：底部 tab 由 MainVM 给出，按 tabType 承载各个 tab 页面
 */
class MainActivity : BaseVBActivity<ActivityMainBinding, MainVM>() {

    /** 当前展示的 tab 列表 */
    var tabs: List<TabItemBean> = emptyList()
        private set

    private val tabSwitchHelper by lazy { MainTabSwitchHelper(this) }
    private var eventDisposable: Disposable? = null

    /** 首页图标广告 */
    private var iconAd: AdLoader2? = null

    /** 首页插屏广告 */
    var interactiveAdHelper: AdLoader2? = null

    /** 新人现金领取前的激励视频 */
    var commonCashAdHelper: AdLoader2? = null

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun startObserve() {
        viewModel.tabsLiveData.observe(this, ::showTabs)
        eventDisposable = EventBus.getDefault().toObservable(Event::class.java).subscribe { event ->
            val state = event.data
            if (event.code == 10034 && state is SpecialEffectState) {
                selectTabType(state.targetId)
                viewModel.postEvent(state)
            }
        }
    }

    override fun initData() {
        viewModel.fetchTabInfo()
        viewModel.checkVersion()
        viewModel.requestUserInfo()
        tabSwitchHelper.start()
        refreshCashMoneyStatic()
        if (!UserVipManager.isVipActive()) {
            loadIconAd()
            loadInteractiveAd()
        }
    }

    override fun initListener() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showTab(tab.position)
                tabSwitchHelper.tryShowAd(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        binding.tvCash.setOnClickListener { loadCommonCashAd() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ExitAppDialog(this@MainActivity).showPopupWindow()
            }
        })
    }

    private fun showTabs(list: List<TabItemBean>) {
        tabs = list.filter { it.isHidden == 0 }.sortedBy { it.sort }
        binding.tabLayout.removeAllTabs()
        tabs.forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it.tabName)) }
    }

    /** 切到 tabType 对应的 tab */
    fun selectTabType(tabType: Int) {
        val index = tabs.indexOfFirst { it.tabType == tabType }
        if (index >= 0) binding.tabLayout.getTabAt(index)?.select()
    }

    private fun showTab(position: Int) {
        val tabType = tabs.getOrNull(position)?.tabType ?: return
        viewModel.lastTabPosition = position
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        manager.fragments.forEach { transaction.hide(it) }
        val tag = TAB_TAG + tabType
        val fragment = manager.findFragmentByTag(tag)
        if (fragment != null) {
            transaction.show(fragment)
        } else {
            createTabFragment(tabType)?.let { transaction.add(binding.flContainer.id, it, tag) }
        }
        transaction.commitAllowingStateLoss()
    }

    /** 各 tabType 对应的页面 */
    private fun createTabFragment(tabType: Int): Fragment? = when (tabType) {
        14 -> ImageMattingFragment.newInstance()
        else -> null
    }

    private fun loadIconAd() {
        val container = AdContainer().apply { bindContainer(binding.flIconAdContainer) }
        iconAd = AdLoader2(this, AdRequest(AdProductIdConst.mainPageAdId), container, object : AdListener {
            override fun onAdLoaded() {
                iconAd?.show(this@MainActivity)
            }

            override fun onAdShowed() {
                lifecycleScope.launch { IconAdShowedAction(this@MainActivity)(this) }
            }
        })
        iconAd?.load()
    }

    private fun loadInteractiveAd() {
        interactiveAdHelper = AdLoader2(this, AdRequest(AdProductIdConst.mainPageAdId))
        interactiveAdHelper?.setListener(object : AdListener {
            override fun onAdLoaded() {
                if (viewModel.shouldShowInterstitial()) {
                    lifecycleScope.launch { InteractiveAdLoadedAction(this@MainActivity)(this) }
                }
            }
        })
        interactiveAdHelper?.load()
    }

    private fun loadCommonCashAd() {
        commonCashAdHelper?.destroy()
        commonCashAdHelper = AdLoader2(this, AdRequest(AdProductIdConst.commonVideoAdId))
        commonCashAdHelper?.setListener(object : AdListener {
            override fun onAdLoaded() = CommonCashAdLoadedAction(this@MainActivity)()

            override fun onAdClosed() = CommonCashAdCloseAction(this@MainActivity)(true)
        })
        commonCashAdHelper?.load()
    }

    /** 领取下一笔新人现金 */
    fun consumeNextRewardStatic() {
        lifecycleScope.launch {
            NewUserCashActivityMgr.requestReward(NewUserCashRewardType.NEW_USER)
            refreshCashMoneyStatic()
        }
    }

    /** 现金入口的领取动画 */
    fun startCashFlyAnimation() {
        binding.tvCash.animate().scaleX(1.2f).scaleY(1.2f).withEndAction {
            binding.tvCash.animate().scaleX(1f).scaleY(1f).start()
        }.start()
    }

    /** 刷新现金入口上的金额 */
    fun refreshCashMoneyStatic() {
        val config = NewUserCashActivityMgr.getCachedConfig()
        binding.tvCash.visibility = if (NewUserCashActivityMgr.isUserActive(config)) View.VISIBLE else View.GONE
        binding.tvCash.text = config?.userCashMoney ?: ""
    }

    override fun onDestroy() {
        super.onDestroy()
        eventDisposable?.dispose()
        iconAd?.destroy()
        interactiveAdHelper?.destroy()
        commonCashAdHelper?.destroy()
    }

    companion object {
        private const val TAB_TAG = "main_tab_"
    }
}

/*
 * Home screen that hosts the bottom tabs and the startup flows. startObserve connects MainVM
 * LiveData to tab building, the new-user cash dialog, the version dialog, the login prompt and the
 * sign-in dialog. It also listens on EventBus for tab switches (10034) and cash refreshes (10033).
 * initData asks the view model for tabs, version, user info and new-user cash, handles a shortcut
 * launch, and loads the icon and interstitial ads for non-VIP users. Tab fragments are added
 * lazily by tag and then shown or hidden. pendingRewardType carries a shortcut reward across the
 * splash ad and the rewarded ad.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.blankj.utilcode.util.ServiceUtils
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityMainBinding
import com.quaronia.finevideo.http.service.UpdateApkService
import com.quaronia.finevideo.module.exit.ExitAppDialog
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.main.play_ways.PlayWaysFragment
import com.quaronia.finevideo.module.main.specialeffects.SpecialEffectContainerFragment
import com.quaronia.finevideo.module.main.specialeffects.SpecialEffectsFragment
import com.quaronia.finevideo.module.main.template.TemplateFragment
import com.quaronia.finevideo.module.main.template.vm.TemplateVM
import com.quaronia.finevideo.module.maintabswitch.MainTabSwitchHelper
import com.quaronia.finevideo.module.newuser.CommonCashDoubleRewardDialog
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.newuser.NewUserCashDialog
import com.quaronia.finevideo.module.newuser.NewUserCashProgressDialog
import com.quaronia.finevideo.module.newuser.NewUserCashSplashAdActivity
import com.quaronia.finevideo.module.newuser.bean.NewUserCashDialogProcessType
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.module.shortcut.ShortcutType
import com.quaronia.finevideo.module.sign.SignDialog
import com.quaronia.finevideo.module.splashad.SplashAdActivity
import com.quaronia.finevideo.module.main.image_matting.ImageMattingFragment
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.TagIconResponse.TabItemBean
import com.quaronia.finevideo.ui.widget.dialog.NewVersionDialog
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.disposables.Disposable
import java.io.File
import kotlinx.coroutines.launch
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.Event
import unnamed.EventBus
import unnamed.SignConfigManager
import unnamed.SpecialEffectState
import unnamed.StringDecoder
import unnamed.UserVipManager
import unnamed.computeFileDigest

/**
 * 主页：底部 tab 由 MainVM 给出，按 tabType 承载各个 tab 页面
 */
class MainActivity : BaseVBActivity<ActivityMainBinding, MainVM>() {

    /** 当前展示的 tab 列表 */
    var tabs: List<TabItemBean> = emptyList()
        /**
         * The setter is private, so only showTabs replaces the list, and positions in the
         * TabLayout always match indexes here.
         */
        private set

    /**
     * lazy builds the helper when initData first calls start.
     */
    private val tabSwitchHelper by lazy { MainTabSwitchHelper(this) }
    private var eventDisposable: Disposable? = null

    /** 首页图标广告 */
    private var iconAd: AdLoader2? = null

    /** 首页插屏广告 */
    var interactiveAdHelper: AdLoader2? = null

    /** 入口现金（桌面快捷方式）领取前的激励视频 */
    var commonCashAdHelper: AdLoader2? = null

    /** 看完激励视频后要领取的入口现金（桌面快捷方式带来） */
    private var pendingRewardType: NewUserCashRewardType? = null

    /** 新版本弹窗 */
    private var newVersionDialog: NewVersionDialog? = null

    /** 开屏广告页关闭后的回调 */
    private var adCloseCallback: (() -> Unit)? = null
    /**
     * The launcher is registered while the activity is being constructed, as activity result
     * launchers require. Whichever method launches the splash ad, the result is ignored and the
     * callback last set through setAdCloseCallback runs.
     */
    private val splashAdLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        adCloseCallback?.invoke()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun startObserve() {
        viewModel.tabsLiveData.observe(this, ::showTabs)
        viewModel.cashDialogLiveData.observe(this) {
            if (it == NewUserCashDialogProcessType.AD_AT_START) NewUserCashDialog(this).showPopupWindow()
        }
        viewModel.versionConfigLiveData.observe(this, ::showNewVersionDialog)
        viewModel.loginPromptLiveData.observe(this) { if (it) LoginActivity.startWithClose(this) }
        viewModel.loginStateLiveData.observe(this) { if (it) showSignDialog() }
        // The subscription is disposed in onDestroy.
        eventDisposable = EventBus.getDefault().toObservable(Event::class.java).subscribe { event ->
            val state = event.data
            // The matching tab is selected before the state is posted to the view model.
            if (event.code == 10034 && state is SpecialEffectState) {
                selectTabType(state.targetId)
                viewModel.postEvent(state)
            }
            // 新人现金配置或用户数据有变：按保存的配置刷新入口金额
            if (event.code == 10033) runOnUiThread { refreshCashMoneyStatic() }
        }
    }

    override fun initData() {
        viewModel.fetchTabInfo()
        viewModel.checkVersion()
        viewModel.requestUserInfo()
        tabSwitchHelper.start()
        refreshCashMoneyStatic()
        viewModel.checkNewUserCash()
        handleShortcut()
        // VIP status is checked once at startup; ads are not loaded for active VIPs.
        if (!UserVipManager.isVipActive()) {
            loadIconAd()
            loadInteractiveAd()
        }
    }

    override fun initListener() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab's page is shown before the switch helper may show an ad.
                showTab(tab.position)
                tabSwitchHelper.tryShowAd(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        binding.tvCash.setOnClickListener {
            NewUserCashActivityMgr.openCashPage(this)
            NewUserCashProgressDialog(this).showPopupWindow()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back always opens the exit dialog instead of finishing the activity.
                ExitAppDialog(this@MainActivity).showPopupWindow()
            }
        })
    }

    private fun showTabs(list: List<TabItemBean>) {
        // Tabs with isHidden other than 0 are dropped, and the rest are sorted by ascending sort.
        tabs = list.filter { it.isHidden == 0 }.sortedBy { it.sort }
        // TabLayout selects the first tab added to an empty layout, so rebuilding the tabs also
        // shows the first tab's page.
        binding.tabLayout.removeAllTabs()
        tabs.forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it.tabName)) }
    }

    /** 切到 tabType 对应的 tab */
    fun selectTabType(tabType: Int) {
        // An unknown tabType gives -1, and nothing is selected.
        val index = tabs.indexOfFirst { it.tabType == tabType }
        if (index >= 0) binding.tabLayout.getTabAt(index)?.select()
    }

    private fun showTab(position: Int) {
        // A position outside the list does nothing, and lastTabPosition stays unchanged.
        val tabType = tabs.getOrNull(position)?.tabType ?: return
        viewModel.lastTabPosition = position
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Every fragment the manager holds is hidden, then one is shown or added. Fragments are
        // hidden rather than removed, so each tab keeps its state.
        manager.fragments.forEach { transaction.hide(it) }
        // The tag is unique per tabType; for example, type 4 gives main_tab_4.
        val tag = TAB_TAG + tabType
        val fragment = manager.findFragmentByTag(tag)
        if (fragment != null) {
            transaction.show(fragment)
        } else {
            // An unsupported tabType gives null, which leaves every fragment hidden.
            createTabFragment(tabType)?.let { transaction.add(binding.flContainer.id, it, tag) }
        }
        // commitAllowingStateLoss does not throw after state is saved, but the change may be lost
        // when the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    /** 各 tabType 对应的页面 */
    private fun createTabFragment(tabType: Int): Fragment? = when (tabType) {
        1 -> SpecialEffectsFragment.newInstance()
        2 -> SpecialEffectContainerFragment.newInstance()
        TemplateVM.TAB_TYPE -> TemplateFragment.newInstance()
        4 -> PlayWaysFragment.newInstance()
        14 -> ImageMattingFragment.newInstance()
        else -> null
    }

    private fun loadIconAd() {
        val container = AdContainer().apply { bindContainer(binding.flIconAdContainer) }
        iconAd = AdLoader2(this, AdRequest(AdProductIdConst.mainPageAdId), container, object : AdListener {
            override fun onAdLoaded() {
                // The ad is shown in its container as soon as it loads.
                iconAd?.show(this@MainActivity)
            }

            override fun onAdShowed() {
                // The coroutine runs in lifecycleScope, so it is cancelled when the activity is
                // destroyed.
                lifecycleScope.launch { IconAdShowedAction(this@MainActivity)(this) }
            }
        })
        iconAd?.load()
    }

    private fun loadInteractiveAd() {
        interactiveAdHelper = AdLoader2(this, AdRequest(AdProductIdConst.mainPageAdId))
        interactiveAdHelper?.setListener(object : AdListener {
            override fun onAdLoaded() {
                // The interstitial action runs only if the view model allows it at the moment the
                // ad loads.
                if (viewModel.shouldShowInterstitial()) {
                    lifecycleScope.launch { InteractiveAdLoadedAction(this@MainActivity)(this) }
                }
            }
        })
        interactiveAdHelper?.load()
    }

    private fun loadCommonCashAd() {
        // Any previous rewarded loader is destroyed before it is replaced, so repeated calls leave
        // no loader behind.
        commonCashAdHelper?.destroy()
        commonCashAdHelper = AdLoader2(this, AdRequest(AdProductIdConst.commonVideoAdId))
        commonCashAdHelper?.setListener(object : AdListener {
            override fun onAdLoaded() = CommonCashAdLoadedAction(this@MainActivity)()

            override fun onAdClosed() = CommonCashAdCloseAction(this@MainActivity)(true)
        })
        commonCashAdHelper?.load()
    }

    /** 领取看完激励视频后待领的入口现金，弹出奖励弹窗 */
    fun consumeNextRewardStatic() {
        // The pending reward is taken and cleared before the coroutine starts, so a second call
        // cannot claim it again.
        val type = pendingRewardType ?: return
        pendingRewardType = null
        lifecycleScope.launch {
            val money = NewUserCashActivityMgr.requestReward(type)
            refreshCashMoneyStatic()
            // The entry is refreshed either way, but the reward dialog appears only when the
            // request returned money.
            if (money != null) CommonCashDoubleRewardDialog(this@MainActivity, type, money) {}.showPopupWindow()
        }
    }

    fun setAdCloseCallback(callback: () -> Unit) {
        adCloseCallback = callback
    }

    /** 新人现金弹窗的开屏广告 */
    fun launchSplashAd() = splashAdLauncher.launch(Intent(this, NewUserCashSplashAdActivity::class.java))

    /** 从桌面快捷方式进入：展示快捷方式开屏广告，入口现金可领时广告关闭后看激励视频领取 */
    private fun handleShortcut() {
        // Only intents with the shortcut action go further; any other launch shows no splash ad
        // and sets no reward.
        if (intent.action != StringDecoder.decode("", "")) return
        // Unknown shortcut ids map to null, and takeIf drops rewards that are no longer available.
        pendingRewardType = when (intent.getStringExtra(StringDecoder.decode("", ""))) {
            ShortcutType.HUNDRED_CASH.id -> NewUserCashRewardType.HUNDRED_CASH
            ShortcutType.RECEIVE_REDPACKET_TO_WITHDRAW.id -> NewUserCashRewardType.RECEIVE_REDPACKET_WITHDRAW
            else -> null
        }?.takeIf { NewUserCashActivityMgr.isRewardAvailable(it) }
        // The callback reads pendingRewardType when the ad closes, not when it was set.
        setAdCloseCallback { if (pendingRewardType != null) loadCommonCashAd() }
        // The splash ad is launched whether or not a reward is pending.
        splashAdLauncher.launch(Intent(this, SplashAdActivity::class.java).putExtra(StringDecoder.decode("", ""), true))
    }

    /** 今天还没签到：签到活动开着时弹出签到弹窗 */
    private fun showSignDialog() {
        lifecycleScope.launch {
            // A null config ends the coroutine without a dialog.
            val config = SignConfigManager.fetchSignConfig() ?: return@launch
            if (SignConfigManager.isSignEnabled() && !SignConfigManager.isSignedToday()) {
                SignDialog(this@MainActivity, StringDecoder.decode("", ""), config).showPopupWindow()
            }
        }
    }

    /** 有新版本：已下载且校验一致的安装包直接安装，否则启动下载服务；强制更新时弹窗不关，取消即退出应用 */
    private fun showNewVersionDialog(config: CheckVersionResponse.Config) {
        newVersionDialog = NewVersionDialog(this, config, StringDecoder.decode("", ""), object : NewVersionDialog.Launcher {
            override fun onConfirmUpdate() {
                // The APK path is derived from the version name, so each version has its own file.
                val path = FileUtils.getApkPath(config.versionName!!)
                val apk = File(path)
                // The APK is installed directly only when an expected MD5 is given, the file
                // exists and its digest, with newlines removed, equals it. Otherwise the code
                // moves on to downloading.
                if (!TextUtils.isEmpty(config.apkMd5) && apk.exists() && apk.computeFileDigest()?.replace("\n", "") == config.apkMd5) {
                    FileUtils.installApk(this@MainActivity, path)
                } else if (!ServiceUtils.isServiceRunning(UpdateApkService::class.java)) {
                    // The service receives the download URL, the expected MD5 and the target path.
                    startService(
                        Intent(this@MainActivity, UpdateApkService::class.java)
                            .putExtra(StringDecoder.decode("", ""), config.downUrl)
                            .putExtra(StringDecoder.decode("", ""), config.apkMd5)
                            .putExtra(StringDecoder.decode("", ""), path)
                    )
                }
                // When forceUpdate is 1, the dialog stays open after confirming.
                if (config.forceUpdate != 1) newVersionDialog?.dismiss()
            }

            override fun onCancelUpdate(exitApp: Boolean) {
                // exitApp comes from the dialog; when it is false, only the dialog closes.
                if (exitApp) AppContext.getInstance().exitApp() else newVersionDialog?.dismiss()
            }
        }).apply { showPopupWindow() }
    }

    /** 现金入口的领取动画 */
    fun startCashFlyAnimation() {
        // The entry scales to 1.2 and then, in the end action, back to 1.
        binding.tvCash.animate().scaleX(1.2f).scaleY(1.2f).withEndAction {
            binding.tvCash.animate().scaleX(1f).scaleY(1f).start()
        }.start()
    }

    /** 刷新现金入口上的金额 */
    fun refreshCashMoneyStatic() {
        val config = NewUserCashActivityMgr.getCachedConfig()
        // The entry is hidden for inactive users, and its text is empty when there is no cached
        // config.
        binding.tvCash.visibility = if (NewUserCashActivityMgr.isUserActive(config)) View.VISIBLE else View.GONE
        binding.tvCash.text = config?.userCashMoney ?: ""
    }

    override fun onDestroy() {
        super.onDestroy()
        // The event subscription and all three ad loaders are released after super.onDestroy.
        eventDisposable?.dispose()
        iconAd?.destroy()
        interactiveAdHelper?.destroy()
        commonCashAdHelper?.destroy()
    }

    companion object {
        /**
         * The prefix plus tabType forms each tab fragment's tag.
         */
        private const val TAB_TAG = "main_tab_"
    }
}

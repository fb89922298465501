/*
 * Drives two kinds of interstitial ads: one shared loader for tab switches and a new one for each
 * back press. onMainPageCreated must run first, since onMainTabSelected only shows the loader it
 * stored in tabAd.
 */
package com.quaronia.ad

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import unnamed.AccountManager
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest

/**
 * 审核渠道的替代广告：开屏的替代广告位，替身首页切换 Tab 的插屏和返回时的退出插屏
 */
object SubstituteAdUtils {

    /** 广告位是否可用：广告 SDK 在基础模式（用户同意隐私政策前）不出广告 */
    @JvmStatic
    fun isReady(productId: String): Boolean = !AccountManager.isBasicMode(AppContext.getInstance())

    /** 替身首页切换 Tab 时展示的插屏 */
    private var tabAd: AdLoader2? = null

    /** 替身首页创建：预加载切换 Tab 的插屏，页面销毁时释放 */
    @JvmStatic
    fun onMainPageCreated(activity: FragmentActivity) {
        // Each call replaces tabAd; an earlier page's loader is destroyed only by its own
        // lifecycle observer.
        val ad = AdLoader2(activity, AdRequest(AdProductIdConst.mainPageAdId)).also { tabAd = it }
        ad.load()
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                ad.destroy()
                // The identity check keeps a newer page's loader when an older page is destroyed
                // later.
                if (tabAd === ad) tabAd = null
            }
        })
    }

    /** 切换 Tab：插屏已加载好就展示，再加载下一条 */
    @JvmStatic
    fun onMainTabSelected(activity: Activity) {
        // Does nothing until the shared loader exists and has finished loading.
        val ad = tabAd?.takeIf { it.isLoaded() } ?: return
        ad.show(activity)
        ad.load()
    }

    /** 返回键：先展示退出插屏，插屏结束后关闭页面；返回 true 表示已接管 */
    @JvmStatic
    fun handleBackPressed(activity: Activity): Boolean {
        val ad = AdLoader2(activity, AdRequest(AdProductIdConst.exitAppInteractiveAdId))
        ad.setListener(object : AdListener {
            override fun onAdLoaded() = ad.show(activity)

            override fun onAdFailed(reason: String?) {
                ad.destroy()
                activity.finish()
            }

            override fun onAdClosed() {
                ad.destroy()
                activity.finish()
            }
        })
        ad.load()
        // Always true: the activity finishes from the listener once the ad fails or is closed, not
        // here.
        return true
    }
}

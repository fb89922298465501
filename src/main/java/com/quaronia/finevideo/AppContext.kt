package com.quaronia.finevideo

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.heytap.msp.push.HeytapPushManager
import com.alibaba.sdk.android.oss.LocalOssClient
import com.alibaba.sdk.android.oss.OSS
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.module.splashad.SplashAdActivity
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiSubscriber
import unnamed.ApiUrls
import unnamed.AppConstants
import unnamed.PreferenceHelper
import unnamed.StringDecoder
import unnamed.UserVipManager

/**
 * Application：全局上下文与页面栈
 */
class AppContext : Application() {

    private val activities = mutableListOf<Activity>()

    /** 前台可见的页面数；为 0 时应用在后台 */
    private var startedCount = 0
    private var inBackground = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        ARouter.init(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                // 从后台回到前台（热启动）：展示一次开屏广告
                if (startedCount++ == 0 && inBackground) {
                    activity.startActivity(Intent(activity, SplashAdActivity::class.java).putExtra(StringDecoder.decode("", ""), true))
                }
            }

            override fun onActivityStopped(activity: Activity) {
                inBackground = --startedCount == 0 && !activity.isChangingConfigurations && !activity.isFinishing
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /** 关闭所有页面，退出应用 */
    fun exitApp() {
        activities.toList().forEach { it.finish() }
    }

    /** 回到栈中已有的 [target] 页面，关闭它上面的所有页面 */
    fun backToActivity(target: Class<out Activity>) {
        val index = activities.indexOfLast { it.javaClass == target }
        if (index < 0) return
        activities.subList(index + 1, activities.size).toList().forEach { it.finish() }
    }

    /** 推送注册 id */
    fun getPushId(): String = HeytapPushManager.getRegisterID()

    /** 低内存设备，图片用较省内存的格式解码 */
    fun isLowEndDevice(): Boolean = (getSystemService(ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice

    /** 退出登录：清除本地保存的令牌和用户 id */
    fun logoutLocal() {
        PreferenceHelper.remove(AppConstants.userTokenKey)
        PreferenceHelper.remove(AppConstants.currentUserIdKey)
    }

    /** 清掉本地保存的用户资料（令牌留到退出登录的请求回来后再清） */
    fun clearUserInfo() = PreferenceHelper.put(StringDecoder.decode("", ""), null)

    companion object {
        private lateinit var instance: AppContext

        @JvmStatic
        fun getInstance(): AppContext = instance

        val context: Context
            get() = instance
    }

    /** 记下页面（页面创建时已自动记下，这里补上未记下的） */
    fun record(activity: Activity) {
        if (activity !in activities) activities.add(activity)
    }

    /** 阿里云 OSS 客户端：本机上是把文件存到后端替身的 [LocalOssClient] */
    val oss: OSS? by lazy { LocalOssClient(this) }

    /** 重新取当前用户的资料并保存到本地 */
    fun refreshUser() {
        RetrofitHelper.request(ApiUrls.USER_DETAIL, UserDeRequest(UserVipManager.getUserId()),
            object : ApiSubscriber<HttpResult<LoginResponse>>() {
                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    UserVipManager.saveLoginInfo(result.data)
                }
            }) { e -> e.printStackTrace() }
    }
}

/*
 * Screen that binds a WeChat account. onViewReady attaches the view to LoginPresenter and reads
 * the bind settings and the openId and unionId from the launching intent. A tap on the bind button
 * asks the presenter to log in through WeChat with those ids. Responses come back through
 * onHttpResult and onAuthResult: a success code saves the login, optionally posts an event,
 * returns RESULT_OK and closes the screen. onActivityResult forwards every activity result to
 * UMShareAPI so the Umeng SDK can finish its authorization flow.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseMvpActivity
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.presenter.LoginPresenter
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import unnamed.AnalyticsTracker
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.Event
import unnamed.LoginContract
import unnamed.StringDecoder
import unnamed.UserVipManager

class WeChartBindActivity : BaseMvpActivity(), LoginContract.View {
    //绑定完成之后是否发送事件
    var notifyOnBind = false

    //微信openId
    var openId: String? = null

    //微信unionId
    var unionId: String? = null

    //绑定来源
    var bindType = 0

    /**
     * Created on first use, which is the attachView call in onViewReady, so the view is attached
     * before any click can trigger login.
     */
    val loginPresenter by lazy { LoginPresenter() }

    override fun getSensorSourceName(): String? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_wechart
    }

    override fun onViewReady(bundle: Bundle?) {
        loginPresenter.attachView(this)
        // Missing extras fall back to 0, false and null, and null ids are still passed to login as
        // they are.
        bindType = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        notifyOnBind = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        openId = intent.getStringExtra(StringDecoder.decode("", ""))
        unionId = intent.getStringExtra(StringDecoder.decode("", ""))
        findViewById<ImageButton>(R.id.btn_bind_wechart)
            .setOnClickListener {
                // Every tap sends a new request, and its outcome arrives later through
                // onHttpResult.
                loginPresenter.login(
                    2,
                    unionId,
                    openId,
                    null,
                    SHARE_MEDIA.WEIXIN
                )
                // The analytics call runs right after the request is sent, whatever its outcome.
                AnalyticsTracker.trackSearch(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
            }
        findViewById<ImageView>(R.id.iv_login_close).setOnClickListener {
            finish()
        }
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_wechat_bind)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_wechat_bind)
    }

    override fun onHttpResult(httpApi: String, result: HttpResult<*>) {
        // Logs the api and code of every response before branching.
        EventTracker.log(StringDecoder.decode("", "") + httpApi + StringDecoder.decode("", "") + result.code)
        // Codes not listed here show nothing and leave the screen open.
        when (result.code) {
            -1, 500, 10000 -> {
                showToast(result.message)
            }

            0 -> {
                // A code-0 response is expected to carry a LoginResponse; the cast throws
                // otherwise.
                val loginResponse = result.data as LoginResponse
                UserVipManager.saveLoginInfo(loginResponse)
                if (notifyOnBind) {
                    // Posted only when the launching intent asked for a notification.
                    EventBus.getInstance().post(Event<Any>(10002))
                }
                // Lets a caller that started this screen for a result tell a bind apart from the
                // close button, which finishes without setting a result and so yields
                // RESULT_CANCELED.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

    }

    /**
     * Turns the auth state into toast text; states other than 0, 1 and 2 fall to the else branch.
     */
    override fun onAuthResult(state: Int) {
        showToast(
            when (state) {
                0 -> {
                    StringDecoder.decode("", "")
                }

                1 -> {
                    getString(R.string.toast_login_failed_check_code)
                }

                2 -> {
                    StringDecoder.decode("", "")
                }

                else -> ""
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this@WeChartBindActivity).onActivityResult(requestCode, resultCode, data)
    }
}

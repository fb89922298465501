/*
 * Backs a settings screen: export-quality and floating-ball switches, account binding and logout,
 * cache clearing, update checking and install, agreement pages and a hidden debug panel.
 * onViewReady attaches the presenter, sets each widget from VIP, ad and preference state, and
 * sends every tap to onClick, which picks a branch by view id. Presenter results come back through
 * onRequestResult by tag. A valid version-check result is kept in checkVersionResponse, and
 * onClick and onConfirmUpdate both read it later. Third-party binding goes from startShareLogin to
 * ShareAuthListener, then to bindThirdParty and back through onRequestResult.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton

import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseMvpActivity
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LogoutRespone
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.http.service.UpdateApkService
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.presenter.PersonEdPresenter
import com.quaronia.finevideo.ui.widget.dialog.NewVersionDialog
import com.quaronia.finevideo.utils.FileUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File

import kotlinx.android.synthetic.main.activity_setting.*

import unnamed.AccountManager
import unnamed.AnalyticsTracker
import unnamed.ApiSubscriber
import unnamed.ApiUrls
import unnamed.ChannelConfig
import unnamed.ChannelInfo
import unnamed.DeviceInfo
import unnamed.Event
import unnamed.computeFileDigest
import unnamed.EventBus
import unnamed.PersonEdContract
import unnamed.PreferenceHelper
import unnamed.AgreementPageService
import unnamed.ServiceLocator
import com.blankj.utilcode.util.ServiceUtils
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UiHelper
import unnamed.UserVipManager

/**
 * 个人信息设置界面
 */
class SettingActivity : BaseMvpActivity(), PersonEdContract.RequestCallback, View.OnClickListener,
                        CompoundButton.OnCheckedChangeListener, NewVersionDialog.Launcher {

    /**
     * Public so the nested ShareAuthListener, which is not an inner class, can reach it through
     * its context reference.
     */
    val personEdPresenter: PersonEdPresenter by lazy { PersonEdPresenter() }

    /**
     * Holds only the logout request's subscription, so onDestroy can dispose it while it is still
     * pending.
     */
    private var disposable: Disposable? = null
    /**
     * Null means no usable update is known. It is set only by the version branch of
     * onRequestResult, after the config passes validation, and later read by onClick and
     * onConfirmUpdate.
     */
    private var checkVersionResponse: CheckVersionResponse? = null
    /**
     * Byte size of the cache folder, measured once in onViewReady and set to 0 after clearing.
     * onClick uses a value above 0 to decide between the confirm dialog and the nothing-to-clear
     * toast.
     */
    private var cacheSize = 0L
    /**
     * Built on the first tap of the version-check row and reused after that. A reused dialog keeps
     * the config it was first built with.
     */
    private var newVersionDialog: NewVersionDialog? = null

    /**
     * 导出视频是否使用720P
     */
    private var isNed720P = false

    /**
     * 是否强制更新
     */
    private var isForceUpdate = false

    /**
     * 新版本下载连接
     */
    private var downloadUrl: String? = null

    /**
     * 点击标题的剩余次数，减到0时显示调试信息
     */
    private var clickTitle5Times = 5

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_other)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_other)
    }

    override fun getToolbarTitle(): String? {
        return getString(R.string.title_setting)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * Attaches only when not already attached, so a repeat call won't attach twice. loadData still
     * runs on every call.
     */
    fun initPresenter() {
        if (!personEdPresenter.isAttached()) {
            personEdPresenter.attachView(this)
        }
        personEdPresenter.loadData()
    }

    /**
     * 初始化界面.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        initPresenter()
        // vip控件相关处理
        if (UserVipManager.isVipActive()) {
            // For VIP users the saved flag counts as true if it was never written. Non-VIP users
            // always see the switch unchecked, and the preference is not read.
            isNed720P = PreferenceHelper.getBoolean(StringDecoder.decode("", ""), true)
            sb_export_720p.isChecked = isNed720P
            ll_wallpaper_float_ball_switcher.visibility = View.VISIBLE
            sb_wallpaper_float_ball.isChecked =
                PreferenceHelper.getBoolean(StringDecoder.decode("", ""), true)
            // Each toggle is saved at once, with no confirmation and no extra state kept in the
            // activity.
            sb_wallpaper_float_ball.setOnCheckedChangeListener { button, checked ->
                //  设置保存悬浮球开关
                PreferenceHelper.putBoolean(
                    StringDecoder.decode("", ""),
                    checked
                )
            }
        } else {
            sb_export_720p.isChecked = false
            ll_wallpaper_float_ball_switcher.visibility = View.GONE
        }
        // The switch stays visible for every user. A non-VIP tap is sent to login in onClick.
        sb_export_720p.visibility = View.VISIBLE
        // 账号相关处理
        if (UserVipManager.isAdAllowed()) {
            // When ads are allowed, only new users lose the logout button, and the binding rows
            // keep their layout defaults. Otherwise every account-related row and divider is
            // hidden.
            btn_logout.visibility = if (UserVipManager.isNewUser()) View.GONE else View.VISIBLE
            ll_account_cancellation.visibility = View.VISIBLE
            line_under_account_cancellation.visibility = View.VISIBLE
        } else {
            btn_logout.visibility = View.GONE
            ll_bind_phone.visibility = View.GONE
            line_bind_phone.visibility = View.GONE
            ll_bind_wechat.visibility = View.GONE
            line_bind_wechat.visibility = View.GONE
            ll_account_cancellation.visibility = View.GONE
            line_under_account_cancellation.visibility = View.GONE
        }
        // 缓存大小
        cacheSize = FileUtils.getFolderSize(File(FileUtils.getCacheDirPath()))
        // An empty or missing cache folder gives 0, which hides the size label. The formatted text
        // is set in both cases.
        if (cacheSize != 0L) {
            tv_cache_size.visibility = View.VISIBLE
        } else {
            tv_cache_size.visibility = View.GONE
        }
        tv_cache_size.text = FileUtils.formatSize(cacheSize)
        tv_version_name.text = ChannelInfo.getVersionName()
        // The debug switcher appears only on special devices. Its text shows whether test mode is
        // on when the screen opens.
        if (ChannelConfig.isSpecialDevice()) {
            tv_test_switcher.text = if (ChannelConfig.isTestModeEnabled()) StringDecoder.decode(
                "", ""
            ) else StringDecoder.decode("", "")
            // 显示测试开关
            UiHelper.setViewVisibility(line_test_switcher, true)
            UiHelper.setViewVisibility(ll_test_switcher, true)
        }

        // All these views share one listener, and onClick tells them apart by id.
        ll_feedback.setOnClickListener(this)
        ll_contact_us.setOnClickListener(this)
        ll_assess.setOnClickListener(this)
        ll_bind_phone.setOnClickListener(this)
        ll_bind_wechat.setOnClickListener(this)
        ll_clear_cache.setOnClickListener(this)
        tv_test_switcher.setOnClickListener(this)
        ll_account_cancellation.setOnClickListener(this)
        tv_version_check.setOnClickListener(this)
        sb_export_720p.setOnClickListener(this)
        btn_logout.setOnClickListener(this)
        ll_user_protocol.setOnClickListener(this)
        ll_payment_agreement.setOnClickListener(this)
        ll_auto_renewal_agreement.setOnClickListener(this)
        ll_privacy.setOnClickListener(this)
        // Registered so that repeated title taps count down clickTitle5Times and reveal the debug
        // text.
        tv_toolbar_title.setOnClickListener(this)
    }

    /**
     * 更新微信绑定为 true / false
     * @param bind true 已绑定微信，false 未绑定微信
     */
    fun updateWechatBindStatus(bind: Boolean) {
        // Once bound, the row and label are disabled and the arrow becomes INVISIBLE, keeping its
        // space, so the row can't start binding again. The row and divider are forced visible even
        // when onViewReady hid them.
        tv_wechat_bind_status.text = if (bind)
            StringDecoder.decode(
                "", ""
            ) else StringDecoder.decode("", "")
        tv_wechat_bind_status.isEnabled = !bind
        ll_bind_wechat.isEnabled = !bind
        ll_bind_wechat.visibility = View.VISIBLE
        line_bind_wechat.visibility = View.VISIBLE
        iv_bind_wechat_more.visibility = if (bind) View.INVISIBLE else View.VISIBLE
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1009 is the request code the 720p switch passes to openLoginForResult. Any other result,
        // including 1009 without RESULT_OK, goes to the share SDK so its auth flow can finish.
        if (requestCode == 1009 && resultCode == RESULT_OK) {
            // 登录返回后，设置导出视频状态
            val isVipActive = UserVipManager.isVipActive()
            // After login the switch mirrors VIP status. Only a VIP turns 720p on and saves it. A
            // non-VIP stays unchecked, and isNed720P is left unchanged.
            sb_export_720p.isChecked = isVipActive
            if (isVipActive) {
                isNed720P = true
                PreferenceHelper.putBoolean(StringDecoder.decode("", ""), true)
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The first matching tag wins. Both binding branches toast, show logout and post event 10002,
     * and the second also marks the account as bound.
     */
    override fun onRequestResult(tag: String, iHttpResult: IHttpResult<*>) {
        when (tag) {
            StringDecoder.decode("", "") -> {
                showToast(R.string.toast_bind_success)
                btn_logout.visibility = View.VISIBLE
                EventBus.getDefault().post(Event<Any>(10002))
            }
            StringDecoder.decode("", "") -> {
                showToast(R.string.toast_bind_success)
                updateWechatBindStatus(true)
                btn_logout.visibility = View.VISIBLE
                EventBus.getDefault().post(Event<Any>(10002))
            }
            StringDecoder.decode("", "") -> {
                // The cast assumes this tag always carries a CheckVersionResponse, and it throws
                // on anything else.
                val response: CheckVersionResponse = iHttpResult.getData() as CheckVersionResponse
                // 需要检测更新
                if (response.isUpdateFlag && response.config != null
                    && isValid(response.config.downUrl) && isValid(response.config.versionName)
                    && isValid(response.config.size)
                ) {
                    // Stored only when the update flag is set and the download URL, version name
                    // and size all pass isValid. Otherwise the old value stays, so a tap shows the
                    // latest-version toast.
                    checkVersionResponse = response
                    tv_version_name.text = response.config.versionName
                    iv_new_version.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * If the platform app is not installed, the user sees a toast and no auth starts. The platform
     * is recorded with setLoginPlatform before the profile request is made.
     */
    fun startShareLogin(platform: SHARE_MEDIA) {
        if (!UMShareAPI.get(this).isInstall(this, platform)) {
            showToast(R.string.toast_platform_not_install)
            return
        }
        setLoginPlatform(platform)
        UMShareAPI.get(this)
            .getPlatformInfo(
                this, platform,
                ShareAuthListener(
                    platform, this
                )
            )
    }

    /**
     * 分享登录回调.
     */
    class ShareAuthListener(private val share_media: SHARE_MEDIA, private val context: SettingActivity) :
        UMAuthListener {
        /**
         * A missing key leaves its value null, and those nulls are passed on to bindThirdParty.
         * Gender maps to one of three strings, and the last one covers every other value, null
         * included.
         */
        override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>) {
            val unionId = map[StringDecoder.decode("", "")]
            val openId = map[StringDecoder.decode("", "")]
            val nickName = map[StringDecoder.decode("", "")]
            val gender =  map[StringDecoder.decode("", "")]
            val iconUrl = map[StringDecoder.decode("", "")]
            val userGender: String = if (gender == StringDecoder.decode("", "")) {
                StringDecoder.decode("", "")
            } else if (gender == StringDecoder.decode("", "")) {
                StringDecoder.decode("", "")
            } else {
                StringDecoder.decode("", "")
            }
            // this.share_media is the constructor's platform, not the callback parameter of the
            // same name. QQ sends type code 4 and every other platform sends 3.
            if (this.share_media === SHARE_MEDIA.QQ) {
                context.personEdPresenter.bindThirdParty(
                    4, unionId,
                    nickName, openId, userGender,  iconUrl
                )
            } else {
                context.personEdPresenter.bindThirdParty(
                    3, unionId,
                    nickName, openId, userGender,  iconUrl
                )
            }
        }

        /**
         * Only errors show feedback. onCancel and onStart do nothing, so a cancelled auth leaves
         * the screen unchanged.
         */
        override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
            val msg = context.getString(R.string.toast_authorization_fail)
            context.showToast(msg)
        }

        override fun onCancel(share_media: SHARE_MEDIA, i: Int) {}

        override fun onStart(share_media: SHARE_MEDIA) {}

    }

    /**
     * Shows a tip, then saves the new checked state straight to preferences, with no VIP check.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton?, b: Boolean) {
        showToast(getString(R.string.toast_home_4g_play_tip_5))
        // 保存设置结果
        PreferenceHelper.putBoolean(StringDecoder.decode("", ""), b)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_account_cancellation ->{
                AccountManager.startCancellation(this)
                AnalyticsTracker.trackEvent(StringDecoder.decode("", ""))
            }
            // The analytics event fires on every tap, before any confirmation, whether or not
            // anything gets deleted.
            R.id.ll_clear_cache -> {
                if (cacheSize > 0) {
                    // 确认是否清理缓存
                    showAlertDialog(getString(R.string.tips_clear_cache),
                        getString(R.string.confirm), { _, _ ->
                            FileUtils.deleteDir(FileUtils.getCacheDirPath())
                            showToast(R.string.toast_clear_cache)
                            tv_cache_size.setText(R.string.text_zero_cahce)
                            tv_cache_size.visibility = View.GONE
                            cacheSize = 0L
                        }, null
                    )
                } else {
                    showToast(StringDecoder.decode("", ""))
                }
                AnalyticsTracker.trackEvent(StringDecoder.decode("", ""))
            }
            R.id.tv_version_check -> {
                if (checkVersionResponse != null) {
                    // The force flag and URL are copied into fields for onConfirmUpdate. A dialog
                    // that is already showing is dismissed and then shown again, not stacked.
                    isForceUpdate = checkVersionResponse!!.config.forceUpdate == 1
                    downloadUrl = checkVersionResponse!!.config.downUrl
                    if (newVersionDialog == null) {
                        newVersionDialog = NewVersionDialog(
                            this, checkVersionResponse!!.config,
                            StringDecoder.decode("", ""), this
                        )
                    } else if (newVersionDialog!!.isShowing()) {
                        newVersionDialog!!.dismiss()
                    }
                    newVersionDialog!!.showPopupWindow()
                } else {
                    showToast(R.string.toast_is_lastes_version)
                }
            }
            R.id.ll_assess -> UiHelper.showAssessmentDialog(this)
            R.id.ll_bind_phone -> BindPhoneActivity.start(this)
            R.id.ll_bind_wechat -> startShareLogin(SHARE_MEDIA.WEIXIN)
            R.id.ll_feedback -> {
                CommonWebActivity.start(this, "", ApiUrls.webImUrl)
                AnalyticsTracker.trackEvent(StringDecoder.decode("", ""))
            }
            R.id.btn_logout -> {
                // The analytics event at the end fires when the dialog opens, not when logout
                // succeeds.
                showConfirmDialog(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), { _, _ ->
                        showLoading()
                        // On success, local login data and the presenter's user info are cleared,
                        // the platform resets to WEIXIN, and the server's lastLoginType is saved.
                        // On error only the loading indicator hides, and the screen stays open.
                        disposable = RetrofitHelper.request(
                            StringDecoder.decode("", ""), BaseRequestData(),
                            object : ApiSubscriber<HttpResult<LogoutRespone>>() {
                                override fun onSuccess(logoutRespone: HttpResult<LogoutRespone>) {
                                    // 清空用户数据.
                                    AppContext.getInstance().logoutLocal()
                                    setLoginPlatform(SHARE_MEDIA.WEIXIN)
                                    personEdPresenter.clearUserInfo()
                                    hideLoading()
                                    PreferenceHelper.putInt(
                                        StringDecoder.decode("", ""), logoutRespone.data.lastLoginType
                                    )
                                    // Posted on the tapped view, so the activity finishes 500 ms
                                    // after success, not at once.
                                    view.postDelayed(
                                        { finish() }, 500L
                                    )
                                }
                            }, Consumer { throwable: Throwable ->
                                throwable.printStackTrace()
                                hideLoading()
                            })
                    }, StringDecoder.decode("", ""), null
                )
                AnalyticsTracker.trackEvent(StringDecoder.decode("", ""))
            }
            R.id.sb_export_720p -> {
                // VIP users and eligible channels flip isNed720P and save it. Anyone else has the
                // switch forced off and gets login with code 1009, which onActivityResult handles.
                if (UserVipManager.isVipActive() || ChannelConfig.isEligibleChannel()) {
                    isNed720P = !isNed720P
                    PreferenceHelper.putBoolean(StringDecoder.decode("", ""), isNed720P)
                } else {
                    sb_export_720p.isChecked = false
                    openLoginForResult(this, 14, null, 1009)
                }
                // Read back with a default of false, unlike the default of true in onViewReady.
                // For example, a VIP whose saved flag was true has false saved after the tap, so
                // the event uses the second label.
                val is720 = PreferenceHelper.getBoolean(StringDecoder.decode("", ""), false)
                val exportValue = if (is720) StringDecoder.decode("", "") else StringDecoder.decode("", "")
                AnalyticsTracker.trackEvent(
                    StringDecoder.decode("", "") + exportValue
                            + StringDecoder.decode("", "")
                )
            }
            R.id.ll_user_protocol -> {
                // If the locator returns no service, the tap does nothing.
                ServiceLocator.get(AgreementPageService::class.java)?.openUserAgreement(this)
            }
            R.id.ll_payment_agreement -> {
                val intent = Intent(this, CommonWebActivity::class.java)
                intent.putExtra(StringDecoder.decode("", ""), ApiUrls.getAgreementUrl(ChannelConfig.getCustomChannel()))
                startActivity(intent)
            }
            R.id.ll_auto_renewal_agreement -> {
                val intentAutoRenewalAgreement = Intent(this, CommonWebActivity::class.java)
                // This row opens CommonWebActivity with the URL from getPrivacyUrl for the custom
                // channel.
                intentAutoRenewalAgreement.putExtra(StringDecoder.decode("", ""), ApiUrls.getPrivacyUrl(ChannelConfig.getCustomChannel()))
                startActivity(intentAutoRenewalAgreement)
            }
            R.id.ll_privacy -> {
                ServiceLocator.get(AgreementPageService::class.java)?.openPrivacyPolicy(this)
            }
            R.id.tv_test_switcher -> // 显示模式选择弹窗
                showListDialog(R.array.debugMode, { _, index ->
                    when (index) {
                        0 -> {
                            showTip(StringDecoder.decode("", ""), null)
                            PreferenceHelper.putBoolean(StringDecoder.decode("", ""), false)
                            tv_test_switcher.text = StringDecoder.decode("", "")
                        }
                        1 -> {
                            showTip(StringDecoder.decode("", ""), null)
                            PreferenceHelper.putBoolean(StringDecoder.decode("", ""), true)
                            tv_test_switcher.text = StringDecoder.decode("", "")
                        }
                    }
                })
            R.id.tv_toolbar_title -> {
                // Once the debug text is visible, further taps return early. The counter starts at
                // 5 and is decremented before the check, so taps take it to 4, 3, 2, 1 and 0, and
                // the fifth tap reveals the text.
                if (tv_helpful_msg.visibility == View.VISIBLE) {
                    return
                }
                if (--clickTitle5Times <= 0) {
                    tv_helpful_msg.visibility = View.VISIBLE
                    // Joins channel, custom channel, nature-user flag and device info, one per
                    // line.
                    tv_helpful_msg.text =
                        (StringDecoder.decode("", "") + ChannelConfig.getChannel(this) + "\n" +
                                StringDecoder.decode("", "") + ChannelConfig.getCustomChannel()
                                + "\n" + StringDecoder.decode("", "") + ChannelConfig.isNatureUser() + "\n"
                                + StringDecoder.decode("", "") + DeviceInfo.getDeviceInfo(this) + "\n"
                                + StringDecoder.decode("", ""))
                }
            }
        }
    }

    override fun onDestroy() {
        // Disposing the pending logout request before super stops its callbacks from touching a
        // destroyed screen.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        super.onDestroy()
    }

    override fun showMessage(message: String) {
        // Messages that fail isValid are dropped without a toast.
        if (isValid(message)) {
            showToast(message)
        }
    }

    override fun onEmptyHook() {}

    /**
     * 下载或安装新版 APK
     */
    override fun onConfirmUpdate() {
        // While UpdateApkService is running, the user gets a toast and no second download starts.
        if (ServiceUtils.isServiceRunning(UpdateApkService::class.java)) {
            ToastHelper.show(StringDecoder.decode("", ""), this)
            return
        }
        // downloadUrl comes from the version-check tap. The !! assumes checkVersionResponse is
        // set, since the dialog is only built after it is. If the URL or name is empty, the dialog
        // is simply dismissed.
        if (StringUtils2.isNotEmpty(downloadUrl) && StringUtils2.isNotEmpty(checkVersionResponse!!.config.versionName)) {
            // This local shadows the field and is read fresh from the config.
            val isForceUpdate = checkVersionResponse!!.config.forceUpdate == 1
            val apkMd5 = checkVersionResponse!!.config.apkMd5
            val versionName = checkVersionResponse!!.config.versionName
            val apkPath = FileUtils.getApkPath(versionName!!)
            val file = File(apkPath)

            //如果文件存在 则判断当前md5值和服务器上是否一致 一致则不下载或者直接安装
            if (!TextUtils.isEmpty(apkMd5) && file.exists()) {
                val md5 = file.computeFileDigest()
                if (apkMd5 == md5!!.replace("\n", "")) {
                    FileUtils.installApk(this, apkPath)
                    if (!isForceUpdate) {
                        newVersionDialog?.dismiss()
                    }
                    return
                }
            }
            ToastHelper.show(StringDecoder.decode("", ""), this)
            //开始下载
            val intent = Intent(this@SettingActivity, UpdateApkService::class.java)
            // The service gets the URL, the expected MD5 and the same target path used above, so a
            // later confirm can find and verify the downloaded file.
            intent.putExtra(StringDecoder.decode("", ""), downloadUrl)
            intent.putExtra(StringDecoder.decode("", ""), apkMd5)
            intent.putExtra(
                StringDecoder.decode("", ""),
                FileUtils.getApkPath(checkVersionResponse!!.config.versionName!!)
            )
            startService(intent)

            // A forced update leaves the dialog showing after the download starts.
            if (!isForceUpdate) {
                newVersionDialog?.dismiss()
            }
        } else {
            newVersionDialog?.dismiss()
        }
    }

    /**
     * 关闭弹窗事件回调
     */
    override fun onCancelUpdate(confirmed: Boolean) {
        // A confirmed close refreshes the user, and any other close just dismisses the dialog.
        if (confirmed) {
            AppContext.getInstance().refreshUser()
        } else {
            newVersionDialog?.dismiss()
        }
    }
}

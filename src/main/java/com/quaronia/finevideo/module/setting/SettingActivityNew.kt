/*
 * Drives a settings screen. initView sets each switch and row from VIP, login, pay, debug and
 * cache state, registers the activity as click handler for the rows, and observes the view model's
 * version and logout data. Clicks arrive in onClick, which dispatches on view id to dialogs, other
 * activities, preference writes and analytics events. showListDialog and showAlertDialog share one
 * alertDialog field, so a new dialog first dismisses a visible one. The update path runs from the
 * version-check click, which creates or reuses newVersionDialog, to onConfirmUpdate and
 * onCancelUpdate, which install a cached APK, start UpdateApkService, exit or dismiss.
 */
package com.quaronia.finevideo.module.setting

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.TextView

import androidx.annotation.ArrayRes
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog

import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivitySettingBinding
import com.quaronia.finevideo.http.service.UpdateApkService
import com.quaronia.finevideo.ui.activity.BindPhoneActivity
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.activity.WeChartBindActivity
import com.quaronia.finevideo.ui.widget.dialog.NewVersionDialog
import com.quaronia.finevideo.utils.FileUtils

import java.io.File

import unnamed.AccountManager
import unnamed.AnalyticsTracker
import unnamed.ApiUrls
import unnamed.ChannelConfig
import unnamed.ChannelInfo
import unnamed.StringDecoder
import unnamed.AgreementPageService
import unnamed.computeFileDigest
import unnamed.PreferenceHelper
import unnamed.DensityUtils2
import unnamed.ServiceLocator
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UiHelper
import unnamed.UserVipManager

/**
 * 设置页
 */
class SettingActivityNew : BaseVBActivity<ActivitySettingBinding, SettingVM>(),
    View.OnClickListener, NewVersionDialog.Launcher,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the last dialog built by showListDialog or showAlertDialog; each call dismisses it if
     * it is still showing before replacing it.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Countdown for the hidden debug panel: each toolbar-title click lowers it by one, so starting
     * from 5 the fifth click brings it to 0 and reveals the panel.
     */
    private var debugClickCount = 5
    /**
     * Created on the first version-check click that has a config, and reused on later clicks.
     */
    private var newVersionDialog: NewVersionDialog? = null

    /**
     * Empties the id-to-view map so later findViewCached calls look the views up again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Stores only views that were found; a missing id is never cached and is looked up again on
     * every call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view for an id or, on a miss, calls findViewById and caches a non-null
     * result; returns null when the id is not in the layout.
     */
    fun findViewCached(@IdRes id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun initView() {
        // vip可以开通720P
        if (UserVipManager.isVip()) {
            // For VIP users the 720p switch mirrors viewModel.isSettingEnabled(). The wallpaper
            // float-ball row is shown, its switch reads a stored boolean that defaults to true
            // when unset, and each toggle writes the new state straight back.
            binding.sbExport720p.isChecked = viewModel.isSettingEnabled()
            binding.llWallpaperFloatBallSwitcher.visibility = View.VISIBLE
            binding.sbWallpaperFloatBall.isChecked =
                PreferenceHelper.getBoolean(StringDecoder.decode("", ""), true)
            binding.sbWallpaperFloatBall.setOnCheckedChangeListener { _, isChecked ->
                PreferenceHelper.putBoolean(
                    StringDecoder.decode("", ""),
                    isChecked
                )
            }
        } else {
            // Non-VIP users always see the 720p switch off and the float-ball row hidden.
            binding.sbExport720p.isChecked = false
            binding.llWallpaperFloatBallSwitcher.visibility = View.GONE
        }
        // 初始化各种开关状态 和 按钮事件
        binding.sbExport720p.visibility = View.VISIBLE
        // Logged-in users get the logout button unless isLogoutHidden holds, plus account
        // cancellation; logged-out users lose the logout, phone-binding, WeChat-binding and
        // cancellation rows together with their divider lines.
        if (UserVipManager.isLogin()) {
            binding.btnLogout.visibility =
                if (UserVipManager.isLogoutHidden()) View.GONE
                else View.VISIBLE
            binding.llAccountCancellation.visibility = View.VISIBLE
            binding.lineUnderAccountCancellation.visibility = View.VISIBLE
        } else {
            binding.btnLogout.visibility = View.GONE
            binding.llBindPhone.visibility = View.GONE
            binding.lineBindPhone.visibility = View.GONE
            binding.llBindWechat.visibility = View.GONE
            binding.lineBindWechat.visibility = View.GONE
            binding.llAccountCancellation.visibility = View.GONE
            binding.lineUnderAccountCancellation.visibility = View.GONE
        }
        // The cache label shows only for a non-zero size; its text is still set from formatSize
        // below, so a size of 0 leaves formatted text in a hidden view.
        if (viewModel.cacheSize != 0L) {
            binding.tvCacheSize.visibility = View.VISIBLE
        } else {
            binding.tvCacheSize.visibility = View.GONE
        }
        binding.tvCacheSize.text = viewModel.cacheSize.let {
            // 显示缓存大小
            FileUtils.formatSize(it)
        }

        // Starts as the installed version name; the latest-version observer may overwrite it with
        // the newer version's name.
        binding.tvVersionName.text = ChannelInfo.getVersionName()
        // 测试切换开关
        if (ChannelConfig.isDebugBuild()) {
            binding.tvTestSwitcher.text =
                if (ChannelConfig.isTestServer()) StringDecoder.decode("", "")
                else StringDecoder.decode("", "")
            UiHelper.setViewVisibility(binding.lineTestSwitcher, true)
            UiHelper.setViewVisibility(binding.llTestSwitcher, true)
        }

        // Each of these rows routes to onClick, which dispatches on view id; a row added to the
        // layout needs both a listener here and a branch there.
        binding.llFeedback.setOnClickListener(this)
        binding.llContactUs.setOnClickListener(this)
        binding.llAssess.setOnClickListener(this)
        binding.llBindPhone.setOnClickListener(this)
        binding.llBindWechat.setOnClickListener(this)
        binding.llClearCache.setOnClickListener(this)
        binding.tvTestSwitcher.setOnClickListener(this)
        binding.llAccountCancellation.setOnClickListener(this)
        binding.tvVersionCheck.setOnClickListener(this)
        binding.sbExport720p.setOnClickListener(this)
        binding.btnLogout.setOnClickListener(this)
        binding.llUserProtocol.setOnClickListener(this)
        binding.llPaymentAgreement.setOnClickListener(this)
        binding.llAutoRenewalAgreement.setOnClickListener(this)
        binding.llPrivacy.setOnClickListener(this)

        binding.tbToolbar.tvToolbarTitle.text = StringDecoder.decode("", "")
        // 连续点击5次显示调试信息
        binding.tbToolbar.tvToolbarTitle.setOnClickListener(this)
        // The toolbar's own title is blanked so only the custom title view shows text after
        // setSupportActionBar.
        binding.tbToolbar.tbToolbar.title = ""
        setSupportActionBar(binding.tbToolbar.tbToolbar)
        viewModel.apply {
            // 监听当前版本和最新版本数据变化
            latestVersionLiveData.observe(this@SettingActivityNew) {
                // Marks an update only when the flag is set and the config carries a download URL,
                // version name and size; any missing field leaves the row unchanged.
                if (it.isUpdateFlag
                    && it.config != null
                    && !it.config?.downUrl.isNullOrEmpty()
                    && !it.config?.versionName.isNullOrEmpty()
                    && !it.config?.size.isNullOrEmpty()
                ) {
                    binding.tvVersionName.text = it.config?.versionName
                    // 标识有新版本
                    binding.ivNewVersion.visibility = View.VISIBLE
                }
            }
            // 监听退出登录返回
            logoutLiveData.observe(this@SettingActivityNew) {
                // Closes the screen once the view model posts to logoutLiveData, which the logout
                // dialog's confirm leads to through viewModel.logout.
                finish()
            }

            //是否显示保存为高清
            if (!UserVipManager.isPayEnabled()) {
                // When paying is disabled, the HD-save row and both payment-related agreement rows
                // are hidden.
                binding.llFeatureSaveAsHd.visibility = View.GONE

                //是否显示支付协议跟自动续费说明
                binding.llPaymentAgreement.visibility = View.GONE
                binding.llAutoRenewalAgreement.visibility = View.GONE
            }
        }
    }

    override fun initData() {
        viewModel.checkVersion()
    }

    fun onPostCreateHook() {}

    /**
     * 展示带列表的对话框
     * @param title 标题
     * @param arrayId 数组id
     */
    fun showListDialog(
        title: String?,
        @ArrayRes arrayId: Int,
        onClickListener: DialogInterface.OnClickListener?
    ) {
        // Returns without building a dialog when the activity is finishing or destroyed, so no
        // window is attached to a dying activity.
        if (isFinishing || isDestroyed) {
            return
        }
        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog?.dismiss()
        }
        val builder = AlertDialog.Builder(this)
        // The title is set only when non-empty; otherwise the dialog has just the item list.
        if (StringUtils2.isNotEmpty(title)) {
            builder.setTitle(title)
        }
        // Each item click reaches onClickListener with the item's index in the array resource.
        alertDialog = builder
            .setItems(arrayId, onClickListener)
            .create()
        // Window attributes are changed after show(), once the dialog has its window.
        alertDialog?.show()
        alertDialog?.run {
            this.window?.run {
                val layoutParams = this.attributes
                // Width is the screen width minus twice dp2px(10F); e.g. on a 1080 px screen where
                // dp2px returns 30, the dialog is 1080 - 60 = 1020 px wide and centred.
                layoutParams.width = DensityUtils2.getScreenWidth() - DensityUtils2.dp2px(10F) * 2
                layoutParams.gravity = Gravity.CENTER
                // For secure-screen users the flags field is set to FLAG_SECURE, which keeps the
                // dialog out of screenshots and screen recordings.
                if (UserVipManager.isSecureScreen()) {
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_SECURE
                }
                this.attributes = layoutParams
            }
        }
    }

    /**
     * 展示带确认 或 取消 的对话框
     * @param title 标题
     * @param message 展示消息
     * @param positive 确定文字
     * @param negative 取消文字
     */
    @SuppressLint("CheckResult")
    fun showAlertDialog(
        title: String? = null,
        message: String,
        positive: String,
        positiveListener: DialogInterface.OnClickListener?,
        negative: String? = null,
        negativeListener: DialogInterface.OnClickListener? = null
    ) {
        // Same guards and replacement rule as showListDialog: nothing is shown for a finishing
        // activity, and a visible earlier dialog is dismissed first.
        if (isFinishing || isDestroyed) {
            return
        }
        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog?.dismiss()
        }
        val builder = AlertDialog.Builder(this)
        if (StringUtils2.isNotEmpty(title)) {
            builder.setTitle(title)
        }
        builder.setMessage(message)
        builder.setPositiveButton(positive, positiveListener)
        // The negative button appears only when its text is non-empty; a negativeListener alone
        // adds no button.
        if (StringUtils2.isNotEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener)
        }
        alertDialog = builder.create()
        alertDialog?.show()

        // Sizing follows showListDialog's formula, but here FLAG_SECURE is added to the window's
        // existing flags rather than assigned as the only flag.
        alertDialog?.run {
            val layoutParams = this.window?.attributes
            if (layoutParams != null) {
                layoutParams.width = DensityUtils2.getScreenWidth() - DensityUtils2.dp2px(10F) * 2
                layoutParams.gravity = Gravity.CENTER
                this.window?.attributes = layoutParams
            }
            if (UserVipManager.isSecureScreen()) {
                this.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
            if (layoutParams != null) {
                this.window?.attributes = layoutParams
            }
        }
    }

    /**
     * Shows a fixed toast and stores the new checked state as a boolean preference; it changes no
     * view itself.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        ToastUtils.showShort(getString(R.string.toast_home_4g_play_tip_5))
        // 保存开关状态
        PreferenceHelper.putBoolean(
            StringDecoder.decode("", ""),
            isChecked
        )
    }


    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View?) {
        // A null view, or an id without a branch, does nothing.
        when (view?.id) {
            R.id.ll_bind_phone -> BindPhoneActivity.start(this)
            R.id.ll_bind_wechat -> startActivity(Intent(this, WeChartBindActivity::class.java))
            R.id.ll_assess -> {
                UiHelper.showAssessmentDialog(this)
            }
            R.id.ll_clear_cache -> {
                // Only a positive size asks for confirmation. Confirming clears the cache
                // directory, hides the size label and sets cacheSize to 0, so a later click takes
                // the else branch and just shows a toast.
                if (viewModel.cacheSize > 0) {
                    showAlertDialog(
                        message = getString(R.string.tips_clear_cache),
                        positive = getString(R.string.confirm),
                        positiveListener = { _, _ ->
                            // 清除缓存
                            FileUtils.deleteDir(FileUtils.getCacheDirPath())
                            // 提示 缓存已清空
                            ToastHelper.show(R.string.toast_clear_cache, this)
                            // 隐藏缓存大小
                            (findViewCached(R.id.tv_cache_size) as TextView).setText(R.string.text_zero_cahce)
                            (findViewCached(R.id.tv_cache_size) as TextView).visibility = View.GONE
                            viewModel.cacheSize = 0L
                        },
                        negative = getString(R.string.cancel), negativeListener = null
                    )
                } else {
                    ToastHelper.show(StringDecoder.decode("", ""), this)
                }
                // Tracked on every cache-row click, before and regardless of the user's choice in
                // the dialog.
                AnalyticsTracker.trackEvent(
                    StringDecoder.decode("", "")
                )
            }
            R.id.ll_account_cancellation -> {
                AccountManager.startCancellation(this)
                AnalyticsTracker.trackEvent(StringDecoder.decode("", ""))
            }
            R.id.tv_version_check -> {
                // With no latestVersion, only the up-to-date toast appears and the method returns.
                if (viewModel.latestVersion == null) {
                    // 提示已经是最新版本
                    ToastHelper.show(R.string.toast_is_lastes_version, this)
                    return
                }
                viewModel.latestVersion?.apply {
                    // 提示有新版本
                    if (this.config != null) {
                        // run on an existing dialog returns Unit, not null, so the elvis branch
                        // runs only while newVersionDialog is still null. A showing dialog is
                        // dismissed and then shown again, keeping the config it was created with.
                        newVersionDialog?.run {
                            if (this.isShowing) {
                                this.dismiss()
                            }
                        } ?: run {
                            newVersionDialog =
                                NewVersionDialog(this@SettingActivityNew, this.config, StringDecoder.decode("", ""), this@SettingActivityNew)
                        }
                        newVersionDialog?.showPopupWindow()
                    }
                }

            }
            R.id.sb_export_720p -> {
                // VIP users, or builds where isVipFree holds, flip the stored flag to the opposite
                // of isSettingEnabled(). Others have the switch forced back off and are sent to
                // VipActivity with two extras.
                if (UserVipManager.isVip() || ChannelConfig.isVipFree()) {
                    //vip用户可以开通或者关闭 720p
                    PreferenceHelper.putBoolean(
                        StringDecoder.decode("", ""), !viewModel.isSettingEnabled()
                    )
                } else {
                    binding.sbExport720p.isChecked = false
                    //普通用户跳转到 vip 界面
                    val intent = Intent()
                    intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    intent.setClass(this, VipActivity::class.java)
                    startActivity(intent)
                }
                // The analytics event name is built from a prefix, one of two texts chosen by a
                // stored boolean, and a suffix.
                var show4K =
                    if (PreferenceHelper.getBoolean(StringDecoder.decode("", ""), false))
                        StringDecoder.decode("", "") else StringDecoder.decode("", "")
                val tmp = StringDecoder.decode("", "") + show4K + StringDecoder.decode("", "")
                AnalyticsTracker.trackEvent(tmp)
            }
            R.id.btn_logout -> {
                // Confirming clears the stored user info first and then calls viewModel.logout,
                // after which the logoutLiveData observer in initView closes the screen;
                // cancelling only dismisses.
                showAlertDialog(
                    title = StringDecoder.decode("", ""),
                    message = StringDecoder.decode("", ""),
                    positive = StringDecoder.decode("", ""),
                    positiveListener = { _, _ ->
                        AppContext.getInstance().clearUserInfo()
                        viewModel.logout(this)
                    },
                    negative = StringDecoder.decode("", ""), null
                )
                AnalyticsTracker.trackEvent(StringDecoder.decode("", ""))
            }
            R.id.tv_toolbar_title -> {
                // Once the panel is visible, further clicks return here, so debugClickCount stops
                // decreasing.
                if ((findViewCached(R.id.tv_helpful_msg) as TextView).visibility == View.VISIBLE) return
                // Trace: 5, 4, 3, 2, 1, 0. The fifth click reaches 0 and fills the panel with
                // server info, channel, debug flag and version code, one per line.
                debugClickCount--
                if (debugClickCount <= 0) {
                    (findViewCached(R.id.tv_helpful_msg) as TextView).visibility = View.VISIBLE
                    (findViewCached(R.id.tv_helpful_msg) as TextView).text =
                        StringDecoder.decode("", "") + ChannelConfig.getServerInfo(this) + "\n" +
                            StringDecoder.decode("", "") + ChannelConfig.getChannel() + "\n" +
                            StringDecoder.decode("", "") + ChannelConfig.isDebugBuild() + "\n" +
                            StringDecoder.decode("", "") + ChannelInfo.getVersionCode(this) + "\n" +
                            StringDecoder.decode("", "")
                }
            }
            R.id.ll_feedback -> {
                // Opens the in-app web page at ApiUrls.webImUrl and tracks the click.
                CommonWebActivity.start(this, "", ApiUrls.webImUrl)
                AnalyticsTracker.trackEvent(
                    StringDecoder.decode("", "")
                )
            }
            R.id.ll_user_protocol -> {
                // The agreement service comes from ServiceLocator; if the lookup yields null, the
                // click does nothing.
                val loginService: AgreementPageService? =
                    ServiceLocator.get(
                        AgreementPageService::class.java
                    )
                loginService?.openUserAgreement(this)
            }
            R.id.ll_payment_agreement -> {
                // Opens CommonWebActivity with the agreement URL for the current channel passed as
                // an extra.
                startActivity(Intent(this, CommonWebActivity::class.java).apply {
                    putExtra(StringDecoder.decode("", ""), ApiUrls.getAgreementUrl(
                        ChannelConfig.getChannel()))
                })
            }
            R.id.ll_auto_renewal_agreement -> {
                // Passes the URL that ApiUrls.getPrivacyUrl returns for the current channel.
                startActivity(Intent(this, CommonWebActivity::class.java).apply {
                    putExtra(StringDecoder.decode("", ""), ApiUrls.getPrivacyUrl(
                        ChannelConfig.getChannel()))
                })
            }
            R.id.ll_privacy -> {
                // Same optional lookup as the user-agreement row.
                val loginService: AgreementPageService? =
                    ServiceLocator.get(
                        AgreementPageService::class.java
                    )
                loginService?.openPrivacyPolicy(this)
            }
        }
    }

    override fun onConfirmUpdate() {
        // If UpdateApkService is already running, only a toast is shown, so a second download
        // service is not started.
        if (ServiceUtils.isServiceRunning(UpdateApkService::class.java)) {
            // 升级服务已在运行时不再重复启动
            ToastUtils.showShort(StringDecoder.decode("", ""))
            return
        }
        // Without a version or a download URL there is nothing to fetch, so the dialog is just
        // closed.
        if (viewModel.latestVersion == null || StringUtils2.isEmpty(viewModel.latestVersion?.config?.downUrl)) {
            newVersionDialog?.dismiss()
            return
        }
        viewModel.latestVersion?.let {
            // forceUpdate equal to 1 marks a forced update; in that case the dialog is never
            // dismissed here and stays on screen after an install or download starts.
            val force = it.config.forceUpdate == 1
            val apkMD5 = it.config.apkMd5
            val path = FileUtils.getApkPath(it.config.versionName!!)
            val file = File(path)
            // A previously downloaded APK is installed directly only when an MD5 is known, the
            // file at the version's path exists, and its digest, with newlines stripped, equals
            // that MD5. Any mismatch falls through to a fresh download.
            if (!TextUtils.isEmpty(apkMD5)
                && file.exists() && apkMD5 == file.computeFileDigest()!!.replace("\n", "")
            ) {
                //安装apk
                FileUtils.installApk(this, path)
                if (!force) {
                    newVersionDialog?.dismiss()
                }
                return
            }
            ToastUtils.showShort(StringDecoder.decode("", ""))
            //启动服务下载新版本
            val intent = Intent(this, UpdateApkService::class.java)
            // The service receives the download URL, the expected MD5 and a target path built from
            // the same version name, so the path matches the one checked for a cached APK above.
            intent.putExtra(StringDecoder.decode("", ""), it.config.downUrl)
            intent.putExtra(StringDecoder.decode("", ""), apkMD5)
            intent.putExtra(
                StringDecoder.decode("", ""),
                FileUtils.getApkPath(viewModel.latestVersion!!.config.versionName!!)
            )
            startService(intent)
            if (!force) {
                newVersionDialog?.dismiss()
            }
        }
    }

    override fun onCancelUpdate(agreed: Boolean) {
        // agreed set to true exits the whole app; otherwise the dialog is only dismissed.
        if (agreed) {
            AppContext.getInstance().exitApp()
        } else {
            newVersionDialog?.dismiss()
        }
    }
}

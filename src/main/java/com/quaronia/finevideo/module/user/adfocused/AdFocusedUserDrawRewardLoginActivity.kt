/*
 * Shows a phone-number login popup that sends an SMS code and logs the user in through the view
 * model, then returns a result to the activity that opened it. start() opens it for result with
 * request code 1007 and no transition animation. The get-code button runs a 60-second countdown,
 * and a shared text watcher enables it only when the phone field holds 11 characters. The view
 * model reports back through two observed streams: a toast message on failure and a login result
 * on success, which sets RESULT_OK and finishes. Closing through the mask or the close button also
 * returns RESULT_OK, with a boolean extra set to true.
 */
package com.quaronia.finevideo.module.user.adfocused

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.blankj.utilcode.util.RegexUtils
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityAdFocusedUserDrawRewardLoginBinding
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.utils.DateTimeUtils
import com.umeng.socialize.UMShareAPI
import java.lang.ref.WeakReference
import unnamed.AgreementPageService
import unnamed.AnalyticsTracker
import unnamed.ClickGuard
import unnamed.KeyboardUtils
import unnamed.NetworkUtils
import unnamed.ServiceLocator
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastHelper

/**
 * Implements OnClickListener itself, so every click registered in initListener goes through the
 * single onClick below.
 */
class AdFocusedUserDrawRewardLoginActivity :
    BaseVBActivity<ActivityAdFocusedUserDrawRewardLoginBinding, AdFocusedUserDrawRewardLoginVM>(),
    View.OnClickListener {

    /**
     * 协议文字的可点击链接
     */
    class PhoneClickSpan(
        @JvmField val clickString: String,
        mContext: Context,
        @JvmField val currentFocus: View?
    ) : ClickableSpan() {
        /**
         * Holds the context weakly, so the span does not keep the screen alive; once get() returns
         * null, clicks do nothing.
         */
        @JvmField
        var contextRef: WeakReference<Context>? = WeakReference<Context>(mContext)
        /**
         * Compares the clicked text with decoded constants, hides the keyboard for the focused
         * view, then opens a page through the located service; if no service is registered, the
         * safe call skips it, and any other text does nothing.
         */
        override fun onClick(view: View) {
            if (clickString == StringDecoder.decode("", "")) {
                contextRef?.get()?.let { activity ->
                    KeyboardUtils.hideKeyboardFromView(activity, currentFocus)
                    // 跳转到用户协议页
                    ServiceLocator.get(AgreementPageService::class.java)?.openUserAgreement(activity)
                }
            } else if (clickString == StringDecoder.decode("", "")) {
                contextRef?.get()?.let { activity ->
                    KeyboardUtils.hideKeyboardFromView(activity, currentFocus)
                    // 跳转到隐私政策页
                    ServiceLocator.get(AgreementPageService::class.java)?.openPrivacyPolicy(activity)
                }
            }
        }

        /**
         * Removes the underline and sets the colour by parsing a decoded string; Color.parseColor
         * throws IllegalArgumentException if that string is not a valid colour.
         */
        override fun updateDrawState(paint: TextPaint) {
            paint.isUnderlineText = false
            paint.color = Color.parseColor(StringDecoder.decode("", ""))
        }

    }

    companion object {
        /**
         * Read in the login click to choose which decoded value goes into viewModel.phone; the
         * flag is false when the extra is absent.
         */
        @JvmField
        val EXTRA_FLAG: String =
            StringDecoder.decode("", "")

        /**
         * Puts a boolean extra set to true, then opens for result with code 1007, so the caller's
         * onActivityResult receives the RESULT_OK set by login, mask or close; passing 0,0
         * suppresses the enter animation.
         */
        fun start(activity: Activity) {
            val intent = Intent().putExtra(StringDecoder.decode("", ""), true)
            intent.setClass(activity, AdFocusedUserDrawRewardLoginActivity::class.java)
            activity.startActivityForResult(intent, 1007)
            activity.overridePendingTransition(0, 0)
        }
    }

    /**
     * 60000 ms total with a 1000 ms interval gives about one tick per second. Each tick writes the
     * remaining time from DateTimeUtils.formatSeconds plus a decoded suffix. It is skipped once
     * the activity is finishing, and exceptions are swallowed.
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            try {
                if (!isFinishing) {
                    val text: String =
                        DateTimeUtils.formatSeconds(millisUntilFinished) + StringDecoder.decode(
                            "",
                            ""
                        )
                    binding.tvLoginGetCode.text = text
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // When the countdown ends, the button is enabled again and its idle text is restored.
        override fun onFinish() {
            setCodeButtonState(false)
        }
    }

    /**
     * Attached to both the phone and code fields, so typing in either one re-checks the get-code
     * button.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val phoneInputLength: Int? =
                binding.etLoginPhone.text?.length
            // Leaves the button untouched while its text contains the decoded marker string;
            // otherwise it is enabled only at exactly 11 characters (10 or 12 gives false), and a
            // null text gives false.
            if (!binding.tvLoginGetCode.text.contains(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
            ) {
                binding.tvLoginGetCode.isEnabled =
                    phoneInputLength?.let { it == 11 } ?: false
            }
        }

        override fun afterTextChanged(s: Editable?) = Unit
    }

    /**
     * Back is passed to super only when needsVipLoginPop() is true; otherwise the press is
     * ignored.
     */
    override fun handleBackPressed() {
        if (viewModel.needsVipLoginPop()) {
            super.handleBackPressed()
        }
    }

    /**
     * The close button is made visible only for needsVipLoginPop(); then the tip is rendered as
     * HTML, the phone-input mode is set, and the popup show is tracked with viewModel.code.
     */
    override fun initView() {
        if (viewModel.needsVipLoginPop()) {
            binding.ivBtnClose.visibility = View.VISIBLE
        }
        binding.tvBindVipTip.text =
            Html.fromHtml(StringDecoder.decode("", ""))
        resetToPhoneLogin()
        AnalyticsTracker.trackPopupShow(viewModel.code)
    }

    /**
     * Both observers are tied to this activity's lifecycle; the error path hides the loading
     * indicator before showing the toast.
     */
    override fun initListener() {
        binding.mask.setOnClickListener(this)
        binding.ivBtnClose.setOnClickListener(this)
        binding.tvChangePhone.setOnClickListener(this)
        binding.ivBtnLogin.setOnClickListener(this)
        binding.tvLoginGetCode.setOnClickListener(this)
        binding.etLoginPhone.addTextChangedListener(textWatcher)
        binding.etLoginPhoneCode.addTextChangedListener(textWatcher)
        viewModel.toastMessage.observe(this) { msg ->
            showLoginError(msg)
        }
        viewModel.loginResult.observe(this) { onLoginSuccess(it) }
    }

    private fun showLoginError(msg: String) {
        hideLoading()
        ToastHelper.show(msg, this@AdFocusedUserDrawRewardLoginActivity)
    }

    /**
     * The toast uses the application context, which stays valid after the finish() below; loading
     * is hidden before the result is set.
     */
    private fun onLoginSuccess(loginResponse: LoginResponse?) {
        ToastHelper.show(
            StringDecoder.decode("", ""),
            AppContext.getInstance()
        )
        hideLoading()
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f).transparentStatusBar().init()
    }

    /**
     * Hides the keyboard before super.finish() while the root view still has its window token, and
     * suppresses the exit animation afterwards.
     */
    override fun finish() {
        hideKeyboard()
        super.finish()
        // 关闭时不使用转场动画
        overridePendingTransition(0, 0)
    }

    /**
     * Uses reflection to read a field declared on Activity, named by a decoded string, whose value
     * is cast to ActivityInfo; it sets the orientation to unspecified, and any failure, including
     * a failed cast, is silently ignored.
     */
    fun unlockOrientation(activity: Activity) {
        try {
            val activityClass = Activity::class.java
            val screenOrientationField = activityClass.getDeclaredField(
                StringDecoder.decode("", "")
            )
            screenOrientationField.isAccessible = true
            val ai = screenOrientationField[activity]
            (ai as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (ignored: Exception) {

        }
    }

    /**
     * Loads a class and a static int-array field by decoded names, obtains styled attributes for
     * them, and invokes a static ActivityInfo method that takes a TypedArray; it returns false
     * when any step throws.
     */
    fun isTranslucent(): Boolean {
        var result = false
        try {
            val styleableClass: Class<*> =
                Class.forName(StringDecoder.decode("", ""))
            val windowField =
                styleableClass.getField(StringDecoder.decode("", ""))
            val windowProperties: IntArray = windowField[null] as IntArray
            val a = obtainStyledAttributes(windowProperties)
            val getWindowIsTranslucent = ActivityInfo::class.java.getMethod(
                StringDecoder.decode(
                    "",
                    ""
                ),
                TypedArray::class.java
            )
            getWindowIsTranslucent.isAccessible = true
            result = getWindowIsTranslucent.invoke(null, a) as Boolean
            getWindowIsTranslucent.isAccessible = false
        } catch (ignored: Exception) {
        }
        return result
    }

    fun hideKeyboard() {
        // The system service name is decoded and cast to InputMethodManager; flag 0 hides the
        // keyboard without extra conditions.
        val imm = getSystemService(StringDecoder.decode("", "")) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }


    /**
     * Only on API 26 and only when the window is translucent, the orientation is unlocked before
     * super.onCreate, where Android 8.0 rejects a fixed orientation on translucent activities.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucent()) {
                unlockOrientation(this)
            }
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * 点击事件处理
     */
    override fun onClick(v: View?) {
        // Debounces rapid taps: a click judged too fast by ClickGuard is dropped before any branch
        // runs.
        if (ClickGuard.isFastClick()) {
            return
        }
        when (v?.id) {
            // The mask acts only for needsVipLoginPop(); the tracked label adds one of two decoded
            // suffixes depending on whether the phone panel is visible.
            R.id.mask -> if (viewModel.needsVipLoginPop()) {
                AnalyticsTracker.trackPopupClick(
                    viewModel.code + (if (binding.clLoginPhone.visibility == View.VISIBLE) StringDecoder.decode(
                        "",
                        ""
                    ) else StringDecoder.decode("", "")),
                    StringDecoder.decode("", ""),
                    null
                )
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(
                        StringDecoder.decode("", ""),
                        true
                    )
                )
                finish()
            }

            // Same result and finish as the mask branch, but with no tracking and no
            // needsVipLoginPop() check.
            binding.ivBtnClose.id -> {
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(
                        StringDecoder.decode("", ""),
                        true
                    )
                )
                finish()
            }

            // Clears both fields and switches to the phone panel, but leaves the login button
            // image unchanged, unlike resetToPhoneLogin().
            R.id.tv_change_phone -> {
                binding.etLoginPhone.setText("")
                binding.etLoginPhoneCode.setText("")
                binding.tvLoginGetCode.isEnabled = true
                binding.tvLoginGetCode.text =
                    StringDecoder.decode("", "")
                // 显示手机登录输入框相关
                binding.clLoginPhone.visibility = View.VISIBLE
                // 隐藏一键登录
                binding.llOnekeyPhoneInfo.visibility = View.GONE
            }
            // 获取验证码
            R.id.tv_login_get_code -> {

                // Tracked before validation, so the tap is counted even when the phone number or
                // the network check fails.
                AnalyticsTracker.trackClick(
                    viewModel.code,
                    StringDecoder.decode("", "")
                )

                // Checks run in order: phone format, then network. Only after both pass does it
                // toast, disable the button, start the countdown and request the code, so the
                // countdown starts before the request's outcome is known.
                if (!RegexUtils.isMobileExact(binding.etLoginPhone.text)) {
                    ToastHelper.show(R.string.toast_login_input_correct_phone, this)
                    return
                }
                if (!NetworkUtils.isNetworkAvailable(AppContext.getInstance())) {
                    ToastHelper.show(R.string.toast_network_error, this)
                    return
                }
                // 以下条件符合，进行验证码发送
                ToastHelper.show(R.string.text_login_message_sended, this)
                setCodeButtonState(true)
                countDownTimer.start()
                viewModel.getCode(binding.etLoginPhone.text.toString())
            }
            // viewModel.phone gets one of two decoded strings, chosen by the boolean EXTRA_FLAG
            // extra, defaulting to false; this happens before the mode check below.
            binding.ivBtnLogin.id -> {
                viewModel.phone =
                    intent.getBooleanExtra(
                        EXTRA_FLAG,
                        false
                    ).let {
                        if (it)
                            StringDecoder.decode(
                                "",
                                ""
                            ) else
                            StringDecoder.decode(
                                "",
                                ""
                            )
                    }
                // Only the phone panel logs in here; when it is hidden, the click does nothing
                // beyond setting viewModel.phone.
                if (binding.clLoginPhone.visibility == View.VISIBLE) {
                    KeyboardUtils.hideKeyboardFromView(this, currentFocus)
                    val phone: String = binding.etLoginPhone.text.toString()
                    val msgCode: String = binding.etLoginPhoneCode.text.toString()
                    if (!RegexUtils.isMobileExact(phone)) {
                        ToastHelper.show(R.string.toast_login_input_correct_phone, this)
                        return
                    }
                    // An empty code is rejected before the network check; after showLoading(),
                    // either observer hides the loading indicator again.
                    if (StringUtils2.isEmpty(msgCode)) {
                        ToastHelper.show(R.string.toast_login_input_correct_code, this)
                        return
                    }
                    if (!NetworkUtils.isNetworkAvailable(AppContext.getInstance())) {
                        ToastHelper.show(R.string.toast_network_error, this)
                        return
                    }
                    // 以下条件符合，进行登录操作
                    showLoading()
                    viewModel.loginPhone(phone, msgCode)
                    // Tracked after loginPhone is called, with a decoded suffix added to
                    // viewModel.code.
                    AnalyticsTracker.trackPopupClick(
                        viewModel.code + StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        null
                    )
                }
            }
        }
    }

    /**
     * true only disables the button, leaving its text to the countdown ticks; false enables it and
     * restores the idle text.
     */
    fun setCodeButtonState(isCounting: Boolean) {
        if (isCounting) {
            binding.tvLoginGetCode.isEnabled = false
        } else {
            binding.tvLoginGetCode.isEnabled = true
            binding.tvLoginGetCode.text = StringDecoder.decode("", "")
        }
    }

    /**
     * Swaps to the one-key panel and changes the login button image; afterwards, login clicks skip
     * the phone-validation branch.
     */
    fun showOneKeyLogin() {
        //显示一键登录
        binding.llOnekeyPhoneInfo.visibility = View.VISIBLE
        // 隐藏手机登录输入框相关
        binding.clLoginPhone.visibility = View.GONE
        // 转变登录按钮
        binding.ivBtnLogin.setImageResource(R.mipmap.bg_ad_focused_user_draw_reward_login_btn_one_key_bind)
    }

    /**
     * Releases the share API instance after the base class has been destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        UMShareAPI.get(this).release()
    }

    /**
     * 跳转到手机登录
     *
     */
    fun resetToPhoneLogin() {
        //切换手机号登录
        binding.etLoginPhone.setText("")
        // Called from initView to set the starting state: empty fields, an enabled get-code button
        // with idle text, and the register-and-login button image.
        binding.etLoginPhoneCode.setText("")
        binding.tvLoginGetCode.isEnabled = true
        binding.tvLoginGetCode.text = StringDecoder.decode("", "")
        //隐藏一键登录
        binding.llOnekeyPhoneInfo.visibility = View.GONE
        // 显示手机登录输入框相关
        binding.clLoginPhone.visibility = View.VISIBLE
        // 转变登录按钮
        binding.ivBtnLogin.setImageResource(R.mipmap.bg_ad_focused_user_draw_reward_login_btn_register_and_login)
    }

}

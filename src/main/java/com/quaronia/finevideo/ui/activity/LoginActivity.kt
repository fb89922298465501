/*
 * Shows a phone-number and SMS-code login screen that callers open for a result, with a boolean
 * intent extra deciding whether it can be dismissed. That flag, read back from the intent, picks
 * the screen texts, the close icon's visibility, the sources handed to LoginVM, and whether back
 * or a tap on the mask leaves the screen. The code button checks the number and network, starts a
 * 60-second CountDownTimer that relabels the button, and asks the view model to send a code.
 * Confirm checks the number, code, network and agreement box, then calls login. The LiveData
 * observers set up in initListener hide the loading state, and on success they finish with
 * RESULT_OK.
 */
package com.quaronia.finevideo.ui.activity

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
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.RegexUtils
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityLoginBinding
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.ui.widget.dialog.ReadAgreementDialog
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.vm.LoginVM
import com.umeng.socialize.UMShareAPI
import java.lang.ref.WeakReference
import unnamed.AgreementPageService
import unnamed.AnalyticsTracker
import unnamed.ClickGuard
import unnamed.KeyboardUtils
import unnamed.NetworkUtils
import unnamed.PreferenceHelper
import unnamed.ServiceLocator
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastHelper

/**
 * 描述：登录界面
 */
class LoginActivity : BaseVBActivity<ActivityLoginBinding, LoginVM>(), View.OnClickListener {

    companion object {
        @JvmField
        val EXTRA_SHOW_CLOSE = StringDecoder.decode("", "")

        /**
         * The four starters differ only in the boolean extra and the request code. True pairs with
         * 1007 and false with 1026. Each launches with no transition animation.
         */
        fun startWithClose(activity: Activity) {
            val intent = Intent().putExtra(StringDecoder.decode("", ""), true)
            intent.setClass(activity, LoginActivity::class.java)
            // Started for a result, so the caller gets RESULT_OK plus a boolean extra when the
            // screen is closed, or RESULT_OK with no extras after a login.
            activity.startActivityForResult(intent,1007)
            activity.overridePendingTransition(0, 0)
        }


        fun startNoClose(activity: Activity) {
            val intent = Intent().putExtra(StringDecoder.decode("", ""), false)
            intent.setClass(activity, LoginActivity::class.java)
            activity.startActivityForResult(intent,1026)
            activity.overridePendingTransition(0, 0)
        }
        fun startWithCloseFromFragment(fragment: Fragment) {
            val intent = Intent().putExtra(StringDecoder.decode("", ""), true)

            // When the fragment is not attached, activity is null and no screen is launched.
            fragment.activity?.let { activity ->
                intent.setClass(activity, LoginActivity::class.java)
                activity.startActivityForResult(intent, 1007)
            }

            // 设置无动画过渡（Fragment需要通过Activity设置）
            fragment.requireActivity().overridePendingTransition(0, 0)
        }
        fun startNoCloseFromFragment(fragment: Fragment) {
            val intent = Intent().putExtra(StringDecoder.decode("", ""), false)
            fragment.activity?.let { activity ->
                intent.setClass(activity, LoginActivity::class.java)
                activity.startActivityForResult(intent, 1026)
            }
            // 设置无动画过渡（Fragment需要通过Activity设置）
            fragment.requireActivity().overridePendingTransition(0, 0)
        }
    }

    /**
     * Back is swallowed unless the intent flag or the stored preference allows closing. For
     * example, false and false means super is never called and the screen stays.
     */
    override fun handleBackPressed() {
        val showClose = intent.getBooleanExtra(EXTRA_SHOW_CLOSE, false)
        val prefShowClose = PreferenceHelper.getBoolean(StringDecoder.decode("", ""), false)

        if (prefShowClose || showClose) {
            super.handleBackPressed()
        }
    }

    override fun initData() {
        val showClose = intent.getBooleanExtra(EXTRA_SHOW_CLOSE, false)
        // The flag chooses between two sets of confirm, title and content texts. Only the
        // non-closable branch renders its content through Html.fromHtml.
        if (showClose) {
            binding.tvConfirm.text = StringDecoder.decode("", "")
            binding.tvTitle.text = StringDecoder.decode("", "") + AppContext.getInstance().getString(R.string.app_name)
            binding.tvContent.text = StringDecoder.decode("", "")

        } else {
            binding.tvConfirm.text = StringDecoder.decode("", "")
            binding.tvTitle.text = StringDecoder.decode("", "")
            binding.tvContent.text = Html.fromHtml(StringDecoder.decode("", ""))
        }
        val prefShowClose = PreferenceHelper.getBoolean(StringDecoder.decode("", ""), false)
        // Uses the same OR rule as handleBackPressed, so a visible close icon and a working back
        // key always agree.
        binding.ivLoginClose.visibility = if (prefShowClose || showClose) View.VISIBLE else View.GONE
        // When no agreement check is required, the checkbox drawable is removed and only its text
        // is shown.
        if (viewModel.needAgreementCheck()) {
            binding.cbLoginBottomTips.setButtonDrawable(R.drawable.ic_agreement_check)
        } else {
            binding.cbLoginBottomTips.setButtonDrawable(null)
        }
        // The screen always starts in manual phone-entry mode, with empty fields and an enabled
        // code button.
        resetLoginPhoneView()
        // Runs before trackPageShow at the end of this method, which reads the page name from the
        // view model.
        viewModel.setPageSource(if (showClose) StringDecoder.decode("", "") else StringDecoder.decode("", ""))

        setupAgreementText()
        AnalyticsTracker.trackPageShow(viewModel.getPageName())
    }

    override fun initListener() {
        binding.mask.setOnClickListener(this)
        binding.ivLoginClose.setOnClickListener(this)
        binding.tvConfirm.setOnClickListener(this)
        binding.tvLoginGetCode.setOnClickListener(this)
        // Both fields share one watcher, but it only measures the phone field. Typing in the code
        // field therefore just re-evaluates the same rule.
        binding.etLoginPhone.addTextChangedListener(phoneTextWatcher)
        binding.etLoginPhoneCode.addTextChangedListener(phoneTextWatcher)
        // Both observers are bound to this activity's lifecycle. Errors hide loading and show a
        // toast, while a LoginResponse closes the screen.
        viewModel.getMessageLiveData().observe(this) { msg ->
            onLoginMessage(this,msg)
        }
        viewModel.getLoginLiveData().observe(this) { loginResponse ->
            onLoginSuccess(this,loginResponse)
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()
    }

    override fun finish() {
        // The keyboard is hidden while the window token is still valid. The transition override
        // after super.finish suppresses the exit animation, matching the launch.
        hideKeyboard()
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * 通过反射把 Activity 的 ActivityInfo 的屏幕方向重置为未指定
     */
    fun unlockOrientation(self: Activity) {
        // Writes a private Activity field through reflection. Any failure, including a missing
        // field or a failed cast, is swallowed so that onCreate carries on.
        try {
            val mActivityInfo = Activity::class.java.getDeclaredField(StringDecoder.decode("", ""))
            mActivityInfo.isAccessible = true
            val o = mActivityInfo[self] ?: throw NullPointerException(StringDecoder.decode("", ""))
            val activityInfo = o as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (ignore: Exception) {
        }
    }

    fun hideKeyboard() {
        // getSystemService may return null, in which case a NullPointerException is thrown instead
        // of the cast failing.
        val service = getSystemService(StringDecoder.decode("", ""))
            ?: throw NullPointerException(StringDecoder.decode("", ""))
        val inputMgr = service as InputMethodManager
        inputMgr.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /**
     * Builds HTML from decoded pieces and two resource strings, lets Html.fromHtml turn the links
     * into URLSpans, then swaps each URLSpan for a UrlClickSpan at the same offsets.
     */
    fun setupAgreementText() {
        val agreementText = StringDecoder.decode("", "") + StringDecoder.decode("", "") + getString(R.string.text_login_phone_protocol) + StringDecoder.decode("", "") + StringDecoder.decode("", "") + StringDecoder.decode("", "") + getString(R.string.text_login_phone_privacy)
        val spanned = Html.fromHtml(agreementText)
        binding.cbLoginBottomTips.setText(spanned)
        // A highlight colour of 0 removes the tap highlight. LinkMovementMethod is required for
        // ClickableSpans to receive touches at all.
        binding.cbLoginBottomTips.setHighlightColor(0)
        binding.cbLoginBottomTips.movementMethod = LinkMovementMethod.getInstance()
        val text = binding.cbLoginBottomTips.text
        val len = text.length
        val cs = binding.cbLoginBottomTips.text ?: throw NullPointerException(StringDecoder.decode("", ""))
        val spannable = cs as Spannable
        val urls = spannable.getSpans(0, len, URLSpan::class.java)
        val ssb = SpannableStringBuilder(text)
        // clearSpans drops every span copied from the HTML, styling included. Only the
        // UrlClickSpans added below remain.
        ssb.clearSpans()
        // 把链接替换成自定义的点击样式
        for (urlSpan in urls) {
            val url = urlSpan.url
            // The activity is passed as the context and held weakly by the span. The focused view
            // is captured now, at setup time, not at click time.
            val urlSpanNoUnderline = UrlClickSpan(url, this, this.currentFocus)
            val urlStart = spannable.getSpanStart(urlSpan)
            val urlEnd = spannable.getSpanEnd(urlSpan)
            ssb.setSpan(urlSpanNoUnderline, urlStart, urlEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.cbLoginBottomTips.setText(ssb)
    }


    fun queryThemeFlag(): Boolean {
        var flag = false
        try {
            val idArray = Class.forName(StringDecoder.decode("", "")).getField(StringDecoder.decode("", "")).get(null)
                ?: throw NullPointerException(StringDecoder.decode("", ""))
            val attributes = this.obtainStyledAttributes(idArray as IntArray)

            val method = ActivityInfo::class.java.getMethod(StringDecoder.decode("", ""), TypedArray::class.java)
            method.isAccessible = true
            val obj = method.invoke(null, attributes)
            if (obj == null) {
                throw NullPointerException(StringDecoder.decode("", ""))
            }
            flag = obj as Boolean
            method.isAccessible = false
        } catch (ignore: Exception) {
        }
        return flag
    }

    /**
     * True disables the button while the countdown runs. False re-enables it and restores its idle
     * label.
     */
    fun setCodeButtonState(sbState: Boolean) {
        if (sbState) {
            binding.tvLoginGetCode.isEnabled = false
        } else {
            binding.tvLoginGetCode.isEnabled = true
            binding.tvLoginGetCode.text = StringDecoder.decode("", "")
        }
    }

    override fun onClick(v: View?) {
        // Rapid repeat clicks are dropped before any branch runs.
        if (ClickGuard.isFastClick()) return
        val id = v?.id
        when (id) {
            R.id.mask -> {
                val showClose = intent.getBooleanExtra(EXTRA_SHOW_CLOSE, false)

                // The mask only dismisses a closable screen. Its result carries the boolean extra,
                // unlike the success result from onLoginSuccess.
                if (showClose) {
                    setResult(Activity.RESULT_OK, Intent().putExtra(StringDecoder.decode("", ""), true))
                    finish()
                }
            }

            com.solvimex.effect.R.id.iv_login_close -> {
                setResult(Activity.RESULT_OK, Intent().putExtra(StringDecoder.decode("", ""), true))
                finish()
            }

            R.id.tv_change_phone -> {
                binding.etLoginPhone.setText("")
                binding.etLoginPhoneCode.setText("")
                binding.tvLoginGetCode.isEnabled = true
                binding.tvLoginGetCode.text = StringDecoder.decode("", "")
                binding.clLoginPhone.visibility = View.VISIBLE
                binding.llOnekeyPhoneInfo.visibility = View.GONE
                // Clone, connect, apply re-anchors the confirm button under the manual phone
                // block. resetLoginPhoneView and showOneKeyPhoneInfo do the same with their own
                // anchors.
                val cloneConstraintSet = ConstraintSet()
                cloneConstraintSet.clone(binding.clDialogContainer)
                cloneConstraintSet.connect(
                    com.quaronia.base.R.id.tv_confirm,
                    ConstraintSet.TOP,
                    R.id.cl_login_phone,
                    ConstraintSet.BOTTOM
                )
                cloneConstraintSet.applyTo(binding.clDialogContainer)
            }
            R.id.tv_login_get_code->{
                AnalyticsTracker.trackClick(viewModel.getPageName(), StringDecoder.decode("", ""))
                // The number is checked before the network, so an invalid number shows its toast
                // even when offline.
                if (!RegexUtils.isMobileExact(binding.etLoginPhone.text)) {
                    ToastHelper.show(R.string.toast_login_input_correct_phone,this)
                    return
                }
                if (!NetworkUtils.isNetworkAvailable(AppContext.getInstance())) {
                    ToastHelper.show(R.string.toast_network_error, this)
                    return
                }
                //发送信息
                ToastHelper.show(R.string.text_login_message_sended,this)
                setCodeButtonState(true)
                codeTimer.start()
                viewModel.sendVerifyCode(binding.etLoginPhone.text.toString())
            }
            com.quaronia.base.R.id.tv_confirm -> {
                val showClose = intent.getBooleanExtra(EXTRA_SHOW_CLOSE, false)
                // The login source is set before validation, so it is recorded even when a check
                // below returns early.
                viewModel.setLoginSource(if (showClose) StringDecoder.decode("", "") else StringDecoder.decode("", ""))
                // Confirm acts only in manual phone mode. While the one-key block is shown, this
                // branch does nothing.
                if (binding.clLoginPhone.visibility == View.VISIBLE) {
                    KeyboardUtils.hideKeyboardFromView(this, this.currentFocus)
                    AnalyticsTracker.trackClick(viewModel.getPageName(), viewModel.getClickElement())
                    val phoneNumber = binding.etLoginPhone.text.toString()
                    val code = binding.etLoginPhoneCode.text.toString()
                    if (!RegexUtils.isMobileExact(phoneNumber)) {
                        ToastHelper.show(R.string.toast_login_input_correct_phone,this)
                        return
                    }
                    if (StringUtils2.isEmpty(code)) {
                        ToastHelper.show(R.string.toast_login_input_correct_code, this)
                        return
                    }
                    if (!NetworkUtils.isNetworkAvailable(AppContext.getInstance())) {
                        ToastHelper.show(R.string.toast_network_error,this)
                        return
                    }

                    // The agreement check runs last. The dialog's agree callback ticks the box and
                    // clicks this view again, which passes every check again and reaches login.
                    if (!binding.cbLoginBottomTips.isChecked && viewModel.needAgreementCheck()) {
                        showAgreementDialog(v!!)
                        AnalyticsTracker.trackEvent(StringDecoder.decode("", ""))
                        return
                    }

                    // The loading state shown here is hidden by whichever observer fires, message
                    // or success.
                    showLoading()
                    viewModel.login(phoneNumber, code)
                }
            }
        }
        
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android 8.0 上满足主题条件时，在创建前重置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (queryThemeFlag()) {
                unlockOrientation(this)
            }
        }
        // The orientation reset has to happen before super.onCreate, so it precedes it here.
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share SDK instance tied to this activity after the base teardown.
        UMShareAPI.get(this).release()
    }

    /**
     * Switches to the one-key info block and anchors the confirm button beneath it instead of the
     * phone inputs.
     */
    fun showOneKeyPhoneInfo() {
        binding.llOnekeyPhoneInfo.visibility = View.VISIBLE
        binding.clLoginPhone.visibility = View.GONE
        val cloneConstraintSet = ConstraintSet()
        cloneConstraintSet.clone(binding.clDialogContainer)
        cloneConstraintSet.connect(
            com.quaronia.base.R.id.tv_confirm,
            ConstraintSet.TOP,
            R.id.ll_onekey_phone_info,
            ConstraintSet.BOTTOM
        )
        cloneConstraintSet.applyTo(binding.clDialogContainer)
    }

    fun resetLoginPhoneView() {
        binding.etLoginPhone.setText("")
        binding.etLoginPhoneCode.setText("")
        binding.tvLoginGetCode.isEnabled = true
        binding.tvLoginGetCode.text = StringDecoder.decode("", "")
        binding.llOnekeyPhoneInfo.visibility = View.GONE
        binding.clLoginPhone.visibility = View.VISIBLE
        val cloneConstraintSet = ConstraintSet()
        cloneConstraintSet.clone(binding.clDialogContainer)
        cloneConstraintSet.connect(
            com.quaronia.base.R.id.tv_confirm,
            ConstraintSet.TOP,
            R.id.cl_login_phone,
            ConstraintSet.BOTTOM
        )
        cloneConstraintSet.applyTo(binding.clDialogContainer)
    }

    /**
     * Runs 60000 ms with 1000 ms ticks, so about 60 updates. Each tick shows the formatted
     * remaining time plus a decoded suffix, and onFinish re-enables the button.
     */
    val codeTimer = object : CountDownTimer(60000, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            try {
                // Ticks that arrive after the activity starts finishing skip the UI update. Any
                // exception is only printed.
                if (!this@LoginActivity.isFinishing()) {
                    val showTime = DateTimeUtils.formatSeconds(millisUntilFinished) + StringDecoder.decode("", "")
                    binding.tvLoginGetCode.text = showTime
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onFinish() {
            setCodeButtonState(false)
        }
    }

    fun showAgreementDialog(view: View) {
        val dialog = ReadAgreementDialog(this, object : ReadAgreementDialog.AgreeListener {
            override fun onAgree() {
                // The dialog may call back after the activity has begun finishing, so binding is
                // touched only while it is alive.
                if (!this@LoginActivity.isFinishing() && !this@LoginActivity.isDestroyed()) {
                    binding.cbLoginBottomTips.isChecked = true
                    // 用户已同意协议，触发点击登录按钮
                    view.performClick()
                }
            }
        })
        dialog.showDialog()
    }

    val phoneTextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // The button is enabled exactly when the phone field holds 11 characters: 10 disables it
        // and 11 enables it. This applies only while the button label lacks the decoded substring.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val phoneLen = binding.etLoginPhone.text.length
            if (!binding.tvLoginGetCode.text.contains(StringDecoder.decode("", ""))) {
                binding.tvLoginGetCode.isEnabled = phoneLen == 11
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    private  fun onLoginMessage(activity:LoginActivity,msg:String){
        activity.hideLoading()
        ToastHelper.show(msg,activity)
    }
    /**
     * The toast uses the application context, so it still shows after finish. The result is
     * RESULT_OK with no extras.
     */
    private  fun onLoginSuccess(activity:LoginActivity,loginResponse: LoginResponse){
        ToastHelper.show(StringDecoder.decode("", ""),AppContext.getInstance())
        activity.hideLoading()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    /**
     * 协议链接的点击样式：无下划线，点击后打开对应页面
     */
    class UrlClickSpan(
        val clickString: String,
        mContext: Context,
        val currentFocus: View?
    ) : ClickableSpan() {

        /**
         * Held weakly, so a click does nothing once the context has been collected.
         */
        var contextRef: WeakReference<Context>? = WeakReference(mContext)

        override fun onClick(view: View) {
            // The href taken from the HTML is compared with two decoded values. One opens the user
            // agreement, the other the privacy policy, and any other link is ignored.
            if (clickString == StringDecoder.decode("", "")) {
                val context = contextRef?.get()
                if (context != null) {
                    KeyboardUtils.hideKeyboardFromView(context, currentFocus)
                    // ServiceLocator may return null, and the safe call then skips opening the
                    // page.
                    ServiceLocator.get(AgreementPageService::class.java)?.openUserAgreement(context)
                }
            } else if (clickString == StringDecoder.decode("", "")) {
                val context = contextRef?.get()
                if (context != null) {
                    KeyboardUtils.hideKeyboardFromView(context, currentFocus)
                    ServiceLocator.get(AgreementPageService::class.java)?.openPrivacyPolicy(context)
                }
            }
        }

        /**
         * Replaces the default link look with no underline and a colour parsed from a decoded
         * string. Color.parseColor throws if that string is not a valid colour.
         */
        override fun updateDrawState(paint: TextPaint) {
            paint.isUnderlineText = false
            paint.color = Color.parseColor(StringDecoder.decode("", ""))
        }
    }
}

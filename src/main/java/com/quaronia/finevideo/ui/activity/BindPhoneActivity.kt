/*
 * Lets the user bind a phone number, or replace the current one, by SMS verification code, handing
 * the network calls to LoginVM. start() puts a boolean extra that initData reads into the view
 * model's bind mode. That mode picks the title, button text and analytics names, and decides
 * whether the bind button calls bindPhone or rebindPhone. A 60-second CountDownTimer drives the
 * get-code button's label until onFinish re-enables it, and PhoneInputWatcher enables both buttons
 * from the two input lengths. The LiveData observers hide the loading indicator; the success and
 * login observers also set RESULT_OK and finish.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.RegexUtils
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityBindPhoneBinding
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.vm.LoginVM
import unnamed.AnalyticsTracker
import unnamed.KeyboardUtils
import unnamed.NetworkUtils
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UserVipManager

class BindPhoneActivity : BaseVBActivity<ActivityBindPhoneBinding, LoginVM>(), View.OnClickListener {

    companion object {
        /** 打开绑定手机号页：当前用户还没有手机号时为绑定，否则为更换 */
        fun start(activity: Activity) {
            val intent = Intent(activity, BindPhoneActivity::class.java)
            // The flag is what StringUtils2.isEmpty reports for the stored phone, which is null
            // when no login response is stored.
            intent.putExtra(StringDecoder.decode("", ""), StringUtils2.isEmpty(UserVipManager.getLoginResponse()?.phone))
            activity.startActivity(intent)
        }
    }

    /**
     * 计时器
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60 * 1000L, 1000) {
        // Fires every 1000 ms across 60000 ms and writes the formatted remaining time plus a
        // decoded suffix into the get-code label. The isFinishing check keeps it from touching
        // views of a finishing page, and exceptions are only printed.
        override fun onTick(millisUntilFinished: Long) {
            try {
                if (isFinishing) return
                binding.tvLoginGetCode.text = DateTimeUtils.formatSeconds(millisUntilFinished) + StringDecoder.decode("", "")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // After the full minute, re-enables the get-code button and resets its label through
        // setGetCodeState(false).
        override fun onFinish() {
            setGetCodeState(false)
        }
    }

    private val phoneInputWatcher = PhoneInputWatcher()

    override fun initData() {
        // getBooleanExtra defaults to false, so a missing extra opens the page in replace mode.
        viewModel.setBindMode(intent?.getBooleanExtra(StringDecoder.decode("", ""), false) == true)
        if (viewModel.isBindMode()) {
            binding.tvTitle.text = StringDecoder.decode("", "")
            binding.btnBind.text = StringDecoder.decode("", "")
            viewModel.setPageName(StringDecoder.decode("", ""))
            viewModel.setBindButtonName(StringDecoder.decode("", ""))
        } else {
            binding.tvTitle.text = StringDecoder.decode("", "")
            binding.btnBind.text = StringDecoder.decode("", "")
            viewModel.setPageName(StringDecoder.decode("", ""))
            viewModel.setBindButtonName(StringDecoder.decode("", ""))
        }
        // Must run after the branch above, because the page name it reports is set there.
        AnalyticsTracker.trackPageShow(viewModel.getPageName())
    }

    override fun initListener() {
        binding.etLoginPhone.addTextChangedListener(phoneInputWatcher)
        binding.etLoginPhoneCode.addTextChangedListener(phoneInputWatcher)
        binding.ivLoginClose.setOnClickListener(this)
        binding.tvLoginGetCode.setOnClickListener(this)
        binding.btnBind.setOnClickListener(this)
        with(viewModel) {
            // Every message ends the loading state and hides the keyboard, but only a non-empty
            // message is toasted.
            getMessageLiveData().observe(this@BindPhoneActivity, Observer {
                hideLoading()
                KeyboardUtils.hideKeyboardFromView(this@BindPhoneActivity, currentFocus)
                if (!StringUtils2.isNotEmpty(it)) return@Observer
                ToastHelper.show(it, this@BindPhoneActivity)
            })
            getHintMessage().observe(this@BindPhoneActivity, Observer {
                hideLoading()
                if (!StringUtils2.isNotEmpty(it)) return@Observer
                ToastHelper.show(it, this@BindPhoneActivity)
            })
            // A success toasts, returns RESULT_OK so the caller can react, and closes the page.
            getSuccessMessage().observe(this@BindPhoneActivity, Observer {
                hideLoading()
                KeyboardUtils.hideKeyboardFromView(this@BindPhoneActivity, currentFocus)
                ToastHelper.show(it, this@BindPhoneActivity)
                setResult(Activity.RESULT_OK)
                finish()
            })
            getLoginLiveData().observe(this@BindPhoneActivity, Observer {
                hideLoading()
                KeyboardUtils.hideKeyboardFromView(this@BindPhoneActivity, currentFocus)
                setResult(Activity.RESULT_OK)
                finish()
            })
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()
    }

    /**
     * 设置获取验证码按钮点击后状态
     */
    private fun setGetCodeState(sending: Boolean) {
        // Sending only disables the button and leaves the label for the timer's onTick to fill.
        if (sending) {
            binding.tvLoginGetCode.isEnabled = false
        } else {
            binding.tvLoginGetCode.isEnabled = true
            binding.tvLoginGetCode.text = StringDecoder.decode("", "")
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.solvimex.effect.R.id.iv_login_close -> {
                AnalyticsTracker.trackClick(viewModel.getPageName(), StringDecoder.decode("", ""))
                // 关闭页面
                finish()
            }
            R.id.tv_login_get_code -> {
                AnalyticsTracker.trackClick(viewModel.getPageName(), StringDecoder.decode("", ""))
                // 点击获取短信验证码
                if (!RegexUtils.isMobileExact(binding.etLoginPhone.text)) {
                    ToastHelper.show(R.string.toast_login_input_correct_phone, this)
                    return
                }
                if (!NetworkUtils.isNetworkConnected(AppContext.getInstance())) {
                    ToastHelper.show(R.string.toast_network_error, this)
                    return
                }
                // The sent toast and the countdown start before sendVerifyCode runs and do not
                // wait for its outcome.
                ToastHelper.show(R.string.text_login_message_sended, this)
                // 按钮进入不可点击状态
                setGetCodeState(true)
                // 开启计时器
                countDownTimer.start()
                // 获取验证码
                viewModel.sendVerifyCode(binding.etLoginPhone.text.toString())
                AnalyticsTracker.trackSearch(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
            }
            R.id.btn_bind -> {
                AnalyticsTracker.trackClick(viewModel.getPageName(), viewModel.getBindButtonName())
                val phone = binding.etLoginPhone.text.toString()
                val code = binding.etLoginPhoneCode.text.toString()
                // Validation order is phone format, non-empty code, then network. showLoading runs
                // only after all three pass, and the observers are what hide it again.
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastHelper.show(R.string.toast_login_input_correct_phone, this)
                    return
                }
                if (StringUtils2.isEmpty(code)) {
                    ToastHelper.show(R.string.toast_login_input_correct_code, this)
                    return
                }
                if (!NetworkUtils.isNetworkConnected(AppContext.getInstance())) {
                    ToastHelper.show(R.string.toast_network_error, this)
                    return
                }
                showLoading()
                if (viewModel.isBindMode()) {
                    viewModel.bindPhone(phone, code)
                } else {
                    viewModel.rebindPhone(phone, code)
                }
                AnalyticsTracker.trackSearch(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later onTick or onFinish calls from reaching views of a destroyed page.
        countDownTimer.cancel()
    }

    /**
     * 手机号和验证码输入监听
     */
    inner class PhoneInputWatcher : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        /**
         * Both fields share this watcher, so each edit recomputes from both lengths. For example,
         * phone 11 and code 5 keeps bind disabled, and typing a sixth code digit enables it.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val phoneLen = binding.etLoginPhone.text.length // 手机号长度
            val codeLen = binding.etLoginPhoneCode.text.length // 验证码长度

            // 手机号11位且验证码6位时，才可点击【绑定】
            binding.btnBind.isEnabled = phoneLen == 11 && codeLen == 6

            // 手机号11位时，才可点击【获取验证码】
            if (!binding.tvLoginGetCode.text.contains(StringDecoder.decode("", ""))) {
                binding.tvLoginGetCode.isEnabled = phoneLen == 11
            }
        }

    }
}

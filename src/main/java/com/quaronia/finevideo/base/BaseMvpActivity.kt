/*
 * Adds to BaseActivity small helpers for the title bar, empty-text checks, toasts and starting
 * activities, plus AlertDialog-based list, confirm and tip dialogs. Both shorter confirm variants
 * end up in the six-argument showConfirmDialog, which builds and shows the dialog at once; they
 * only fill in default button text or drop the title. It also hands a view to its presenter, opens
 * the login screen for a result, and clears a social platform's saved authorization.
 */
package com.quaronia.finevideo.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.appcompat.app.AlertDialog
import com.quaronia.finevideo.R
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import unnamed.BasePresenter

/**
 * MVP 页面基类：在 [BaseActivity] 之上加标题、提示和对话框。
 */
abstract class BaseMvpActivity : BaseActivity() {

    /** 标题栏文字 */
    fun setTitleText(text: String?) {
        // The safe call makes this a no-op on layouts without a tv_title view.
        findViewById<TextView>(R.id.tv_title)?.text = text
    }

    /**
     * Null and "" both count as empty; whitespace does not.
     */
    fun isEmptyText(text: CharSequence?): Boolean = text.isNullOrEmpty()

    fun isNotEmptyText(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    fun toast(text: String?) = showToast(text)

    fun launch(intent: Intent) {
        startActivity(intent)
    }

    /** 把 [view] 交给它的 [presenter] */
    fun <V> attachPresenter(view: V, presenter: BasePresenter<V>) {
        presenter.attachView(view)
    }

    /** 列表选择框，点中第 which 项回调 [listener] */
    fun showListDialog(@ArrayRes items: Int, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this).setItems(items, listener).show()
    }

    /** 确认框：确定回调 [positive]，[negativeText] 按钮回调 [negative] */
    fun showConfirmDialog(
        title: String?,
        message: String?,
        positive: DialogInterface.OnClickListener,
        negativeText: String?,
        negative: DialogInterface.OnClickListener?
    ) {
        // Uses the platform's OK string as the positive button text.
        showConfirmDialog(title, message, getString(android.R.string.ok), positive, negativeText, negative)
    }

    /** 确认框：[positiveText] 按钮回调 [positive]，[negativeText] 按钮回调 [negative] */
    fun showConfirmDialog(
        title: String?,
        message: String?,
        positiveText: String?,
        positive: DialogInterface.OnClickListener,
        negativeText: String?,
        negative: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, positive)
            .setNegativeButton(negativeText, negative)
            .show()
    }

    /** 无标题的确认框，取消按钮回调 [negative] */
    fun showAlertDialog(
        message: String?,
        positiveText: String?,
        positive: DialogInterface.OnClickListener,
        negative: DialogInterface.OnClickListener?
    ) {
        // Passes a null title, so the dialog has no title bar, and uses the app's cancel string
        // for the negative button.
        showConfirmDialog(null, message, positiveText, positive, getString(R.string.cancel), negative)
    }

    /** 只有确定按钮的提示框 */
    fun showTip(message: String?, listener: DialogInterface.OnClickListener?) {
        // A null listener still shows the button; tapping it just dismisses the dialog.
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).show()
    }

    /** 打开可关闭的登录页，登录结果按 [requestCode] 回到 onActivityResult；[extras] 一并带给登录页，[source] 为登录入口 */
    fun openLoginForResult(activity: Activity, source: Int, extras: Bundle?, requestCode: Int) {
        val intent = Intent(activity, LoginActivity::class.java)
        // Extras are copied first, so the close flag set next overrides any value of the same key
        // in extras.
        extras?.let { intent.putExtras(it) }
        intent.putExtra(LoginActivity.EXTRA_SHOW_CLOSE, true)
        // The result goes to the given activity's onActivityResult, which need not be this one.
        activity.startActivityForResult(intent, requestCode)
    }

    /** 换用 [platform] 登录（或退出它的登录）前，清掉它保存的授权，下次授权重新取账号 */
    fun setLoginPlatform(platform: SHARE_MEDIA) {
        // The null listener means no callback reports whether the authorization was removed.
        UMShareAPI.get(this).deleteOauth(this, platform, null)
    }
}

package unnamed

/**
 * 隐私政策弹窗回调：onClick 报告点击的按钮，onAgreed 在用户同意后调用。
 */
interface PrivacyDialogCallback {
    fun onClick(action: Int)

    fun onAgreed()
}

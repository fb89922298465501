/*
 * Three choices of the dialog shown on leaving the VIP page, one method each.
 */
package unnamed

/**
 * 会员页挽留弹窗的选择
 */
interface ExitVipListener {
    fun onContinue()

    fun onExit()

    fun onPurchase()
}

/*
 * The same choices as ExitVipListener plus onWatchAd, without a shared supertype.
 */
package unnamed

/**
 * 带试用次数的会员页挽留弹窗的选择：看广告试用、继续、退出、购买
 */
interface ExitVipWithTryTimesListener {
    fun onWatchAd()

    fun onContinue()

    fun onExit()

    fun onPurchase()
}

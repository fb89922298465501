/*
 * One day cell on the sign-in board. itemType picks the cell layout from the day number and the
 * count of signed days.
 */
package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quaronia.finevideo.module.sign.view.SignDashBoardAdapter

/**
 * 签到面板上的一天：第几天、已签到天数、当天奖励、今天是否已签到（1 已签）
 */
class SignDayItem(
    private val day: Int,
    private val signedDays: Int,
    private val money: String,
    private val signStatus: Int
) : MultiItemEntity {

    fun getDay(): Int = day

    fun getSignedDays(): Int = signedDays

    fun getMoney(): String = money

    fun getSignStatus(): Int = signStatus

    /** 已签到的天显示为已领取；第七天用大格子 */
    override val itemType: Int
        get() {
            // Example: with signedDays 3, days 1 to 3 are received and day 7 is plain
            // TYPE_SEVENTH_DAY; with signedDays 7, day 7 is TYPE_SEVENTH_DAY_RECEIVED.
            val received = day <= signedDays
            return if (day == 7) {
                if (received) SignDashBoardAdapter.TYPE_SEVENTH_DAY_RECEIVED else SignDashBoardAdapter.TYPE_SEVENTH_DAY
            } else {
                if (received) SignDashBoardAdapter.TYPE_NORMAL_RECEIVED else SignDashBoardAdapter.TYPE_NORMAL
            }
        }
}

package unnamed

import android.view.View
import com.drake.statelayout.ThrottleClickListener
import java.util.concurrent.TimeUnit

/**
 * 设置View的防抖点击
 *
 * @receiver 要设置的View
 * @param time 两次点击之间的最小时间间隔
 * @param unit 时间单位
 * @param onClick 点击回调
 */
fun View.setThrottleClick(time:Long=500,unit:TimeUnit=TimeUnit.MILLISECONDS,
                            onClick: (view: View) -> Unit) {
    val throttleClickListener = ThrottleClickListener(time, unit, onClick)
    setOnClickListener(throttleClickListener)
}

/*
 * Launches activities for a result and delivers each result to a callback given at launch time.
 * startForResult stores the callback under a random request code in pendingCallbacks, keyed by the
 * launching Activity. That Activity must forward its own onActivityResult here, so the matching
 * callback is removed and invoked. An Activity's entry is dropped on ON_DESTROY (LifecycleOwner
 * activities only), or after any later result finds it finishing, destroyed or with no callbacks
 * left. All launches share one debounce timestamp.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Random
import kotlin.jvm.JvmStatic

object ActivityLauncher {
    /**
     * Maps each launching Activity to its pending request codes and callbacks; entries are added
     * only by startForResult and removed by the ON_DESTROY observer or removeStaleEntries.
     */
    private val pendingCallbacks: MutableMap<Activity, MutableMap<Int?, Function2<Int?, Intent?, Unit>?>?> =
        LinkedHashMap<Activity, MutableMap<Int?, Function2<Int?, Intent?, Unit>?>?>()
    private val random = Random()

    /**
     * @param withAnimation 启动选项，为 null 时不传
     */
    @JvmStatic
    fun startForResult(
        context: Context,
        intent: Intent,
        callback: Function2<Int?, Intent?, Unit>?,
        withAnimation: Bundle?
    ) {
        // lastLaunchTime is updated even when the launch is dropped. For example, with calls at t,
        // t+1500, t+2000 and t+2800 ms, the first two run, t+2000 is dropped (delta 500) and
        // t+2800 is dropped too (delta 800).
        val current = System.currentTimeMillis()
        val delta = current - lastLaunchTime
        lastLaunchTime = current
        if (delta < 1000) {
            return  //防抖
        }
        //判断context是否为Activity，不是的话按常理走
        if (context is Activity && callback != null) {
            //生成随机的 requestCode
            val requestCode = random.nextInt(65535)
            // The request code above lies in 0..65534.
            if (withAnimation != null) {
                context.startActivityForResult(intent, requestCode, withAnimation)
            } else {
                context.startActivityForResult(intent, requestCode)
            }
            // 保存回调函数和 requestCode 到 pendingCallbacks map 中
            if (pendingCallbacks.containsKey(context)) {
                // Only the first launch from an Activity registers the lifecycle observer; later
                // launches add to its existing map.
                pendingCallbacks[context]?.put(requestCode, callback)
            } else {
                pendingCallbacks[context] =
                    mutableMapOf<Int?, Function2<Int?, Intent?, Unit>?>(requestCode to callback)
                (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) pendingCallbacks.remove(context)
                })
            }
        } else {
            // Without an Activity or a callback, the intent is started plainly and withAnimation
            // is ignored.
            context.startActivity(intent)
        }
    }

    /**
     * Passes a null options bundle; with a null callback this is a plain startActivity after the
     * debounce check.
     */
    @JvmStatic
    fun start(
        context: Context,
        intent: Intent,
        callback: Function2<Int?, Intent?, Unit>?
    ) {
        startForResult(context, intent, callback, null)
    }

    /**
     * Activity在回调后自动移除其中的回调函数，删除不必要的回调
     *
     * 走到这个函数表示当前Activity回调了，那么先把自己移除掉
     * 然后扫一下pendingCallbacks，如果这个Activity的回调为空
     * 或者isFinishing，或者isDestroyed，就删掉
     */
    @JvmStatic
    fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if (!pendingCallbacks.containsKey(activity)) return
        // The callback is removed before it is invoked, so it runs at most once; unknown request
        // codes find nothing, and no callback is invoked.
        pendingCallbacks[activity]?.remove(requestCode)?.invoke(resultCode,data)
        removeStaleEntries()
    }


    /**
     * Starts at 0, so the first launch passes the 1000 ms debounce.
     */
    private var lastLaunchTime: Long = 0

    /**
     * Drops an entry when its Activity is finishing or destroyed, or when its callback map is
     * empty; a null map counts as non-empty. Removal goes through the iterator so the loop can
     * delete while walking the keys.
     */
    private fun removeStaleEntries() {
        val it: MutableIterator<Activity> = pendingCallbacks.keys.iterator()
        while (it.hasNext()) {
            val activity = it.next()
            if (!activity.isFinishing && !(pendingCallbacks[activity]
                    ?.isEmpty() ?: false) && !activity.isDestroyed) {
                continue
            }
            it.remove()
        }
    }
}

/* Stand-in for LitePal's SaveExecutor: hands the result of an asynchronous save to its listener on the main thread. */
package org.litepal.crud.async

import android.os.Handler
import android.os.Looper
import org.litepal.crud.callback.SaveCallback

class SaveExecutor {
    private val main = Handler(Looper.getMainLooper())
    private var callback: SaveCallback? = null
    private var result: Boolean? = null

    fun listen(callback: SaveCallback) {
        main.post {
            this.callback = callback
            result?.let { callback.onFinish(it) }
        }
    }

    internal fun finish(success: Boolean) {
        main.post {
            result = success
            callback?.onFinish(success)
        }
    }
}

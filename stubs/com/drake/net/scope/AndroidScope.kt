/* Stand-in for Drake Net's AndroidScope: a coroutine scope on the main thread that runs the blocks it launches. */
package com.drake.net.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch as launchCoroutine

open class AndroidScope : CoroutineScope {
    override val coroutineContext = Dispatchers.Main + SupervisorJob()

    fun launch(block: suspend CoroutineScope.() -> Unit): AndroidScope {
        launchCoroutine(block = block)
        return this
    }

    fun cancel(cause: CancellationException? = null) = coroutineContext.cancel(cause)
}

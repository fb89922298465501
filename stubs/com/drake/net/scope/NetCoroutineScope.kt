/*
 * Stand-in for Drake Net's NetCoroutineScope: runs a block on the given dispatcher; an error goes to the catch block,
 * and the finally block runs at the end, both on the main thread after the chain that set them.
 */
package com.drake.net.scope

import android.os.Handler
import android.os.Looper
import java.io.Closeable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch as launchCoroutine

class NetCoroutineScope(private val dispatcher: CoroutineDispatcher) : AndroidScope(), Closeable {
    private val main = Handler(Looper.getMainLooper())
    private var onCatch: (AndroidScope.(Throwable) -> Unit)? = null
    private var onFinally: (AndroidScope.(Throwable?) -> Unit)? = null
    private var job: Job? = null

    fun launchNet(block: suspend CoroutineScope.() -> Unit): NetCoroutineScope {
        var error: Throwable? = null
        val handler = CoroutineExceptionHandler { _, throwable ->
            error = throwable
            main.post { onCatch?.invoke(this, throwable) }
        }
        job = launchCoroutine(dispatcher + handler, block = block).apply {
            invokeOnCompletion { main.post { onFinally?.invoke(this@NetCoroutineScope, error) } }
        }
        return this
    }

    fun catch(block: AndroidScope.(Throwable) -> Unit): NetCoroutineScope {
        onCatch = block
        return this
    }

    fun finally(block: AndroidScope.(Throwable?) -> Unit): NetCoroutineScope {
        onFinally = block
        return this
    }

    override fun close() = cancel()
}

/*
 * Stand-in for Drake Net's ViewModel.scopeLife: runs the block on the main thread in a scope that is cancelled when the
 * ViewModel is cleared; an error goes to the scope's catch block.
 */
package androidx.lifecycle

import com.drake.net.scope.NetCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun ViewModel.scopeLife(block: suspend CoroutineScope.() -> Unit): NetCoroutineScope =
    NetCoroutineScope(Dispatchers.Main).also { addCloseable(it) }.launchNet(block)

/* Stand-in for Drake Net's ViewModel.scopeLife: runs the block in an AndroidScope that is cancelled when the ViewModel is cleared. */
package androidx.lifecycle

import com.drake.net.scope.AndroidScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

fun ViewModel.scopeLife(block: suspend CoroutineScope.() -> Unit): AndroidScope {
    val scope = AndroidScope()
    addCloseable { scope.cancel() }
    return scope.launch(block)
}

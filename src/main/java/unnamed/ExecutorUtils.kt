/*
 * Small concurrency helpers: an optional reflective call that turns on remove-on-cancel for
 * scheduled pools, a lock wrapper, and collection factories.
 */
package unnamed

import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.locks.ReentrantLock

/**
 * Looked up once when the file loads; it is null when the method cannot be found.
 */
private val SET_REMOVE_ON_CANCEL_POLICY_METHOD = runCatching {
    ScheduledThreadPoolExecutor::class.java.getMethod("setRemoveOnCancelPolicy", Boolean::class.java)
}.getOrNull()

/**
 * Tries to call `executor.setRemoveOnCancelPolicy(true)` if executor is [ScheduledThreadPoolExecutor]
 */
internal fun Executor.trySetRemoveOnCancelPolicy(): Boolean = runCatching {
    // The result is false for other executor types, when the method is missing, or when invoking
    // it throws.
    val executor = this as? ScheduledThreadPoolExecutor ?: return false
    val method = SET_REMOVE_ON_CANCEL_POLICY_METHOD ?: return false
    method.invoke(executor, true)
    true
}.getOrDefault(false)

/**
 * Runs [action] while holding the lock.
 */
internal inline fun <T> ReentrantLock.withLock(action: () -> T): T {
    lock()
    try {
        return action()
    } finally {
        // Runs in finally, so the lock is released even if action throws.
        unlock()
    }
}

internal fun <E> newCopyOnWriteList(): MutableList<E> = CopyOnWriteArrayList()

/**
 * Membership uses reference identity rather than equals.
 */
internal fun <E> identitySet(expectedSize: Int): MutableSet<E> =
    Collections.newSetFromMap(IdentityHashMap(expectedSize))

/*
 * Converts delays between milliseconds and nanoseconds, clamping so the conversion never overflows
 * a Long.
 */
package unnamed

private const val MAX_MS: Long = Long.MAX_VALUE / NANOS_PER_MS

private const val NANOS_PER_MS = 1_000_000L

private const val STATE_IDLE = 0

private const val STATE_RUNNING = 1

private const val STATE_DONE = 2

private const val MAX_NANOS = Long.MAX_VALUE shr 1

private val REMOVED_TASK = Symbol("REMOVED_TASK")

private val CLOSED_EMPTY = Symbol("CLOSED_EMPTY")

/**
 * Non-positive delays become 0. MAX_MS is Long.MAX_VALUE / 1,000,000, the largest millisecond
 * count whose product fits, so anything at or above it saturates; e.g. 5 ms gives 5,000,000 ns.
 */
public fun delayToNanos(timeMillis: Long): Long = when {
    timeMillis <= 0 -> 0L
    timeMillis >= MAX_MS -> Long.MAX_VALUE
    else -> timeMillis * NANOS_PER_MS
}

/**
 * Integer division truncates toward zero: 1,999,999 ns gives 1 ms.
 */
public fun nanosToMillis(timeNanos: Long): Long {
    return timeNanos / NANOS_PER_MS
}

public fun onCancelled() {}

public fun onDismissed() {}

/*
 * Integer phase codes running from 0 (pending) to 4 (done).
 */
package unnamed

internal object LoadPhase {
    const val PHASE_DONE = 4
    const val PHASE_PAUSED = 2
    const val PHASE_PENDING = 0
    const val PHASE_RESUMED = 3
    const val PHASE_RUNNING = 1
}

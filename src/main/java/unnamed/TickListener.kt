/*
 * Declares one callback that receives a Long count of milliseconds until finish.
 */
package unnamed

interface TickListener {
    fun onTick(millisUntilFinished: Long)
}

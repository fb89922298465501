/*
 * Rejects a parallelism below 1 with IllegalArgumentException; for example 0 fails and 1 passes.
 */
package unnamed

object ParallelismUtils {
    fun checkParallelism(parallelism: Int) {
        require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
    }
}

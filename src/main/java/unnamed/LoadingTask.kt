/*
 * A single-method fun interface, so a Kotlin lambda can stand in for cancel.
 */
package unnamed

/**
 * 可以取消的加载任务
 */
fun interface LoadingTask {
    fun cancel()
}

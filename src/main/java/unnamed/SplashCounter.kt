/*
 * In-memory counter: mark adds one, reset sets it back to zero, and it starts again at zero in
 * each process.
 */
package unnamed

/**
 * 开屏计数：记录开屏页在一次启动里被标记的次数。
 */
object SplashCounter {
    private var count = 0

    @JvmStatic
    fun count(): Int = count

    @JvmStatic
    fun mark() {
        count++
    }

    @JvmStatic
    fun reset() {
        count = 0
    }
}

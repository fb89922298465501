/*
 * Holds global settings as companion constants: a debug switch, a video path, a frame sample
 * limit, and limits for polling results. pollCount × delayMs (10 × 3000 ms) equals maxWaitMs
 * (30000 ms).
 */
package unnamed

/**
 * retryCount is the only var here, so any caller may change it at runtime.
 */
class AppConfig {
    companion object {
        // 可以通过开关来控制是否开启调试模式
        @JvmStatic val isDebug: Boolean = false

        // 其他全局配置项
        const val VIDEO_PATH: String = "/storage/emulated/0/movies/process.mp4"

        //重试次数
        @JvmStatic var retryCount: Int = 1

        // 结果检查间隔
        @JvmStatic val delayMs: Int = 3000
        //最大检查次数
        @JvmStatic val pollCount: Int = 10
        // 每次 API 请求超时
        @JvmStatic val timeoutMs: Int = 3000
        // 抽帧数量
        const val SAMPLE_LIMIT: Int = 30

        // 最大等待时间（毫秒）
        @JvmStatic val maxWaitMs: Long = 30000L
    }
}

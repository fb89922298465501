package unnamed

/**
 * 广告提示窗口的配置：是否启用、窗口的 tag、文字、显示时长（毫秒，-1 为一直显示）
 */
data class TipParams(
    val isEnabled: Boolean,
    val tag: String,
    val text: String = "",
    val duration: Long = -1L
)

package unnamed

/**
 * 错误信息
 */
data class AIEffectErrorInfo(
    val toastMsg: String,
    val serverMsg: String,
)

/*
 * Success flag plus an optional message, read through isSuccess().
 */
package com.quaronia.finevideo.mvp.model.bean

/**
 * 操作结果：是否成功，失败时带原因
 */
class CommonResult(
    private val success: Boolean,
    val message: String? = null,
) {
    fun isSuccess(): Boolean = success
}

package com.quaronia.business.net

import unnamed.AIEffectErrorInfo

/**
 * 火山引擎图像接口
 */
object VolcNetHelper {

    /** 请求失败（网络、解析） */
    fun parseError(throwable: Throwable, tag: String): AIEffectErrorInfo =
        AIEffectErrorInfo(throwable.message.orEmpty(), tag + " " + throwable)
}

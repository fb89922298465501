package com.quaronia.business.net.bean

/**
 * 百度风格转换的返回：成功时 image 为结果图（base64），失败时 error_code、error_msg 有值
 */
class BDStyleTransResponse(
    val image: String? = null,
    val error_code: String? = null,
    val error_msg: String? = null,
    val log_id: String? = null,
)

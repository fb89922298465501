package com.quaronia.finevideo.http.bean

import java.io.Serializable

/**
 * 字典列表（如意见反馈的类型）
 */
class DictResponse(val dictList: List<DictListBean>? = null) {

    /** 一项：编码和显示的名称 */
    class DictListBean(val code: String? = null, val value: String? = null) : Serializable
}

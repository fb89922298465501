package com.quaronia.finevideo.mvp.model.bean

import java.io.Serializable

/**
 * 运营广告的一个跳转地址（多地址广告取第一个非空的）
 */
class AppAdUrl(val url: String? = null) : Serializable

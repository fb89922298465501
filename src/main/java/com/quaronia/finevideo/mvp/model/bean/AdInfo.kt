package com.quaronia.finevideo.mvp.model.bean

import java.io.Serializable

/**
 * 列表中插入的运营广告位
 */
class AdInfo : Serializable

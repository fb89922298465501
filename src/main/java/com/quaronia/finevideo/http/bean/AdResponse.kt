/*
 * Ads for the floating ball on the sticker category page; empty by default.
 */
package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.mvp.model.bean.AdInfo
import java.io.Serializable

/**
 * 运营广告位配置：表情分类页的悬浮球广告
 */
class AdResponse : Serializable {
    val emojiClassifyHover: List<AdInfo> = emptyList()
}

/*
 * Lists the original image and four comic styles with their display names. Declaration order is
 * the list order on the edit page, and the lower-cased constant name is sent as the style in the
 * conversion request.
 */
package com.solvimex.effect.substitute.playway.bean

/**
 * 漫画风玩法：原图和四种漫画风格，itemName 为列表上显示的名称
 */
enum class KeKeEffectPlayWayItemType(val itemName: String) {
    ORIGIN_CARTOON("原图"),
    CLASSIC_CARTOON("经典漫画"),
    HK_CARTOON("港漫"),
    TC_CARTOON("国漫"),
    JP_CARTOON("日漫"),
}

/*
 * Desktop shortcuts, each with a fixed id and the label shown for it.
 */
package com.quaronia.finevideo.module.shortcut

/**
 * 桌面快捷方式：id 与显示的名称
 */
enum class ShortcutType(val id: String, val label: String) {
    HUNDRED_CASH("hundred_cash", "Hundred cash"),
    RECEIVE_REDPACKET_TO_WITHDRAW("receive_redpacket_to_withdraw", "Red packet withdraw")
}

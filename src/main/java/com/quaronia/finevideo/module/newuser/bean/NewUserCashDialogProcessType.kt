/*
 * Two handling modes for the home page's new-user cash dialog.
 */
package com.quaronia.finevideo.module.newuser.bean

/**
 * 首页新人现金弹窗的处理方式
 */
enum class NewUserCashDialogProcessType {
    AD_AT_START,
    CANT_SHOW
}

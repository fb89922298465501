package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

/**
 * 注销登录返回：上次登录方式
 */
@Keep
data class LogoutRespone(val lastLoginType: Int = 0)

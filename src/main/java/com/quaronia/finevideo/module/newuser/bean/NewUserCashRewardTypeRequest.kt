package com.quaronia.finevideo.module.newuser.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 提现请求
 */
class NewUserCashRewardTypeRequest(val type: Int) : BaseRequestData()

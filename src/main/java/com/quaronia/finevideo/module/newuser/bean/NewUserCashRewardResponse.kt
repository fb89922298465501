package com.quaronia.finevideo.module.newuser.bean

/**
 * 提现结果：到账金额
 */
class NewUserCashRewardResponse(val money: String?)

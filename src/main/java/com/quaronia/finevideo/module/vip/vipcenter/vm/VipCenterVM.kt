package com.quaronia.finevideo.module.vip.vipcenter.vm

import androidx.lifecycle.ViewModel

/**
 * 会员中心页 ViewModel：页面数据都取自 UserVipManager，这里没有自己的状态。
 */
class VipCenterVM : ViewModel()

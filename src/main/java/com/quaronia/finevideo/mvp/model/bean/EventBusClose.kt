package com.quaronia.finevideo.mvp.model.bean

/**
 * 总线消息：关闭制作流程中的页面
 */
class EventBusClose

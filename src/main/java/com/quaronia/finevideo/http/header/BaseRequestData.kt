package com.quaronia.finevideo.http.header

/**
 * 请求体基类，无业务参数的接口直接用它
 */
open class BaseRequestData

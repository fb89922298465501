package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 照片秀 tab 列表请求
 */
class TemplatePhotoStudioTabListRequest : BaseRequestData()

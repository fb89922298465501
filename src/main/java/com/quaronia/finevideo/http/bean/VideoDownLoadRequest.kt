package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/**
 * 作品下载地址请求：作品 id，是否带水印，是否高清
 */
class VideoDownLoadRequest(val id: String, val waterMark: Boolean, val hd: Boolean) : BaseRequestData()

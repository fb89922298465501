package com.quaronia.finevideo.http.bean

/**
 * 素材携带信息
 */
class MaterialCarryOneResponse

/*
 * Details of a single template, holding ids, lock flags, media addresses and editing limits. Every
 * constructor parameter has a default, so Kotlin emits a no-argument constructor, and Gson leaves
 * defaults for any missing fields. Serializable so the whole object can go into an Intent. The
 * later var fields are set after construction, either by Gson or by callers.
 */
package com.quaronia.finevideo.http.bean

import java.io.Serializable

/**
 * 模板详情
 */
class VideoDetailResponse(
    val id: String = "",
    val name: String = "",
    val lockType: Int = 0,
    val videoType: Int = 0,
    var coverUrl: String? = null,
    val coverGifUrl: String? = null,
    val videoId: String? = null,
    var isCollect: Boolean = false,
    val templateLockType: Int = 0,
    val templateType: Int = 0,
    val userAvatarUrl: String? = null,
    val userNickname: String? = null,
    val uiJsonUrl: String? = null,
    val configJsonUrl: String? = null,
    val extraJsonUrl: String? = null,
) : Serializable {
    /** 模板 id（详情请求用的 id） */
    var videoTemplateId: String = ""

    /** 模板说明 */
    var description: String? = null

    /** 封面缩略图地址 */
    var coverUrlShort: String? = null

    /** 分享地址 */
    var sharePath: String? = null

    /** 原始 id */
    var originalId: String? = null

    /** 替换时长（秒） */
    var replaceSeconds: Float = 0f

    /** 截取的纵坐标 */
    var captureYCoordinate: Int = 0

    /** 图片数、文字数 */
    var picNums: Int = 0
    /**
     * Counts of pictures and texts the template takes, both 0 by default.
     */
    var textNums: Int = 0

    /** 背景图方式，0 为用户自己的素材 */
    var backgroundPicMode: Int = 0

    /** 会员试用次数 */
    var vipTryTimes: Int = 0

    /** 模板素材文件地址 */
    var materialUrl: String? = null

    /** 表情素材（图片或 GIF）地址和它的输出宽高 */
    var videoUrl: String = ""
    /**
     * Output size of the sticker; 0 means not provided.
     */
    var gifWidth: Int = 0
    var gifHeight: Int = 0

    /** 表情的默认文字 */
    var content: String? = null

    /** 非 0 时进入表情编辑页先换脸 */
    var bigHead: Int = 0
}

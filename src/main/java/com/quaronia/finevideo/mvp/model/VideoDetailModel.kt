/*
 * Holds a video template's details and a finished work's output and upload fields in one
 * Serializable bean. Fields are public vars with defaults, and both secondary constructors call
 * the empty one first and then overwrite template fields. The detail-page constructor maps its
 * names onto the model: videoCode becomes templateId, coverMiniUrl becomes coverUrlShort,
 * coverWebpUrl becomes coverGifUrl, thumPath becomes sharePath, duration becomes replaceSeconds
 * and vipTryTimes becomes tryTimes. It drops the other detail-only values and sets sharePicUrl to
 * null, materialPath and musicPath to empty strings, replaceVideo to 0, isUseDefaultBg to false
 * and tryType to -1.
 */
package com.quaronia.finevideo.mvp.model

import com.quaronia.finevideo.mvp.model.db.UploadVideo

import java.io.Serializable

/**
 * Any field added here must also be serializable, or serializing an instance fails with
 * NotSerializableException.
 */
class VideoDetailModel() : Serializable {
    // Json配置地址
    var configJsonUrl :String?= null
    var extraJsonUrl :String?= null
    /**
     * Stays 0 unless a caller sets it, since neither constructor assigns fps.
     */
    var fps :Int = 0
    var isShareFromBoxActivity :Boolean = false
    // 输出地址
    var outputPath :String?= null
    var popupType :String?= null
    // 上传到七牛的地址
    var qiniuUrl :String?= null
    var snap :List<Int>?= null
    var uiJsonUrl :String?= null
    // 上传到七牛的时间
    var uploadQiniuTime :Long = 0L
    // 用户作品id
    var userWorkId :String?= null
    var videoPath :String ?= null
    var videoType :Int = 0
    // 模版来源
    var templateSource :Int = -1

    /**
     * Starts at -1 like templateSource. The detail-page constructor always sets it to -1 again.
     */
    var tryType :Int = -1

    var templateId :String?= null
    var templateName :String?= null
    var templateType :Int = 0
    var templateDesc :String?= null
    // 封面图片地址
    var coverUrl :String?= null
    var coverUrlShort :String?= null
    var coverGifUrl :String?= null
    // 分享的缩略图地址
    var sharePicUrl :String?= null
    // 分享地址
    var sharePath :String?= null
    // 原始id
    var originalId :String?= null
    // 分类名
    var categoryName :String?= null
    // 素材目录路径
    var materialPath :String?= null
    // 音乐(BGM)路径
    var musicPath :String?= null

    var templateLockType :Int = 0

    var templateIndex :Int = 0

    var replaceVideo :Long = 0

    var replaceSeconds :Float = 0f

    var captureYCoordinate :Int = 0

    var picNums :Int = 0

    var textNums :Int = 0

     var isUseDefaultBg :Boolean = false

    // 试用次数
    var tryTimes :Int = 0

    /**
     * Calls the no-arg constructor first, so the fields not listed here keep their defaults. These
     * are fps, outputPath, videoType and the upload fields. tryTimes is 0 when omitted.
     */
    constructor(
        templateId: String?,
        templateName: String?,
        templateType: Int,
        templateDesc: String?,
        templateSource: Int,
        coverUrl: String?,
        coverUrlShort: String?,
        coverGifUrl: String?,
        sharePicUrl: String?,
        sharePath: String?,
        originalId: String?,
        categoryName: String?,
        unzipPath: String,
        musicPath: String,
        templateLockType: Int,
        templateIndex: Int,
        replaceVideo: Long,
        replaceSeconds: Float,
        captureYCoordinate: Int,
        picNums: Int,
        textNums: Int,
        isUseDefaultBg :Boolean,
        tryType :Int,
        tryTimes :Int = 0,
    ) : this() {
        this.templateId = templateId
        this.templateName = templateName
        this.templateType = templateType
        this.templateDesc = templateDesc
        this.templateSource = templateSource
        this.coverUrl = coverUrl
        this.coverUrlShort = coverUrlShort
        this.coverGifUrl = coverGifUrl
        this.sharePicUrl = sharePicUrl
        this.sharePath = sharePath
        this.originalId = originalId
        this.categoryName = categoryName
        // The unzip path parameter is stored as materialPath.
        this.materialPath = unzipPath
        this.musicPath = musicPath
        this.templateLockType = templateLockType
        this.templateIndex = templateIndex
        this.replaceVideo = replaceVideo
        this.replaceSeconds = replaceSeconds
        this.captureYCoordinate = captureYCoordinate
        this.picNums = picNums
        this.textNums = textNums
        this.isUseDefaultBg = isUseDefaultBg
        this.tryType = tryType
        this.tryTimes = tryTimes
    }

    /** 详情页进编辑页时的构造：参数按详情页的叫法，模型里没有对应字段的几项不保留 */
    constructor(
        videoCode: String?,
        name: String?,
        tempType: Int,
        desc: String,
        tempSource: Int,
        coverUrl: String?,
        coverMiniUrl: String?,
        coverWebpUrl: String?,
        coverBase64: String,
        thumPath: String?,
        originalId: String?,
        categoryName: String?,
        tempStatus: String,
        topicId: String,
        lockType: Int,
        tabIndex: Int,
        editCount: Int,
        duration: Float,
        captureYCoordinate: Int,
        picNums: Int,
        textNums: Int,
        isRealCustomMaterial: Boolean,
        headTailTemplateId: Int,
        vipTryTimes: Int,
    ) : this(
        videoCode, name, tempType, desc, tempSource, coverUrl, coverMiniUrl, coverWebpUrl, null, thumPath, originalId,
        categoryName, "", "", lockType, tabIndex, 0, duration, captureYCoordinate, picNums, textNums, false, -1, vipTryTimes
    )

    // 兼容UploadVideo
    fun exchangeFromUploadVideo(uploadVideo: UploadVideo) {
        // Overwrites eleven fields from the record, mapping title to templateName and filePath to
        // outputPath. Every other field keeps its current value, including the template counts and
        // lock type.
        templateId = uploadVideo.templateId
        templateName = uploadVideo.title
        outputPath = uploadVideo.filePath
        userWorkId = uploadVideo.userWorkId
        uploadQiniuTime = uploadVideo.uploadQiniuTime
        qiniuUrl = uploadVideo.qiniuUrl
        sharePicUrl = uploadVideo.sharePicUrl
        sharePath = uploadVideo.sharePath
        originalId = uploadVideo.originalId
        coverUrl = uploadVideo.coverUrl
        videoType = uploadVideo.videoType
    }


}

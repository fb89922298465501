/*
 * Holds the state of a template preview screen. readIntentExtras parses the template info from
 * intent JSON and publishes its private output path. Each export entry point sets exportType and
 * then starts saveFile2Dcim, which copies the private result to a public path on the IO dispatcher
 * and posts true or false. exportInfoJson clones the info with the current exportType, so the
 * export type has to be set before it is read. The tracking helpers forward to AnalyticsTracker
 * and drop events whenever its trackInfo is null.
 */
package com.quaronia.finevideo.module.preview.vm

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AddPreviewNumRequest
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingExportType
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import unnamed.AdFocusedUserRepository
import unnamed.AnalyticsTracker
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.UiHelper

/**
 * 模板预览
 */

class TemplatePreviewVM : ViewModel() {

    /**
     * 导出类型
     */
    var exportType = FaceMakingExportType.STORE_TO_DCIM

    /**
     * 输出文件地址
     */
    private val pathLiveData = MutableLiveData<String>()
    /**
     * Writers use postValue, so background coroutines can update this while observers receive
     * values on the main thread.
     */
    val outputPath: LiveData<String> get() = pathLiveData

    /**
     * Intent发送过来的数据
     */
    private var infoJson = ""

    private val toastLiveData = MutableLiveData<String>()
    val toastMessage: LiveData<String> get() = toastLiveData


    // 事件埋点相关数据
    val pageId = StringDecoder.decode("", "")
    val eventId = StringDecoder.decode("", "")

    /**
     * 判断上个页面是否是模板页面
     */
    var fromTemplate = false

    /**
     * 当前使用的模板
     */
    var faceMakingInfo: FaceMakingInfo? = null
    /**
     * Set from the parsed info, or 4 when parsing produced no info object.
     */
    var lockType: Int = 0
    var busy = false
    var progress = 0.0
    var pendingPath: String? = null

    var shareEnabled = true

    // 分享导出事件
    fun exportShare() {
        // The type is assigned before the copy starts, so later reads of exportInfoJson see SHARE.
        // The tracking call fires immediately and does not wait for the copy.
        exportType = FaceMakingExportType.SHARE
        saveFile2Dcim()
        trackEvent(StringDecoder.decode("", ""))
    }

    /**
     * 保存结果
     */
    private val saveResultLiveData = MutableLiveData<Boolean>()
    val saveResult: LiveData<Boolean> get() = saveResultLiveData

    /**
     * 新用户引导抽转卡奖励文本
     */
    private val cashRewardLiveData = MutableLiveData<String>()
    val cashReward: LiveData<String> get() = cashRewardLiveData

    /**
     * 按导出类型上报事件
     */
    fun dispatchExport() {
        // Only the DCIM and share types report an event; the wallpaper types report nothing here.
        when (exportType) {
            FaceMakingExportType.STORE_TO_DCIM -> {
                trackEvent(StringDecoder.decode("", ""))
            }

            FaceMakingExportType.SHARE -> {
                trackEvent(StringDecoder.decode("", ""))
            }

            else -> {
                // NO-OP
            }
        }
    }

    /**
     * 将文件拷贝到公共目录
     */
    fun saveFile2Dcim(): Job = viewModelScope.launch(Dispatchers.IO) {
        // With no template info the coroutine ends without posting, so saveResult observers get no
        // value at all.
        val publicFaceMakingInfo = faceMakingInfo ?: return@launch
        // A public file that already exists is treated as a successful export, so repeated share
        // or save taps reuse it instead of copying again.
        if (FileUtils.isExists(publicFaceMakingInfo.publicOutputFilePath)) {
            // 说明已经导出过一次了，不需要重复导出
            saveResultLiveData.postValue(true)
            return@launch
        }
        val namePattern =
            if (publicFaceMakingInfo.isVideo) StringDecoder.decode("", "") else StringDecoder.decode("", "")

        val outPutFile = File(publicFaceMakingInfo.privateOutputFilePath)
        // 拷贝前先清理缓存目录
        clearCache()
        val outputFileName = FileUtils.buildPublicPath(namePattern)
        try {
            FileUtils.copyFile(outPutFile, outputFileName)
            UiHelper.notifyMediaScan(outputFileName)

            // Recording the public path lets the existence check above skip the copy on the next
            // export.
            publicFaceMakingInfo.publicOutputFilePath = outputFileName
            saveResultLiveData.postValue(true)

        } catch (e: Exception) {
            e.printStackTrace()
            saveResultLiveData.postValue(false)
        }
    }

    fun readIntentExtras(intent: Intent) {
        // Any exception posts a toast. Fields assigned before the failing step keep their new
        // values.
        try {
            infoJson = intent.getStringExtra(StringDecoder.decode("", "")).orEmpty()
            fromTemplate =
                intent.getBooleanExtra(StringDecoder.decode("", ""), false)
            faceMakingInfo = Gson().fromJson(infoJson, FaceMakingInfo::class.java)
            // A null result from Gson leaves faceMakingInfo null, and lockType falls back to 4.
            lockType = faceMakingInfo?.lockType ?: 4
            freeUseDisabled = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
            publishPathToLiveData()
        } catch (e: Exception) {
            e.printStackTrace()
            toastLiveData.postValue(StringDecoder.decode("", ""))
        }
    }

    /**
     * 导出至DCIM目录
     */
    fun exportToDcim() {
        exportType = FaceMakingExportType.STORE_TO_DCIM
        saveFile2Dcim()
        trackEvent(StringDecoder.decode("", ""))
    }

    /**
     * This is recomputed on each read. It returns an empty string, and posts a toast when the
     * clone or serialization throws, if no info is loaded.
     */
    val exportInfoJson: String
        get() {
            val publicFaceMakingInfo = faceMakingInfo ?: return ""
            return try {
                val cloneInfo =
                    publicFaceMakingInfo.clone(exportType, publicFaceMakingInfo.hasWatermark)
                Gson().toJson(cloneInfo)
            } catch (e: Exception) {
                e.printStackTrace()
                toastLiveData.postValue(StringDecoder.decode("", ""))
                ""
            }
        }

    /*
    * 设置为壁纸
     */
    fun exportSetWallpaper() {
        exportType = FaceMakingExportType.SET_WALLPAPER
        saveFile2Dcim()
    }

    /**
     * 通过预览设置为壁纸
     */
    fun exportSetWallpaperPreview() {
        exportType = FaceMakingExportType.SET_WALLPAPER_THOUGH_PREVIEW
        saveFile2Dcim()
    }

    /**
     * 是否有免费使用的素材机会
     */
    fun isFreeMaterialAvailable(): Boolean {
        // Free use needs a positive freeUseMaterial count (a missing config counts as 0),
        // exportLocked false and freeUseDisabled false. For example, a count of 2 with both flags
        // false gives true, while a count of 0 gives false.
        return (AdFocusedUserRepository.getCachedWheelConfig()?.freeUseMaterial ?: 0) > 0 && !exportLocked && !freeUseDisabled
    }

    /**
     * Filled only by readIntentExtras, and false until that runs.
     */
    private var freeUseDisabled = false

    fun getPrivateOutputFilePath(): String {
        return faceMakingInfo?.privateOutputFilePath ?: ""
    }

    fun getPublicOutputFilePath(): String {
        return faceMakingInfo?.publicOutputFilePath ?: ""
    }

    /**
     * Publishes the private result path, not the public copy, and does nothing while the info is
     * null.
     */
    fun publishPathToLiveData() {
        faceMakingInfo?.let {
            pathLiveData.postValue(it.privateOutputFilePath)
        }
    }

    /**
     * 新用户引导的抽转卡
     */
    fun checkNewUserCashReward() {
        // The reward is requested only when a cached config exists and its materialCashStatus is
        // 0. A null reward text is logged instead of being posted.
        val config = NewUserCashActivityMgr.getCachedConfig() ?: return
        if (config.materialCashStatus == 0) {
            viewModelScope.launch {
                val rewardText =
                    NewUserCashActivityMgr.requestReward(NewUserCashRewardType.TEMPLATE_MAKE)
                if (rewardText != null) {
                    cashRewardLiveData.postValue(rewardText)
                } else {
                    EventTracker.log(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                }
            }
        }
    }

    /**
     * 是否能保存草稿
     */
    var saveEnabled = true

    /**
     * Also blocks free material use in isFreeMaterialAvailable.
     */
    var exportLocked = false

    /**
     * 页面是否在前台
     */
    var pageVisible = false

    /**
     * 页面曝光
     */
    fun trackPageExposure() {
        AnalyticsTracker.trackPageShow(pageId)
    }

    /**
     * 页面埋点
     */
    fun trackPageEvent(eventName: String) {
        AnalyticsTracker.trackPageClick(
            eventId,
            eventName,
            null,
            "",
            AnalyticsTracker.trackInfo
        )
    }

    /**
     * 事件埋点
     */
    fun trackEvent(eventName: String, extraParams: String = "") {
        AnalyticsTracker.trackInfo?.let { trackInfo ->
            AnalyticsTracker.track(eventName, trackInfo, extraParams)
        }
    }

    /**
     * callerFrom is passed as the extra parameter of a fixed event.
     */
    fun trackEventWithInfo(
        callerFrom: String
    ) {
        AnalyticsTracker.trackInfo?.let { trackInfo ->
            AnalyticsTracker.track(
                StringDecoder.decode("", ""),
                trackInfo,
                callerFrom
            )
        }
    }

    /**
     * 请求增加素材预览曝光数
     */
    fun addExposureNum(): Job = viewModelScope.launch(Dispatchers.IO) {
        // No request is sent until template info has been loaded.
        faceMakingInfo?.let {
            RetrofitHelper.request(
                StringDecoder.decode("", ""), AddPreviewNumRequest(it.templateId)
            )
        }
    }

    /**
     * Deletes the whole cache directory. saveFile2Dcim calls this on an IO thread.
     */
    fun clearCache() {
        FileUtils.deleteDir(FileUtils.getCacheDirPath())
    }
}

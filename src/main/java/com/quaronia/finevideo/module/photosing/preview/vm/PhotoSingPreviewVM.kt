/*
 * Backs the photo-sing preview screen. readIntentExtras must run first: it parses a FaceMakingInfo
 * from the launching Intent, and most other calls do nothing while that info is null. Export
 * actions first set exportType and then call saveToDcim, which copies the private output file to a
 * public path on the IO dispatcher. exportToPublic later serializes the info with that same
 * exportType for CompletedActivity. Results reach the UI through LiveData and are posted with
 * postValue, so posting from background coroutines is allowed.
 */
package com.quaronia.finevideo.module.photosing.preview.vm

import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AddPreviewNumRequest
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingExportType
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.utils.FileUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import unnamed.AdFocusedUserRepository
import unnamed.AnalyticsTracker
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.TempCleaner
import unnamed.UiHelper

class PhotoSingPreviewVM : ViewModel() {
    // 解锁类型
    var lockType = 0
    var fromEditor = false
    /**
     * Read from the Intent; while true, isFreeUseAvailable returns false.
     */
    private var isPreviewMode = false
    /**
     * Nothing here sets this. It only blocks free use while true.
     */
    var exporting = false
    var playing = false
    private val _privatePathLiveData = MutableLiveData<String>()
    val privatePathLiveData: LiveData<String> get() = _privatePathLiveData
    var faceMakingInfo: FaceMakingInfo? = null

    val primaryTag = StringDecoder.decode("", "")
    val secondaryTag = StringDecoder.decode("", "")

    private val _messageLiveData = MutableLiveData<String>()
    val messageLiveData: LiveData<String> get() = _messageLiveData
    private val _saveResultLiveData = MutableLiveData<Boolean>()
    val saveResultLiveData: LiveData<Boolean> get() = _saveResultLiveData

    /**
     * 导出类型
     */
    var exportType: FaceMakingExportType = FaceMakingExportType.STORE_TO_DCIM

    var enabled = true

    /**
     * Holds the raw Intent JSON. exportInfoJson declares a local with the same name and never
     * reads this field.
     */
    private var infoJson: String = ""

    /**
     * 新人现金奖励结果
     */
    private val _cashDialogLiveData = MutableLiveData<String>()
    val cashDialogLiveData: LiveData<String> get() = _cashDialogLiveData

    /**
     * Sends the template id in a request on IO and ignores the result. If no info has been parsed,
     * nothing is sent.
     */
    fun addPreviewExposure(): Job = viewModelScope.launch(Dispatchers.IO) {
        faceMakingInfo?.let {
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                AddPreviewNumRequest(it.templateId)
            )
        }
    }

    /**
     * 删除输出目录下得所有文件
     */
    fun clearOutputDirectory() {
        FileUtils.clearDirectory(FileUtils.outputDirectory())
    }

    /**
     * 保存到系统相册
     */
    fun saveToDcim(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            faceMakingInfo?.let {
                // If a public copy already exists, it reports success without copying again, so
                // repeated export actions reuse the first copy.
                if (FileUtils.isExists(it.publicOutputFilePath)) {
                    _saveResultLiveData.postValue(true)
                    return@let
                }

                val prefix = if (it.isVideo) StringDecoder.decode("", "") else StringDecoder.decode("", "")
                val privatePath = File(it.privateOutputFilePath)
                // Empties the output directory before the new public path is built.
                clearOutputDirectory()
                val publicPath = FileUtils.buildPublicPath(prefix)
                try {
                    FileUtils.copyFile(privatePath, publicPath)
                    UiHelper.notifyMediaScan(publicPath)
                    // The path is stored only after the copy and the media scan both succeed.
                    // isPublicFileExists and later JSON exports see it from then on.
                    it.publicOutputFilePath = publicPath
                    _saveResultLiveData.postValue(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On failure the public path stays unchanged, so the next export action tries
                    // the copy again.
                    _saveResultLiveData.postValue(false)
                }
            }
        }
    }

    /**
     * 获取公共路径
     */
    fun getPublicOutputPath() = faceMakingInfo?.publicOutputFilePath ?: ""

    /**
     * 获取私有路径
     */
    fun getPrivateOutputPath() = faceMakingInfo?.privateOutputFilePath ?: ""

    /**
     * 检查公共路径文件是否存在
     */
    fun isPublicFileExists() =
        if (getPublicOutputPath().isEmpty()) false else FileUtils.isExists(
            getPublicOutputPath()
        )

    /**
     * 生成导出信息JSON
     */
    fun exportInfoJson(): String {
        // This local shadows the field. The method returns it unchanged when info is null or when
        // clone or serialization throws.
        var infoJson = ""
        try {
            // The clone carries the exportType set by the last export action, so set the type
            // before calling this.
            faceMakingInfo?.let {
                infoJson = Gson().toJson(
                    it.clone(
                        exportType,
                        it.hasWatermark
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            _messageLiveData.postValue(StringDecoder.decode("", ""))
        }
        return infoJson
    }

    fun readIntentExtras(intent: Intent) {
        try {
            infoJson = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
            fromEditor = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
            // Gson returns null for an empty or missing extra, and that leaves every
            // info-dependent method idle.
            faceMakingInfo = Gson().fromJson(
                infoJson,
                FaceMakingInfo::class.java
            )
            // Without parsed info, lockType falls back to 4.
            lockType = faceMakingInfo?.lockType ?: 4

            isPreviewMode = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
            // Runs after parsing so observers get the private path as soon as extras are read.
            publishPrivatePath()
        } catch (e: Exception) {
            e.printStackTrace()
            _messageLiveData.postValue(StringDecoder.decode("", ""))
        }
    }

    fun reportEvent(
        action: String,
        extraTrackParams: String = ""
    ) {
        // Skipped entirely when no trackInfo is cached.
        AnalyticsTracker.trackInfo?.let {
            AnalyticsTracker.trackEffectEvent(
                action,
                it,
                extraTrackParams
            )
        }
    }

    /**
     * 设置为壁纸
     */
    fun setAsWallpaper() {
        exportType = FaceMakingExportType.SET_WALLPAPER
        saveToDcim()
    }

    /**
     * 存储到相册
     */
    fun exportToDcim() {
        exportType = FaceMakingExportType.STORE_TO_DCIM
        saveToDcim()
        reportEvent(StringDecoder.decode("", ""))
    }

    /**
     * 通过预览设置为壁纸
     */
    fun setAsWallpaperWithoutPreview() {
        exportType = FaceMakingExportType.SET_WALLPAPER_THOUGH_PREVIEW
        saveToDcim()
    }

    /**
     * 分享文件
     */
    fun shareFile() {
        exportType = FaceMakingExportType.SHARE
        saveToDcim()
        reportEvent(StringDecoder.decode("", ""))
    }

    fun trackWithSecondaryTag(tag: String) {
        AnalyticsTracker.trackPageClick(
            secondaryTag,
            tag,
            null,
            "",
            AnalyticsTracker.trackInfo
        )
    }

    fun isFreeUseAvailable(): Boolean {
        // Free use needs a cached freeUseMaterial above zero, with no export running and not in
        // preview mode. For example, freeUseMaterial 2, exporting false and isPreviewMode false
        // gives true. A missing config counts as 0 and gives false.
        return (AdFocusedUserRepository.getCachedWheelConfig()?.freeUseMaterial ?: 0) > 0
                && !exporting && !isPreviewMode
    }

    /**
     * 检查是否需要弹出新人现金奖励弹窗
     */
    fun checkNewUserCashDialog() {
        val config = NewUserCashActivityMgr.getCachedConfig() ?: return
        // The reward is requested only when materialCashStatus is 0. requestReward runs inside
        // viewModelScope, so it is cancelled with the ViewModel.
        if (config.materialCashStatus == 0) {
            viewModelScope.launch {
                NewUserCashActivityMgr.requestReward(
                    NewUserCashRewardType.TEMPLATE_MAKE
                )?.let {
                    // A non-null reward is posted for the dialog. A null one is logged as an error
                    // instead.
                    _cashDialogLiveData.postValue(it)
                } ?: kotlin.run {
                    EventTracker.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            }
        }
    }

    fun cleanupTemp() {
        TempCleaner.clean()
    }

    fun publishPrivatePath() {
        faceMakingInfo?.let {
            // Nothing is posted while info is null, so observers see no value until parsing
            // succeeds.
            _privatePathLiveData.postValue(it.privateOutputFilePath)
        }
    }

    fun trackAction(page: String) {
        AnalyticsTracker.trackInfo?.also {
            AnalyticsTracker.trackVideoEffect(StringDecoder.decode("", ""), page, it)
        }
    }

    /**
     * 记录导出事件并打开完成页
     */
    fun exportToPublic(action: String) {
        reportEvent(action)
        // The event is reported first. If there is no top activity, the method stops there and no
        // completed page opens.
        val activity = ActivityUtils.getTopActivity() ?: return
        CompletedActivity.start(activity, exportInfoJson(), fromEditor)
        // Finishes the activity that launched CompletedActivity, so back navigation does not
        // return to it.
        activity.finish()
    }
}

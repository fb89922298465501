/*
 * Prepares a captured photo and validates it with a remote face-detection service, publishing each
 * outcome through LiveData. compressFile has to succeed first, because it sets imagePath, which
 * checkAIFaceValid then reads. checkAIFaceValid base64-encodes the file and sends it to
 * TCNetHelper.detectFace. It then logs one analytics event per detected face and, if saveHistory
 * is set, records the image in a local table trimmed to five rows. All work runs on the IO
 * dispatcher, so results are delivered with postValue.
 */
package com.quaronia.finevideo.module.camera.vm

import android.net.Uri
import android.os.Environment
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.detectface.FaceAttributesInfo
import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.CommonResult
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import top.zibin.luban.Luban
import unnamed.AnalyticsTracker
import unnamed.LocalFace
import unnamed.StringDecoder

class FaceCameraVM : ViewModel() {

    /**
     * Mutable backing values, exposed read-only through compressResult and faceResult below.
     */
    private val compressResultData = MutableLiveData<Boolean>()

    private val faceResultData = MutableLiveData<CommonResult>()

    val compressResult = compressResultData as LiveData<Boolean>

    val faceResult = faceResultData as LiveData<CommonResult>

    /**
     * Set only after a successful compression; the history insert in checkAIFaceValid asserts that
     * it is non-null.
     */
    var imagePath: String? = null

    /**
     * Re-evaluated on every read, and creates the directory if it is missing.
     */
    private val saveDir: String
        get() {
            val dir = File(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES), StringDecoder.decode("", ""))
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir.absolutePath
        }

    /**
     * Luban's get() compresses synchronously, so it runs on the IO dispatcher. Only the first
     * output file is used, and a null first entry posts nothing.
     */
    fun compressFile(file: File) = viewModelScope.launch(Dispatchers.IO) {
        val dir = saveDir
        val list = try {
            Luban.with(Utils.getApp())
                .setTargetDir(dir)
                .load(file)
                .get()
        } catch (e: IOException) {
            e.printStackTrace()
            // Mapping the failure to an empty list sends it down the branch that posts false.
            emptyList()
        }
        if (list.isNotEmpty()) {
            try {
                val files = list[0]
                if (files != null) {
                    imagePath = Uri.fromFile(files).path
                    compressResultData.postValue(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                compressResultData.postValue(false)
            }
        } else {
            compressResultData.postValue(false)
        }
    }

    var faceCheckEnabled = true

    var saveHistory = true

    /**
     * Posts CommonResult(true) whenever the response has no error, including when faceInfos is
     * null or empty.
     */
    fun checkAIFaceValid() = viewModelScope.launch(Dispatchers.IO) {
        val imagePathFile = FileUtils.getFileByPath(imagePath)
        val base64 = Base64.encodeToString(imagePathFile.readBytes(), Base64.NO_WRAP)
        val response = TCNetHelper.detectFace(base64)
        val response1 = response.response
        val error = response1.error
        if (error == null) {
            response1.faceInfos?.let {
                if (it.isNotEmpty()) {
                    val faceAttributesInfos = mutableListOf<FaceAttributesInfo>()
                    for (info in it) {
                        // Faces without attribute data are skipped, so the tracked list can be
                        // shorter than faceInfos.
                        if (info.faceAttributesInfo != null) {
                            faceAttributesInfos.add(info.faceAttributesInfo!!)
                        }
                    }
                    trackFaceAttributes(faceAttributesInfos)
                    if (saveHistory) {
                        // 更新本地数据库，保存最近5条
                        val faceDao = NiceDatabase.instance().localFaceDao()
                        faceDao.insert(LocalFace(path = imagePath!!, createTime = System.currentTimeMillis()))
                        val count = faceDao.count()
                        // Example: with 7 rows, takeLast(2) deletes the two entries at the end of
                        // getAllOrdered's order, leaving 5.
                        if (count > 5) {
                            val items =
                                faceDao.getAllOrdered().takeLast(count - 5)
                            faceDao.deleteList(items)
                        }
                    }
                }
            }
            faceResultData.postValue(CommonResult(true))
        } else {
            faceResultData.postValue(CommonResult(false, response1.error!!.message))

        }
    }

    /**
     * Sends one event per face, each carrying that face's age, a label chosen by the gender value
     * and the total face count.
     */
    private fun trackFaceAttributes(faceAttributesInfos: MutableList<FaceAttributesInfo>) {
        for (faceAttributesInfo in faceAttributesInfos) {
            AnalyticsTracker.trackFaceBeauty(
                StringDecoder.decode("", ""),
                VideoEffectTrackInfo(4, "", "", StringDecoder.decode("", ""), StringDecoder.decode("", ""), ""),
                null,
                null,
                faceAttributesInfo.age,
                if (faceAttributesInfo.gender >= 50) {
                    StringDecoder.decode("", "")
                } else {
                    StringDecoder.decode("", "")
                },
                faceAttributesInfos.size
            )
        }

    }
}

/*
 * Holds home-page state. Creating the view model starts a home-info request on the IO dispatcher,
 * and its HomeInfoCallback posts the response into homeInfoLiveData. The trailing block passed to
 * the request posts null instead. Two helpers turn a banner's redirect JSON into either one string
 * field or a SpecialEffectTopBannerRedirectInfo object, and each falls back to a default value
 * rather than throwing.
 */
package com.quaronia.finevideo.module.main.play_ways.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerRedirectInfo
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ChannelConfig
import unnamed.EventTracker
import unnamed.StringDecoder
import kotlinx.coroutines.Dispatchers

class PlayWaysVM : ViewModel() {

    val logTag = StringDecoder.decode("", "")
    val homeInfoLiveData = MutableLiveData<HomeResponse?>()

    /**
     * Runs on construction, so every new instance sends one request. Observers that attach later
     * still receive the last value posted to the LiveData.
     */
    init {
        getHomeInfo()
    }

    /**
     * 从 redirect JSON 字符串中提取指定字段，解析失败时返回空字符串。
     */
    fun extractRedirectUrl(redirectJson: String?): String {
        return try {
            // A null input becomes an empty string, which JSONObject rejects, so null input ends
            // in the catch and returns an empty result.
            val jsonObject = JSONObject(redirectJson ?: "")
            // getString throws when the key is absent, which also leads to the catch block.
            jsonObject.getString(StringDecoder.decode("", ""))
        } catch (e: Exception) {
            e.printStackTrace()
            // Only debug builds log the raw input; other builds just return the empty string.
            if (ChannelConfig.isDebugBuild()) {
                EventTracker.log(logTag, 
                    StringDecoder.decode(
                        "", 
                        ""
                    ) + redirectJson + StringDecoder.decode(
                        "", 
                        ""
                    )
                )
            }
            ""
        }
    }

    /**
     * 获取主页信息
     */
    fun getHomeInfo() = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(
            StringDecoder.decode(
                "", 
                ""
            ), BaseRequestData(), HomeInfoCallback(this@PlayWaysVM)
        ) {
            // Sets homeInfoLiveData to null, so observers get an empty value instead of keeping
            // the previous data.
            homeInfoLiveData.postValue(null)
        }
    }

    /**
     * 解析顶图 banner 的 redirect JSON 字符串为结构化数据。
     */
    fun parseTopBannerRedirect(redirectJson: String): SpecialEffectTopBannerRedirectInfo? {
        return try {
            // Malformed JSON throws and maps to null; a null or empty input also gives null from
            // Gson without throwing.
            Gson().fromJson(redirectJson, SpecialEffectTopBannerRedirectInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }
}

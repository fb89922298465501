/*
 * Fetches the special-effects response once, caches it in response, and publishes it through
 * videoShowLiveData. getVideoShowList runs on the IO dispatcher and requests only when forced or
 * when nothing is cached. A successful result sets response and classNames, posts the data, then
 * replays any classify lookup that arrived before the data existed. locateClassify turns a
 * SpecialEffectState's classifyId into a position in classifyList and posts it on
 * selectedIndexLiveData; if no data is loaded yet, the state is parked in pendingRequest.
 * consumeStoredFlag reads a preference boolean once per ViewModel instance.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ApiSubscriber
import unnamed.PreferenceHelper
import unnamed.SpecialEffectState
import unnamed.StringDecoder

class VideoShowVM : ViewModel() {
    var response: SpecialEffectsResponse? = null
    var currentIndex: Int = 0
    private val responseLiveData = UnPeekLiveData<SpecialEffectsResponse>()
    /**
     * Read-only view of responseLiveData for observers, and only this class posts to it; after a
     * failed request it receives null.
     */
    val videoShowLiveData: ProtectedUnPeekLiveData<SpecialEffectsResponse>
        get() = responseLiveData

    var classNames: List<String> = emptyList()

    // Request kept until the classify list has been loaded
    var pendingRequest: SpecialEffectState? = null
    /**
     * Starts at -1, meaning nothing is selected yet; afterwards it only receives indices that were
     * found in classifyList.
     */
    val selectedIndexLiveData = UnPeekLiveData(-1)
    var storedFlag: Boolean? = null

    fun locateClassify(state: SpecialEffectState) {
        // Copies the mutable property into a local so that the null check holds for the rest of
        // the method.
        val response = response
        if (response == null) {
            pendingRequest = state
            return
        }
        // Example: classifyList ids [a, b, c] and state.classifyId b give index 1, which is
        // posted. An unknown id posts nothing but still clears pendingRequest.
        val index = response.classifyList.indexOfFirst { bean ->
            bean.id == state.classifyId
        }
        if (index != -1) {
            selectedIndexLiveData.postValue(index)
        }
        pendingRequest = null
    }

    private fun replayPendingRequest() {
        pendingRequest?.let {
            locateClassify(it)
            pendingRequest = null
        }
    }

    // Returns the stored flag once read from preferences, then clears it there
    fun consumeStoredFlag(): Boolean {
        storedFlag?.let {
            return it
        }
        val sp = PreferenceHelper
        // The first call reads the preference with a default of true, then stores false. A later
        // new instance therefore reads false, while this instance keeps returning its cached
        // value.
        storedFlag = sp.getBoolean(StringDecoder.decode("", ""), true)
        sp.putBoolean(StringDecoder.decode("", ""), false)
        return storedFlag!!
    }

    fun getVideoShowList(forceRefresh: Boolean = false): Job =
        viewModelScope.launch(Dispatchers.IO) {
            // When data is cached, it is posted again instead of being fetched, unless
            // forceRefresh is set.
            if (forceRefresh || response == null) {
                RetrofitHelper.request(
                    StringDecoder.decode("", ""),
                    BaseRequestData(),
                    object : ApiSubscriber<HttpResult<SpecialEffectsResponse?>>() {
                        override fun onSuccess(result: HttpResult<SpecialEffectsResponse?>) {
                            response = result.data
                            classNames = response?.classifyList?.map { it.name } ?: emptyList()
                            responseLiveData.postValue(result.data)
                            // The replay runs after response is assigned, so locateClassify finds
                            // data instead of parking the request again.
                            replayPendingRequest()
                        }
                    },
                    { _ ->
                        response = null
                        classNames = emptyList()
                        responseLiveData.postValue(null)
                    }
                )
            } else {
                responseLiveData.postValue(response)
            }
        }
}

/*
 * Fetches classification items for an action type and an optional classifyId, then publishes the
 * result. On success, templateItems is replaced with a filtered copy, while classifyLiveData gets
 * the full unfiltered list. On failure, classifyLiveData gets an empty list.
 */
package com.quaronia.finevideo.module.main.template.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.ApiSubscriber
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import unnamed.StringDecoder
import kotlinx.coroutines.launch

class TemplateListVM : ViewModel() {


    private val classifyLiveData = MutableLiveData<List<AIEffectClassifyInfoItem>>()

    fun getClassifyLiveData(): MutableLiveData<List<AIEffectClassifyInfoItem>> {
        return classifyLiveData
    }

    val templateItems = arrayListOf<AIEffectClassifyInfoItem>()

    fun fetchTemplates(actionType: Int, classifyId: String = ""): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                AIEffectClassifyInfoRequest(actionType = actionType, classifyId = classifyId),
                object : ApiSubscriber<HttpResult<List<AIEffectClassifyInfoItem>>>() {
                    override fun onSuccess(t: HttpResult<List<AIEffectClassifyInfoItem>>) {
                        templateItems.clear()
                        // Items whose itemType_2 is 2 are left out of templateItems only. Because
                        // of this, templateItems can be shorter than the list observers receive.
                        templateItems.addAll((t.data ?: emptyList()).filter { it.itemType_2 != 2 })
                        classifyLiveData.postValue(t.data ?: emptyList())
                    }
                },
                {
                    // On failure, templateItems keeps whatever the last successful fetch stored.
                    classifyLiveData.postValue(emptyList())
                }
            )
        }
    }

}

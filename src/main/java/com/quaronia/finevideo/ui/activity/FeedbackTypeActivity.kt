/*
 * Fetches the list of feedback types from the server and hands the one the user taps back to the
 * calling activity. onViewReady binds an adapter over an empty list and starts the request.
 * DictCallback then replaces the adapter data on success. Tapping an item's text sets RESULT_OK
 * with the chosen bean as an extra and finishes the activity. The request's Disposable is kept so
 * onDestroy can cancel it if still pending.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.DictResponse
import com.quaronia.finevideo.http.bean.FeedbackRequestList
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.disposables.Disposable
import unnamed.ApiSubscriber
import unnamed.StringDecoder

class FeedbackTypeActivity : BaseActivity() {
    /**
     * Handle of the in-flight dictionary request, cancelled in onDestroy.
     */
    var request: Disposable? = null

    override fun getLayoutId(): Int = R.layout.activity_feedback_type

    override fun onViewReady(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_list).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        // The adapter starts empty, and rows appear only when DictCallback calls setNewData.
        val dictList = ArrayList<DictResponse.DictListBean>()
        val adapter =
            object : BaseQuickAdapter<DictResponse.DictListBean, BaseViewHolder>(
                R.layout.layout_question_list_item,
                dictList
            ) {
                override fun convert(helper: BaseViewHolder, item: DictResponse.DictListBean?) {
                    helper.setText(R.id.tv_question, item?.value)
                    // Registering the child click on tv_question is what makes the item-child
                    // listener below fire for that text view.
                    helper.addOnClickListener(R.id.tv_question)
                }
            }
        // The request starts before the click listener and binding are set up, which works because
        // the callback only touches the adapter.
        request = RetrofitHelper.request(
            StringDecoder.decode("", ""),
            FeedbackRequestList(),
            DictCallback(adapter)
        )
        adapter.setOnItemChildClickListener { adapter, _, pos ->
            val dictBean = adapter.getItem(pos) as DictResponse.DictListBean
            // The chosen bean travels back in the result intent under the decoded key.
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(StringDecoder.decode("", ""), dictBean)
            })
            this.finish()
        }
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_list))
    }

    /**
     * A nested, not inner, class, so it holds only the adapter and no reference to the activity.
     * On success the whole list is replaced with the response's dictList.
     */
    class DictCallback(private val adapter: BaseQuickAdapter<DictResponse.DictListBean, BaseViewHolder>) :
        ApiSubscriber<HttpResult<DictResponse>>() {
        override fun onSuccess(result: HttpResult<DictResponse>) {
            adapter.setNewData(result.getData().dictList)
        }
    }

    override fun onDestroy() {
        // Disposes only a request that is still active, and before super.onDestroy runs.
        if (request != null && !request!!.isDisposed) {
            request!!.dispose()
        }
        super.onDestroy()
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_feedback_type)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_feedback_type)
    }

    override fun getToolbarTitle(): String? {
        return getString(R.string.title_feedback_type)
    }
}

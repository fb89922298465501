/*
 * Runs the feedback screen: the user picks one type from a list loaded from the server, writes
 * content and a contact, attaches compressed photos, and sends everything through the presenter.
 * The three boolean flags only restyle the commit button; the click handler checks the inputs
 * again on its own. Picked files go through EasyPhoto, then ImageCompressor, then
 * CompressCallback, which adds them to imageItems in front of the fixed add tile. Config responses
 * arriving through HttpDispatcher are copied into preferences. setupTypeList must run before
 * loadFeedbackTypes, because it creates the list that the request fills.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.common.MediaGridInset
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.DictResponse
import com.quaronia.finevideo.http.bean.FeedbackRequest
import com.quaronia.finevideo.http.bean.FeedbackRequestList
import com.quaronia.finevideo.http.bean.FeedbackType
import com.quaronia.finevideo.http.bean.GetConfigResponse
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.ImgFileBeanResponse
import com.quaronia.finevideo.mvp.presenter.PersonEdPresenter
import com.quaronia.finevideo.ui.adapter.FeedBackTypeAdapter
import com.quaronia.finevideo.utils.EasyPhoto
import io.reactivex.disposables.Disposable
import java.io.File
import kotlinx.android.synthetic.main.activity_feedback.*
import org.json.JSONObject
import top.zibin.luban.OnCompressListener
import unnamed.ActivityLauncher
import unnamed.ApiSubscriber
import unnamed.HttpDispatcher
import unnamed.ImageCompressor
import unnamed.GlideImageLoader
import unnamed.PreferenceHelper
import unnamed.RequestTags
import unnamed.DensityUtils2
import unnamed.StringDecoder
import unnamed.UserVipManager

class FeedbackActivity : BaseActivity(), HttpDispatcher.Callback, BaseQuickAdapter.OnItemChildClickListener {
    private var typeSelected = false
    private var contentFilled = false
    private var contactFilled = false
    val presenter by lazy { PersonEdPresenter() }
    private var requestDisposable: Disposable? = null
    private var feedbackTypes: ArrayList<FeedbackType>? = null
    private var typeAdapter: FeedBackTypeAdapter? = null
    private var selectedType: FeedbackType? = null
    private lateinit var imageAdapter: BaseQuickAdapter<ImgFileBeanResponse, BaseViewHolder>
    /**
     * The list starts with a single itemType 2 entry, the add tile, and compressed images are
     * itemType 1. After three picks it reads [img3, img2, img1, add].
     */
    private val imageItems = arrayListOf(ImgFileBeanResponse(2))
    /**
     * Only a result code of 0 shows the toast and closes the screen. Any other code leaves the
     * screen open with no message.
     */
    override fun onHttpResult(requestTag: String, apiResult: IHttpResult<*>) {
        if (apiResult.code == 0) {
            showToast(StringDecoder.decode("", ""))
            finish()
        }
    }

    /**
     * Acts only on the config tag when the action matches and the value is valid JSON. It then
     * copies six fields from it into preferences and refreshes the user. Exceptions are swallowed,
     * so a failure midway keeps the writes that already ran.
     */
    override fun onHttpSuccess(requestTag: String, action: String, result: HttpResult<*>) {
        if (requestTag == RequestTags.getConfigTag()) {
            val response = result.data as GetConfigResponse
            if (isValidJson(response.value) && action == StringDecoder.decode("", "")) {
                try {
                    val values = JSONObject(response.value)
                    PreferenceHelper.put(
                        StringDecoder.decode("", ""),
                        values.optString(StringDecoder.decode("", ""))
                    )
                    PreferenceHelper.put(
                        StringDecoder.decode("", ""),
                        values.optString(StringDecoder.decode("", ""))
                    )
                    PreferenceHelper.put(
                        StringDecoder.decode("", ""),
                        values.optString(StringDecoder.decode("", ""))
                    )
                    PreferenceHelper.put(
                        StringDecoder.decode("", ""),
                        values.optString(StringDecoder.decode("", ""))
                    )
                    PreferenceHelper.put(
                        StringDecoder.decode("", ""),
                        values.optString(StringDecoder.decode("", ""))
                    )
                    PreferenceHelper.put(
                        StringDecoder.decode("", ""),
                        values.optString(StringDecoder.decode("", ""))
                    )
                    AppContext.getInstance().refreshUser()
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * Failures are ignored, so the form stays as it is and nothing is shown.
     */
    override fun onHttpFailed(errorMsg: String) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_feedback)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_feedback)
    }

    override fun getPageName(): String? {
        return StringDecoder.decode("", "")
    }

    /**
     * Step order matters. setupTypeList creates feedbackTypes before loadFeedbackTypes fills it at
     * the end, and imageAdapter is assigned before it is bound to the RecyclerView.
     */
    override fun onViewReady(state: Bundle?) {
        presenter.attachView(this)
        setToolbarTitle(StringDecoder.decode("", ""))
        setupTypeList()
        // This runs before the contact TextWatcher is attached, so setText does not trigger it and
        // the flag is set by hand instead.
        fillContactFromLogin()
        // Four images per row.
        rv_feedback_img.layoutManager = GridLayoutManager(this, 4)
        imageAdapter = object : BaseQuickAdapter<ImgFileBeanResponse, BaseViewHolder>(R.layout.item_feedback_img, imageItems) {
            override fun convert(helper: BaseViewHolder, item: ImgFileBeanResponse?) {
                val activity = this@FeedbackActivity
                helper.addOnClickListener(R.id.iv_img)
                helper.addOnClickListener(R.id.iv_delete)
                val imageView = helper.getView<ImageView>(R.id.iv_img)
                // itemType 2 is the add tile. It never shows a delete icon.
                if (item != null && item.itemType == 2) {
                    // The add tile is visible only while the list holds fewer than 5 entries. With
                    // 4 images plus the tile (size 5) it is hidden, which caps the picks at four.
                    helper.setGone(R.id.iv_img, data.size < 5)
                    helper.setGone(R.id.iv_delete, false)
                    imageView.setImageResource(R.mipmap.ic_feedback_img_add)
                } else {
                    helper.setGone(R.id.iv_delete, true)
                    imageView.visibility = View.VISIBLE
                    // Image entries must carry a file, otherwise `!!` throws here.
                    val file = item?.file!!
                    GlideImageLoader.loadRoundedWithCorners(
                        activity,
                        file.absolutePath,
                        imageView,
                        DensityUtils2.dpToPx(6f),
                        0
                    )
                }
            }
        }
        // Both iv_img and iv_delete are registered as child views. Tapping the picture of an image
        // entry therefore removes it, just like its delete icon, while tapping the add tile opens
        // the picker.
        imageAdapter.setOnItemChildClickListener(
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position -> // 删除或者添加
                val item = adapter.getItem(position) as ImgFileBeanResponse?
                if (item != null) {
                    if (item.itemType == 2) {
                        // 选择照片
                        showPhotoPicker()
                    } else {
                        adapter.remove(position)
                    }
                }
            })
        et_feedback_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter shows the current character count followed by a suffix.
                tv_feedback_textcount.text = et_feedback_content.text.length.toString() + StringDecoder.decode("", "")
                this@FeedbackActivity.contentFilled = !tv_feedback_textcount.text.isEmpty()
                updateCommitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        ed_feedback_contact.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Tracks whether the contact field is non-empty after every edit.
                this@FeedbackActivity.contactFilled = !ed_feedback_contact.text.isEmpty()
                updateCommitButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        imageAdapter.bindToRecyclerView(rv_feedback_img)
        // Checks type, then content, then contact, stopping at the first missing one with its own
        // toast. This happens whatever the button background shows.
        btn_feedback_commit.setOnClickListener {
            if (selectedType == null) {
                showToast(StringDecoder.decode("", ""))
                return@setOnClickListener
            }
            val content = et_feedback_content.text
            if (content.isEmpty()) {
                showToast(StringDecoder.decode("", ""))
                return@setOnClickListener
            }
            if (ed_feedback_contact.text.isEmpty()) {
                showToast(StringDecoder.decode("", ""))
                return@setOnClickListener
            }
            val imgPaths = arrayListOf<String>()
            // Only itemType 1 entries are sent, in display order (newest first). For [img2, img1,
            // add] the paths are img2 then img1.
            for (i in 0 until imageAdapter.data.size) {
                val item = imageAdapter.getItem(i)
                if (item != null && item.itemType == 1) {
                    imgPaths.add(item.file.absolutePath)
                }
            }
            // selectedType is non-null here because of the first check.
            presenter.submitFeedback(
                FeedbackRequest(
                    selectedType!!.code,
                    et_feedback_content.text.toString(),
                    imgPaths.toTypedArray(),
                    ed_feedback_contact.text.toString()
                ))
        }
        loadFeedbackTypes()
    }

    /**
     * Only a non-null phone from the stored login is used to prefill the contact.
     */
    fun fillContactFromLogin() {
        val userInfo: LoginResponse? = UserVipManager.getLoginResponse()
        if (userInfo != null && userInfo.phone != null) {
            ed_feedback_contact.setText(userInfo.phone)
            contactFilled = true
        }
    }

    /**
     * Builds a three-column type grid with dist_6 spacing. The adapter wraps the same
     * feedbackTypes list that loadFeedbackTypes later fills. Child clicks go to this activity's
     * onItemChildClick.
     */
    fun setupTypeList() {
        feedbackTypes = arrayListOf()
        typeAdapter = FeedBackTypeAdapter(feedbackTypes)
        rv_type.layoutManager = GridLayoutManager(this, 3)
        val spacing = resources.getDimensionPixelSize(R.dimen.dist_6)
        rv_type.addItemDecoration(
            MediaGridInset(
                3,
                spacing,
                false
            )
        )
        rv_type.adapter = typeAdapter
        typeAdapter?.setOnItemChildClickListener(this)
    }

    /**
     * Asks for three permissions. Once they are granted, the picker opens through easyPhoto. A
     * denial does nothing.
     */
    fun showPhotoPicker() {
        checkPermissions(
            listOf(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            ),
            StringDecoder.decode("", ""),
            { easyPhoto.viewPhoto(this@FeedbackActivity) },
            { },
            true)
    }

    /**
     * 根据填写情况更新提交按钮背景。
     */
    fun updateCommitButton() {
        // Logs the three flags, then picks the background. The button stays clickable in both
        // states.
        printLog(
            StringDecoder.decode("", "") + typeSelected
                    + StringDecoder.decode("", "") + contentFilled
                    + StringDecoder.decode("", "") + contactFilled
        )
        // The pressed background appears only when a type, content and contact are all present.
        if (typeSelected && contentFilled && contactFilled) {
            btn_feedback_commit.setBackgroundResource(R.mipmap.bg_common_btn_pressed)
        } else {
            btn_feedback_commit.setBackgroundResource(R.mipmap.bg_feedback_normal)
        }
    }

    /**
     * 压缩回调类
     */
    inner class CompressCallback : OnCompressListener {
        /**
         * Start and error are ignored, so an image that fails to compress is never added.
         */
        override fun onStart() {}
        /**
         * Inserting at index 0 keeps the add tile last. Resetting the data rebinds every row, so
         * the tile re-checks the size limit.
         */
        override fun onSuccess(index: Int, file: File) {
            imageItems.add(
                0,
                ImgFileBeanResponse(
                    file,
                    1
                )
            )
            imageAdapter.setNewData(imageItems)
        }

        override fun onError(index: Int, e: Throwable) {}
    }

    /**
     * Created once on first use. Each picked file is compressed, and the result arrives through a
     * new CompressCallback.
     */
    val easyPhoto: EasyPhoto by lazy {
            EasyPhoto()
                .setFileCallback { file -> ImageCompressor.compressImage(this@FeedbackActivity, file.absolutePath, CompressCallback()) }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Also hands the result to ActivityLauncher, after the normal super call.
        ActivityLauncher.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Disposes the type-list request so its callback cannot run after the views are gone.
        requestDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        super.onDestroy()
    }

    /**
     * Single choice: marks the tapped type, clears every other one and remembers it for
     * submission. The whole grid is then redrawn so the old highlight disappears.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position) as FeedbackType
        item.select = true
        typeSelected = true
        // The comparison uses equals, so an entry equal to the tapped one keeps its selection too.
        feedbackTypes?.forEach { type ->
            if (type != item) {
                type.select = false
            }
        }
        selectedType = item
        adapter?.notifyDataSetChanged()
        updateCommitButton()
    }

    fun loadFeedbackTypes() {
        // The Disposable is kept so onDestroy can cancel the request.
        requestDisposable = RetrofitHelper.request(
            StringDecoder.decode("", ""),
            FeedbackRequestList(),
            object : ApiSubscriber<HttpResult<DictResponse>>() {
                override fun onSuccess(result: HttpResult<DictResponse>) {
                    // When data is null the type list stays empty. Entries are appended, so a
                    // second call would duplicate them.
                    if (result.data != null) {
                        // Each dictionary entry becomes a FeedbackType built from its code and
                        // value.
                        result.data?.dictList?.forEach { item ->
                            feedbackTypes?.add(FeedbackType(item.code, item.value))
                        }
                        typeAdapter?.setNewData(feedbackTypes)
                    }
                }
            }
        )
    }
}

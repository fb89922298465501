/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, gender, region and a
 * short description. On start it fills the form from the cached login response, or asks the
 * presenter for a fresh user record, which comes back through onApiResult and is drawn by
 * setHeadValue. A new avatar comes from one of two sources. Camera shots (request 1001) and picked
 * files (1000) go through a crop screen (1002). Album picks made through EasyPhoto are compressed
 * instead. Either way, a worker thread uploads the image to OSS and stores the resulting URL in
 * imageUrl. The shared isEdited flag gates saving and makes close and back ask before discarding.
 * A save that returns code 0 posts event 10002 and finishes.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseMvpActivity
import com.quaronia.finevideo.http.bean.GetConfigResponse
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UpdateUserRequest
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.mvp.model.CityModel
import com.quaronia.finevideo.mvp.model.DistrictModel
import com.quaronia.finevideo.mvp.model.ProvinceModel
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.presenter.PersonEdPresenter
import com.quaronia.finevideo.utils.DialogUtils
import com.quaronia.finevideo.utils.EasyPhoto
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.File
import org.json.JSONObject
import top.zibin.luban.OnCompressListener
import unnamed.CityPickerDialog
import unnamed.Event
import unnamed.EventBus
import unnamed.GlideImageLoader
import unnamed.ImageCompressor
import unnamed.KeyboardUtils
import unnamed.MoreMenuPopup
import unnamed.NetworkUtils
import unnamed.PersonEdContract
import unnamed.PreferenceHelper
import unnamed.RequestTags
import unnamed.StringDecoder
import unnamed.UserVipManager

/**
 * 个人信息编辑
 */
class PersonalEdActivity : BaseMvpActivity(), View.OnClickListener, PersonEdContract.PersonEdView {

    /**
     * Cached user record drawn by setHeadValue; replaced by the user record that arrives in
     * onApiResult.
     */
    private var mLoginResponse: LoginResponse? = null
    /**
     * True only when the user's vip field is positive and an expiry time is present; it is passed
     * on to every avatar load.
     */
    private var isVip = false
    /**
     * Image being worked on: the camera target file, the picked file, or the compressed file. The
     * crop and upload steps read it.
     */
    private var photoFile: File? = null
    /**
     * Avatar URL built in uploadToOss after a successful put; it stays null until then and is sent
     * as is in the update request.
     */
    private var imageUrl: String? = null
    /**
     * Set by each edit path and by a finished upload. Cleared when setHeadValue fills the
     * description, after a successful save, and when the user confirms discarding.
     */
    private var isEdited = false

    /**
     * Menu item last tapped in the avatar popup; its id chooses camera or album once permissions
     * are granted.
     */
    private var clickAvatar : View? = null

    /**
     * Built on first use. Files picked here are compressed and then uploaded directly, without the
     * crop step used by the camera path.
     */
    private val mEasyPhotos by lazy {
        EasyPhoto().setFileCallback { file ->
            ImageCompressor.compressImage(this, file.absolutePath, object : OnCompressListener {
                override fun onStart() {
                }
                // A null or missing compressed file is ignored, so the avatar stays unchanged.
                // uploadToOss makes its put call inline, so it runs on a new thread rather than
                // the main thread.
                override fun onSuccess(index: Int, compressedFile: File?) {
                    if (compressedFile != null && compressedFile.exists()) {
                        photoFile = compressedFile
                        val bucketName: String =
                            PreferenceHelper.getString(StringDecoder.decode("", ""))
                        val fileName: String = FileUtils.getFileName(photoFile!!)
                        val filePath: String = photoFile!!.absolutePath
                        Thread { uploadToOss(bucketName, fileName, filePath) }.start()
                    }
                }
                override fun onError(index: Int, e: Throwable?) {
                }
            })
        }
    }

    /**
     * Region parts chosen in the city picker. They stay null unless the picker is used, so the
     * update request then carries null for them.
     */
    private var cityStr: String? = null
    private var districtStr: String? = null
    private var provinceStr: String? = null

    /**
     * Attached to this view in onViewReady before any request is made through it.
     */
    private val mPresenter by lazy {
        PersonEdPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_person_info

    override fun getSensorEventId(): String? = this.getString(R.string.sensor_event_id_edit_info)

    override fun getSensorTitle(): String? = this.getString(R.string.sensor_title_edit_info)

    override fun getSensorSourceName(): String? = null

    /**
     * Wires the clickable views, attaches the presenter and watches the description, then loads
     * the user data.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.ll_mine_nike).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_mine_sex).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_mine_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_mine_head).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_mine_address).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_mine_ok).setOnClickListener(this)

        // Must come before getUser below, so that the result can reach onApiResult.
        mPresenter.attachView(this)

        setTitleText(StringDecoder.decode("", ""))

        // Any change to the description refreshes the counter and marks the form edited. setText
        // in setHeadValue fires this watcher too, which is why setHeadValue resets isEdited right
        // after.
        findViewById<EditText>(R.id.et_mine_des).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length: Int = findViewById<EditText>(R.id.et_mine_des).getText().length
                // Counter text is the current length followed by a decoded suffix.
                findViewById<TextView>(R.id.tv_mine_number).setText(length.toString() + StringDecoder.decode("", ""))
                isEdited = true
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // With no cached login response nothing is loaded, and the form keeps its layout defaults.
        mLoginResponse = UserVipManager.getLoginResponse()
        if (mLoginResponse != null) {
            // When this check is false the cached response is drawn at once. Otherwise a fresh
            // record is requested, and its result calls setHeadValue from onApiResult.
            if (!NetworkUtils.is2GConnected(AppContext.getInstance())) {
                setHeadValue()
            } else {
                mPresenter.getUser(UserDeRequest(UserVipManager.getUserId()))
            }
        }
    }

    /**
     * Copies mLoginResponse into the views and does nothing when it is null. Fields that are empty
     * leave their views as they were.
     */
    private fun setHeadValue() {
        mLoginResponse?.let {
            // Example: vip = 1 with an empty expiry time gives false, and so does vip = 0 with any
            // expiry.
            isVip = it.vip > 0 && isNotEmptyText(it.vipExpireTime)
            if (isNotEmptyText(it.avatarUrl)) {
                GlideImageLoader.loadEmptyHead(
                    this,
                    it.avatarUrl,
                    findViewById(R.id.iv_mine_head),
                    true,
                    isVip
                )
            } else {
                findViewById<ImageView>(R.id.iv_mine_head).setImageResource(R.mipmap.ic_empty_head)
            }
            // An empty nickname keeps the text already in the view.
            if (!isEmptyText(it.nickname)) {
                findViewById<TextView>(R.id.tv_mine_nike).text = it.nickname
            }

            // Gender code 1 and code 2 each get their own decoded label, and any other code, such
            // as 0, keeps the default label. The save branch maps these labels back to codes by
            // comparing the text.
            var gender = StringDecoder.decode("", "")
            when (it.gender) {
                1 -> {
                    gender = StringDecoder.decode("", "")
                }
                2 -> {
                    gender = StringDecoder.decode("", "")
                }
            }
            findViewById<TextView>(R.id.tv_mine_sex).text = gender

            // Shown only when both province and city are present, joined with no separator.
            // provinceStr and cityStr are not filled from here.
            if (!isEmptyText(it.province) && !isEmptyText(it.city)) {
                findViewById<TextView>(R.id.tv_mine_address).text = "${it.province}${it.city}"
            }

            if (!isEmptyText(it.describe)) {
                findViewById<EditText>(R.id.et_mine_des).setText(it.describe)
                // Undoes the flag the text watcher just set, because this text came from the
                // server and not from the user.
                isEdited = false
            }
        }
    }

    /**
     * Dispatches taps by view id. The tracking call at the end runs for every path except close
     * with pending edits, which tracks itself before returning.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                // Opens the input dialog prefilled with the nickname now shown.
                R.id.ll_mine_nike -> showNickNameDialog(findViewById<TextView>(R.id.tv_mine_nike).text.toString(), it)
                R.id.iv_mine_head -> showAvatarMenu(it)
                R.id.ll_mine_sex -> {
                    // The label is first reset to the default. Positions 0 and 1 then overwrite
                    // it, so any other position leaves the default. The form counts as edited even
                    // if the same choice is picked again.
                    showListDialog(R.array.gender, { dialog3 , position ->
                        findViewById<TextView>(R.id.tv_mine_sex).text = StringDecoder.decode("", "")
                        if (position == 0) {
                            findViewById<TextView>(R.id.tv_mine_sex).text = StringDecoder.decode("", "")
                        }
                        if (position == 1) {
                            findViewById<TextView>(R.id.tv_mine_sex).text = StringDecoder.decode("", "")
                        }
                        isEdited = true
                        SensorsDataAutoTrackHelper.trackDialog(dialog3, position)
                    })
                }

                R.id.tv_mine_address -> {
                    // The picker callback stores the names for the request. The label changes only
                    // when both province and city names are non-null.
                    CityPickerDialog(
                        this
                    ) { province: ProvinceModel, city: CityModel, county: DistrictModel? ->
                        provinceStr = province.name
                        cityStr = city.name
                        // A null county keeps whatever district was stored by an earlier pick.
                        if (county != null) {
                             districtStr = county.name
                        }
                        if (province.name != null && city.name != null) {
                            findViewById<TextView>(R.id.tv_mine_address).setText(province.name + city.name)
                        }
                        isEdited = true
                    }.show()
                }

                R.id.iv_mine_ok -> {
                    // Saving happens only after some edit; otherwise just a toast is shown.
                    if (isEdited) {
                        // sex stays 0 unless the label equals one of the two decoded labels, which
                        // give 1 and 2. These are the same codes that setHeadValue reads.
                        var sex = 0;
                        val sexCur = findViewById<TextView>(R.id.tv_mine_sex).text.toString()
                        if(sexCur==StringDecoder.decode("", "")) {
                            sex = 1;
                        } else if (sexCur==StringDecoder.decode("", "")) {
                            sex = 2;
                        }
                        // Nickname and description are read from the views. imageUrl and the
                        // region fields may still be null when they were never touched. The result
                        // arrives in onApiResult.
                        mPresenter.updateUser(
                            UpdateUserRequest(
                                imageUrl,
                                sex,
                                findViewById<TextView>(R.id.tv_mine_nike).text.toString(),
                                provinceStr,
                                cityStr,
                                districtStr,
                                findViewById<EditText>(R.id.et_mine_des).text.toString()
                            )
                        )
                    } else {
                        toast(StringDecoder.decode("", ""))
                    }
                }
                R.id.iv_mine_close -> {
                    // With pending edits, a dialog is shown and finishing is left to its confirm
                    // button. Tracking is done here because the return skips the final call.
                    if (confirmDiscardIfChanged()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        return
                    }
                    finish()
                }
            }
        }
        // Shared tracking for all other taps, including taps with a null view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 显示选择头像弹框
     */
    private fun showAvatarMenu(anchorView: View) {
        // The popup hands back the tapped menu view, which showPhotoSelector branches on.
        MoreMenuPopup.getInstance().show(this, anchorView) {
            showPhotoSelector(it)
        }
    }

    /**
     * Rejects empty input and input longer than 10 characters with a toast; for example, 11
     * characters fail and 10 pass. Only accepted input updates the label and sets isEdited.
     */
    private fun showNickNameDialog(value : String = "", it: View){
        DialogUtils.showInputDialog(it.context, value, object : DialogUtils.InputCallback {
            override fun onConfirm(input: String?): Boolean {
                if (isEmptyText(input)) {
                        toast(getString(R.string.toast_nickname_can_not_null))
                        return false
                    }
                    if (10 < input!!.length) {
                        toast(getString(R.string.toast_nickname_can_not_more_than8))
                        return false
                    }
                    findViewById<TextView>(R.id.tv_mine_nike).text =input
                    isEdited = true
                return true
            }

            override fun onDismiss() {

            }
        })
    }


    /**
     * Closes the popup and remembers the tapped view, then asks for permissions. The granted
     * callback branches on that view's id, while the denied callback does nothing.
     */
    private fun showPhotoSelector(t :View){
        val options = arrayOf(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        MoreMenuPopup.getInstance().dismiss()
        clickAvatar = t
        checkPermissions(
            options.asList(),
            StringDecoder.decode("", ""),
            {
                when (clickAvatar?.id) {
                    R.id.tv_take_photo -> {
                        // The camera needs a target file, so no camera starts when the external
                        // photo directory is unavailable.
                        val tempFile = createTempPhotoFile()
                        if (tempFile != null) {
                            photoFile = tempFile
                            startCamera(photoFile!!)
                        }
                    }
                    R.id.tv_select_album -> {
                        // The album path goes through EasyPhoto, whose callback compresses and
                        // uploads.
                        mEasyPhotos.takePhoto(this@PersonalEdActivity)
                    }
            }
        },
            {
            },
            true
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(t)
    }

    /**
     * 检查并提示用户未保存的修改
     * @return 如果有未的保存修改，返回true; 否则返回false
     */
    private fun confirmDiscardIfChanged(): Boolean {
        // Returns true as soon as the dialog is shown, so callers must not finish themselves. Only
        // the dialog's confirm button clears isEdited and finishes, and the second button has no
        // listener.
        if (isEdited) {
            showConfirmDialog(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                {
                        dialog,
                        which ->
                    isEdited = false
                    finish()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                },
                StringDecoder.decode("", ""),
                null
            )
            return true
        }
        return false
    }

    /**
     * Back navigation goes through the same check as the close button, so pending edits are not
     * dropped without asking.
     */
    override fun goBack() {
        if (confirmDiscardIfChanged()) {
            return
        }
        super.goBack()
    }

    /**
     * 获取外部存储照片目录
     */
    private fun getExternalPhotoDir(): File? {
        // getExternalFilesDir returns null when shared storage is unavailable, and that null
        // passes through to the caller. The directory is created when missing, and the result of
        // mkdirs is not checked.
        val galleryDir = AppContext.getInstance().getExternalFilesDir(
            StringDecoder.decode("", "")
        )
        if (galleryDir != null && !galleryDir.exists()) {
            galleryDir.mkdirs()
        }
        return galleryDir
    }

    /**
     * 创建临时照片文件
     */
    private fun createTempPhotoFile(): File? {
        val galleryDir = getExternalPhotoDir() ?: return null
        // The current millis sit between a decoded prefix and a decoded suffix, so each shot gets
        // a new file name.
        return File(
            galleryDir,
            StringDecoder.decode("", "")
                    + System.currentTimeMillis()
                    + StringDecoder.decode("", "")
        )
    }

    private fun startCamera(cameraFile: File) {
        // Camera intent with the output Uri of the target file put under a decoded key; the result
        // comes back as request 1001.
        val intent = Intent(StringDecoder.decode("", ""))
        intent.putExtra(
            StringDecoder.decode("", ""),
            toUri(cameraFile)
        )
        startActivityForResult(intent, 1001)
    }

    private fun startAlbum() {
        val intent = Intent(
            StringDecoder.decode("", ""),
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            StringDecoder.decode("", ""))
        startActivityForResult(intent, 1000)
    }

    private fun toUri(file: File): Uri {
        val targetFile = file
        return if (Build.VERSION.SDK_INT >=
            Build.VERSION_CODES.N
        ) {
            FileProvider.getUriForFile(
                AppContext.getInstance(),
                "${AppContext.getInstance().packageName}${StringDecoder.decode("", "")}",
                targetFile
            )
        } else {
            Uri.fromFile(targetFile)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes: 1001 is the camera, 1000 a picked image and 1002 the crop screen.
        when (requestCode) {
            1001 -> {
                // The crop starts whenever the camera target file exists.
                if (photoFile != null && photoFile?.exists() == true) {
                    photoFile?.let {
                        startCrop(it)
                    }
                }
            }

            1000 -> {
                if (resultCode == RESULT_OK && data?.data != null) {
                    val uri = data.data
                    // The picked content Uri is turned into a File. A null or missing file ends
                    // the flow without changes.
                    val file = uri?.let { UriUtils.uri2File(it) }
                    if (file != null && file.exists()) {
                        photoFile = file
                        startCrop(file)
                    }
                }
            }

            1002 -> {
                // After a successful crop, the current photoFile is uploaded on a worker thread,
                // the same way as in the compression path.
                if (resultCode == RESULT_OK && data != null) {
                    if (photoFile != null && photoFile?.exists() == true) {

                        val bucketName: String =
                            PreferenceHelper.getString(StringDecoder.decode("", ""))
                        val fileName: String = FileUtils.getFileName(photoFile!!)
                        val filePath: String = photoFile!!.absolutePath
                        Thread { uploadToOss(bucketName, fileName, filePath) }.start()
                    }
                }
            }
        }
    }

    private fun startCrop(backgroundFile: File) {
        // When no crop intent can be built, neither the crop nor the upload happens.
        val cropIntent = buildCropIntent(backgroundFile) ?: return
        startActivityForResult(
            cropIntent,
            1002
        )
    }

    /**
     * Builds the crop intent for the file's Uri from decoded action, type and extras. Above M (API
     * 23), that is from API 24 on, which matches toUri's switch to content Uris, the receiving app
     * is granted read and write access to that Uri.
     */
    private fun buildCropIntent(backgroundFile: File): Intent? {
        val uri = toCropUri(backgroundFile) ?: return null
        val intent = Intent(StringDecoder.decode("", ""))
        intent.setDataAndType(uri, StringDecoder.decode("", ""))
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }

        intent.putExtra(StringDecoder.decode("", ""), uri)
        intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        intent.putExtra(StringDecoder.decode("", ""), true)
        intent.putExtra(StringDecoder.decode("", ""), 1)
        intent.putExtra(StringDecoder.decode("", ""), 1)
        intent.putExtra(StringDecoder.decode("", ""), false)
        intent.putExtra(StringDecoder.decode("", ""),
            Bitmap.CompressFormat.JPEG.toString())
        return intent
    }

    private fun toCropUri(targetFile: File): Uri? {
        return toUri(targetFile)
    }

    /**
     * Runs on a worker thread. The object name is a decoded prefix, then the current millis, then
     * the extension that FileUtils returns for the path.
     */
    private fun uploadToOss(bucketName: String, fileName: String, filePath: String) {
        val reference = PreferenceHelper.getString(
            StringDecoder.decode("", "")
        )
        val prefix = StringDecoder.decode("", "")
        val suffix: String = FileUtils.getFileExtension(filePath)
        val objectName = "$prefix${System.currentTimeMillis()}$suffix"
        val put = PutObjectRequest(bucketName, objectName, filePath)
        val metadata = ObjectMetadata()
        metadata.setHeader(StringDecoder.decode("", ""),
            StringDecoder.decode("", ""))
        metadata.setHeader(StringDecoder.decode("", ""),
            StringDecoder.decode("", ""))
        put.metadata = metadata
        try {
            // putObject blocks until done, and a missing OSS client makes the method return with
            // nothing changed. An exception is only printed below, leaving imageUrl, isEdited and
            // the avatar as they were.
            AppContext.getInstance().oss?.putObject(put) ?: return
            // The URL joins a decoded start, the bucket, the stored reference and the object name.
            imageUrl = StringDecoder.decode("", "") + bucketName + "" + reference + "" + objectName
            isEdited = true
            // Views may only be touched on the UI thread, so the avatar reload is posted there.
            runOnUiThread { findViewById<ImageView>(R.id.iv_mine_head)?.let { it ->
                GlideImageLoader.loadEmptyHead(
                    this@PersonalEdActivity,
                    imageUrl,
                    it,
                    true,
                    isVip
                )
            } }
        } catch (clientException: Exception) {
            clientException.printStackTrace()
        }

    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard for the focused view whenever the screen leaves the foreground.
        KeyboardUtils.hideKeyboardFromView(this, currentFocus)
    }

    /**
     * Handles two decoded tags. A user record replaces the cache and is drawn only when it is
     * non-null. An update result acts only on code 0, and other codes are ignored here.
     */
    override fun onApiResult(tag: String, result: IHttpResult<*>) {
        if (tag == StringDecoder.decode("", "")) {
            val http = result as HttpResult<*>
            val response = http.data as LoginResponse?
            mLoginResponse = response
            response?.let { setHeadValue() }
        } else if (tag == StringDecoder.decode("", "")) {
            if (result.code == 0) {
                toast(StringDecoder.decode("", ""))
                EventBus.getDefault().post(
                    Event<Any>(10002)
                )
                isEdited = false
                finish()
            }
        }
    }

    /**
     * For the config tag and one decoded key, the value is parsed as JSON, and six fields are
     * copied into preferences under decoded keys, with optString giving an empty string for a
     * missing field. The user is then refreshed. Malformed JSON throws, and the catch swallows it,
     * so nothing is stored; an exception in a later step leaves the earlier writes in place.
     */
    override fun onConfigResult(type: String, key: String, result: HttpResult<*>) {
        if (type == RequestTags.getConfigTag()) {
            // The cast assumes that data is a GetConfigResponse.
            val configResponse = result.data as GetConfigResponse
            if (isNotEmptyText(configResponse.value) && key == StringDecoder.decode("", "")) {
                try {
                    val value = JSONObject(configResponse.value)
                    PreferenceHelper.putString(
                        StringDecoder.decode("", ""),
                        value.optString(StringDecoder.decode("", ""))
                    )
                    PreferenceHelper.putString(
                        StringDecoder.decode("", ""),
                        value.optString(StringDecoder.decode("", ""))
                    )
                    PreferenceHelper.putString(
                        StringDecoder.decode("", ""),
                        value.optString(StringDecoder.decode("", ""))
                    )
                    PreferenceHelper.putString(
                        StringDecoder.decode("", ""),
                        value.optString(StringDecoder.decode("", ""))
                    )
                    PreferenceHelper.putString(
                        StringDecoder.decode("", ""),
                        value.optString(StringDecoder.decode("", ""))
                    )
                    PreferenceHelper.putString(
                        StringDecoder.decode("", ""),
                        value.optString(StringDecoder.decode("", ""))
                    )
                    AppContext.getInstance().refreshUser()
                } catch (ignore: Exception) {
                }
            }
        }
    }
}

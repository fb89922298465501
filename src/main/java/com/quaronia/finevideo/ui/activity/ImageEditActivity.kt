/*
 * Screen for editing an image template. onViewReady reads the title, entry type and template id
 * from the intent, attaches itself to ImageDetailPresenter and requests the template detail; with
 * no id it shows a toast and closes. onResult keeps the detail and loads its cover into
 * ImageEditView with Glide. Tapping the image opens MoreMenuPopup, and picking a replacement opens
 * SelectMaterialActivity. The picked LocalFile comes back in onActivityResult, which resets the
 * view and the rotation before loading it.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.presenter.ImageDetailPresenter
import com.quaronia.finevideo.ui.widget.ImageEditView
import kotlin.jvm.internal.Ref
import unnamed.ImageDetailContract
import unnamed.MoreMenuPopup
import unnamed.StringDecoder

/**
 * 图片模板编辑页：由模板列表或作品页带着模板 id、名称、来源类型、入口类型打开；点图片弹出编辑菜单
 */
class ImageEditActivity : BaseActivity(), ImageDetailContract.View {

    /**
     * lazy creates the presenter on first use, which is the attachView call in onViewReady.
     */
    val templateDetailPresenter: ImageDetailPresenter by lazy { ImageDetailPresenter() }

    var templateDetail: VideoDetailResponse? = null

    /**
     * The default of 1 matches the fallback used when the intent has no entry type.
     */
    var entryType = 1

    /** 编辑次数 */
    var mEditCount = 0

    /** 旋转刻度上次的位置 */
    private val rotateProgress = Ref.IntRef()

    private lateinit var imageEditView: ImageEditView

    override fun getLayoutId(): Int = R.layout.activity_image_edit

    override fun onViewReady(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(StringDecoder.decode("", ""))
        imageEditView = findViewById(R.id.iv_edit)
        // Each tap builds a new EditListener, but all of them share the one rotateProgress.
        imageEditView.setOnClickListener { MoreMenuPopup.getInstance().show(this, it, EditListener(it, this, rotateProgress)) }
        entryType = intent.getIntExtra(StringDecoder.decode("", ""), 1)
        val templateId = intent.getStringExtra(StringDecoder.decode("", ""))
        templateDetailPresenter.attachView(this)
        if (isNotEmpty(templateId)) {
            templateDetailPresenter.getTemplateDetail(templateId!!, intent.getIntExtra(StringDecoder.decode("", ""), 0))
        } else {
            showToast(R.string.toast_template_error)
            finish()
        }
    }

    override fun onResult(messageId: Int, data: HttpResult<out Any?>) {
        // Results with any other message id are ignored.
        if (messageId == ImageDetailContract.MessageCodes.templateDetailCode()) {
            val detail = data.data as VideoDetailResponse
            // A detail without a cover URL is treated as a failure, and the page closes instead of
            // showing an empty editor.
            if (!isNotEmpty(detail.coverUrl)) {
                showToast(R.string.toast_get_template_detail_faild)
                finish()
                return
            }
            templateDetail = detail
            Glide.with(this).load(detail.coverUrl).into(imageEditView)
        }
    }

    /** 编辑菜单里点了图片：从相册换一张 */
    fun onImageViewClick(view: View) {
        MoreMenuPopup.getInstance().dismiss()
        // The replacement is handled in onActivityResult, which accepts only request code 1028.
        SelectMaterialActivity.start(this, 0)
    }

    /** 旋转刻度回到 0 时轻振一下 */
    fun vibrateOnStatic() {
        (getSystemService(VIBRATOR_SERVICE) as? Vibrator)?.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing extra, or one that is not a LocalFile, gives null, and the result is ignored.
        val picked = data?.getSerializableExtra(StringDecoder.decode("", "")) as? LocalFile
        if (requestCode == 1028 && resultCode == Activity.RESULT_OK && picked != null) {
            // mEditCount counts only replacements that were actually accepted.
            mEditCount++
            imageEditView.reset(false)
            // The shared rotation position goes back to 0 along with the view reset, so the next
            // rotation starts from zero.
            rotateProgress.element = 0
            Glide.with(this).load(picked.path).into(imageEditView)
        }
    }

    override fun onDestroy() {
        // The singleton popup is dismissed so it does not outlive this activity's window.
        MoreMenuPopup.getInstance().dismiss()
        super.onDestroy()
    }
}

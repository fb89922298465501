/*
 * Shows a finished image or emoji creation passed in through the launching intent, and lets the
 * user export it, share it, re-edit it, delete it or open a help page. onViewReady reads the
 * intent extras and, for the image entry outside history, runs a daily check that may ask the
 * presenter for data; onResult then stores today's date in preferences so the request is made at
 * most once per day. Export and every share button first go through updateExportPath, which finds
 * the newest matching database record and copies the file to the public share directory only when
 * no usable copy exists yet. The entryType field (1 for image, 2 for emoji) picks analytics names,
 * the edit screen and the WeChat share route.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.presenter.VideoMakeCompletedPresenter
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.utils.FileUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import java.io.File

import org.litepal.LitePal

import unnamed.ActivityNavigator
import unnamed.AnalyticsTracker
import unnamed.EventTracker as AppLogger
import unnamed.GlideImageLoader
import unnamed.RequestCodes as MakeCompletedContract
import unnamed.MoreMenuPopup
import unnamed.PreferenceHelper
import unnamed.ShareHelper
import unnamed.StringDecoder
import unnamed.dp
import unnamed.endsWithSuffix

/**
 * @describe 图片（Emoji表情）制作完成页面
 */
class ImageMakeCompletedActivity : BaseActivity(), View.OnClickListener, MakeCompletedContract.ResultCallback {
    /**
     * Created lazily on first use; onViewReady attaches this activity as its view before any
     * request can be made, so replies reach onResult and onMessage.
     */
    private val completedPresenter by lazy {
        VideoMakeCompletedPresenter()
    }
    /**
     * Assigned in onViewReady and used by shareTo for the platform shares; reading it before
     * onViewReady throws UninitializedPropertyAccessException.
     */
    lateinit var shareApi: UMShareAPI

    /**
     * 素材信息（表情、图片）
     */
    private var localCreation: LocalCreation? = null
    /**
     * Read from an intent extra that defaults to false; it turns off the daily check at start and
     * makes the re-edit menu item open an editor instead of just finishing.
     */
    private var fromHistory = false
    /**
     * Copied from the database record by updateExportPath; when no record matches it keeps its old
     * value, and a null value makes shareTo skip the actual share.
     */
    private var exportPath: String? = null
    /**
     * Set to a decoded marker just before each daily request; onResult compares it with a decoded
     * constant to choose which branch writes today's date.
     */
    private var lastShownDate: String? = null

    /**
     * Read from the intent with default 1 and passed only to trackTemplateFinish.
     */
    private var sourceType = 0

    /**
     * 制作入口（默认图片入口）
     */
    private var entryType = 1

    /**
     * For the emoji entry the launching screen receives RESULT_OK; the image entry leaves the
     * default result before the base back handling runs.
     */
    override fun goBack() {
        if (entryType == 2) {
            setResult(Activity.RESULT_OK)
        }
        super.goBack()
    }

    /**
     * 复制文件到公共目录并发送广播
     */
    private fun saveToPublicFile(filePath: String?): String? {
        // Chooses the suffix of the public copy: one decoded extension when the source path ends
        // with a decoded suffix, another otherwise; a null path takes the else branch.
        val targeType = if (filePath != null && filePath.endsWithSuffix(StringDecoder.decode("", ""))) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        // The name is the current time in milliseconds plus the suffix, so each copy creates a new
        // file in shareDir instead of overwriting an earlier one.
        val publicPath = FileUtils.shareDir + File.separator + System.currentTimeMillis() + targeType
        FileUtils.copyFile(File(filePath), publicPath)
        val uri = Uri.parse(StringDecoder.decode("", "") + publicPath)
        // Broadcasts an intent whose action and URI prefix are decoded constants, carrying the URI
        // of the new public file.
        val intent = Intent(StringDecoder.decode("", ""))
        intent.data = uri
        sendBroadcast(intent)
        // The returned public path is what updateExportPath stores on the record.
        return publicPath
    }

    /**
     * 更新导出路径
     */
    private fun updateExportPath(path: String?) {
        // Works on the row returned by findCreation, not on localCreation, so the intent's copy of
        // the creation keeps its original exportPath.
        val creation = findCreation()
        if (creation != null) {
            // Copies only when no path is stored or its file is gone, so repeated export and share
            // taps reuse one public copy; the empty check runs first, so File is built only from a
            // non-empty path.
            if (isEmptyPath(creation.exportPath) || !File(creation.exportPath).exists()) {
                creation.exportPath = saveToPublicFile(path)
                // Persists the new path through LitePal so a later visit to this page finds the
                // existing copy.
                creation.save()
            }
            exportPath = creation.exportPath
        }
    }

    /**
     * 查询制作记录
     */
    private fun findCreation(): LocalCreation? {
        // Selects LocalCreation rows whose decoded column matches the filePath of the creation
        // from the intent, sorted by a decoded order clause; the first row is used and an empty
        // list gives null.
        val listResult = LitePal.where(StringDecoder.decode("", ""), localCreation?.filePath).order(
            StringDecoder.decode("", "")
        ).find(LocalCreation::class.java)
        return if (listResult.isNotEmpty()) {
            listResult[0]
        } else null
    }

    /**
     * entryType 1 gives the image event id and title; any other value gives the expression ones.
     */
    override fun getSensorEventId(): String? {
        return if (entryType == 1) getString(R.string.sensor_event_id_image_completed) else getString(R.string.sensor_event_id_expression_completed)
    }

    override fun getSensorTitle(): String? {
        return if (entryType == 1) getString(R.string.sensor_title_image_completed) else getString(R.string.sensor_title_expression_completed)
    }

    /**
     * 检查当日记录，非当日时请求数据
     */
    private fun checkDailyRecord() {
        // Today's date in the yyyyMMdd_zh format, compared with the date saved by onResult.
        val targeRecord = DateTimeUtils.format(DateTimeUtils.currentTime(), DateTimeUtils.FormatTimeType.yyyyMMdd_zh)
        val dailyRecord = PreferenceHelper.getValue(StringDecoder.decode("", ""))
        // Three cases: no saved date sends a request, a saved date equal to today only logs, any
        // other date sends a request. For example, a date saved yesterday differs from today's
        // string, so a request goes out; once onResult saves today, a second check on the same day
        // only logs.
        if (TextUtils.isEmpty(dailyRecord)) {
            lastShownDate = StringDecoder.decode("", "")
            completedPresenter.requestData(StringDecoder.decode("", ""))
        } else if (dailyRecord == targeRecord) {
            AppLogger.log(StringDecoder.decode("", "") + targeRecord)
        } else {
            lastShownDate = StringDecoder.decode("", "")
            completedPresenter.requestData(StringDecoder.decode("", ""))
        }
    }

    /**
     * Click listeners are set first; the presenter is attached before checkDailyRecord because
     * that check may call requestData.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.iv_toolbar_more).setOnClickListener(this)
        findViewById<View>(R.id.iv_export).setOnClickListener(this)
        findViewById<View>(R.id.iv_share_wechat).setOnClickListener(this)
        findViewById<View>(R.id.iv_share_pyq).setOnClickListener(this)
        findViewById<View>(R.id.iv_share_qq).setOnClickListener(this)
        findViewById<View>(R.id.iv_share_weibo).setOnClickListener(this)
        findViewById<View>(R.id.iv_share_more).setOnClickListener(this)
        completedPresenter.attachView(this)
        shareApi = UMShareAPI.get(this)
        fromHistory = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        // Missing extras give entryType 1 (image) and sourceType 1.
        entryType = intent.getIntExtra(StringDecoder.decode("", ""), 1)
        sourceType = intent.getIntExtra(StringDecoder.decode("", ""), 1)
        // The creation must be present and non-null; otherwise an error toast is shown and the
        // page finishes.
        if (intent.hasExtra(StringDecoder.decode("", "")) && intent.getSerializableExtra(StringDecoder.decode("", "")) != null) {
            localCreation = intent.getSerializableExtra(StringDecoder.decode("", "")) as LocalCreation?
            if (isNonEmpty(localCreation?.filePath)) {
                // The preview is loaded with 4dp rounded corners only when the creation has a
                // non-empty file path.
                GlideImageLoader.loadRoundedWithCorners(viewContext, localCreation?.filePath, findViewById<ImageView>(R.id.iv_make_completed), 4.0f.dp, 0)
            }
        } else {
            showToastRes(R.string.toast_material_json_error)
            finish()
        }
        //图片入口且非历史作品时检查每日记录
        if (entryType == 1 && !fromHistory) {
            checkDailyRecord()
        }
    }

    /**
     * 分享前检查每日记录
     */
    private fun refreshDailyRecord() {
        // Same three-way decision as checkDailyRecord, but shareTo calls it for every share
        // regardless of entryType or fromHistory, so a share on a new day can send the request
        // from any entry.
        val targeRecord = DateTimeUtils.format(DateTimeUtils.currentTime(), DateTimeUtils.FormatTimeType.yyyyMMdd_zh)
        val dailyRecord = PreferenceHelper.getValue(StringDecoder.decode("", ""))
        if (TextUtils.isEmpty(dailyRecord)) {
            lastShownDate = StringDecoder.decode("", "")
            completedPresenter.requestData(StringDecoder.decode("", ""))
        } else if (dailyRecord == targeRecord) {
            AppLogger.log(StringDecoder.decode("", "") + targeRecord)
        } else {
            lastShownDate = StringDecoder.decode("", "")
            completedPresenter.requestData(StringDecoder.decode("", ""))
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black).statusBarDarkFont(false).statusBarColor(R.color.color_1c1924).fitsSystemWindows(true).init()
    }

    /**
     * Request code 1017 with RESULT_OK goes to the home screen; every other result is passed to
     * UMShareAPI so its share callbacks complete.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1017 && resultCode == Activity.RESULT_OK) {
            ActivityNavigator.navigateHome(this)
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Dispatches by view id; each branch runs its action and then records analytics, with event
     * names chosen by entryType.
     */
    override fun onClick(view: View) {
        when (view.id) {
            //返回
            com.solvimex.effect.R.id.iv_back -> {
                goBack()
                AnalyticsTracker.trackElementClick(
                    if (entryType == 1) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    ""
                )
            }
            //仅分享｜更多
            com.solvimex.effect.R.id.iv_toolbar_more -> {
                // The popup takes three listeners in order: re-edit, delete, and opening
                // SimpleActivity with a decoded extra; each listener dismisses the popup itself.
                MoreMenuPopup.getInstance()
                    .show(this,
                        view,
                        true, View.OnClickListener {
                            MoreMenuPopup.getInstance().dismiss()
                            // Re-edit needs a creation with a template id and a title; from
                            // history it opens ImageEditActivity or EmojiEditActivity according to
                            // entryType, otherwise it only finishes this page. trackTemplateFinish
                            // runs even when these checks fail.
                            if (localCreation != null && isNonEmpty(localCreation?.templateId) && isNonEmpty(localCreation?.title)) {
                                if (fromHistory) {
                                    if (entryType == 1) {
                                        val intent = Intent(this@ImageMakeCompletedActivity, ImageEditActivity::class.java)
                                        intent.putExtra(StringDecoder.decode("", ""), localCreation?.templateId)
                                        intent.putExtra(StringDecoder.decode("", ""), localCreation?.title)
                                        intent.putExtra(StringDecoder.decode("", ""), 3)
                                        intent.putExtra(StringDecoder.decode("", ""), 1)
                                        intent.putExtra(StringDecoder.decode("", ""), localCreation?.categoryName)
                                        intent.putExtra(StringDecoder.decode("", ""), localCreation?.templateIndex)
                                        startPageAnimated(intent, true)
                                    } else if (entryType == 2) {
                                        val intent = Intent(this@ImageMakeCompletedActivity, EmojiEditActivity::class.java)
                                        intent.putExtra(StringDecoder.decode("", ""), localCreation?.templateId)
                                        intent.putExtra(StringDecoder.decode("", ""), localCreation?.title)
                                        intent.putExtra(StringDecoder.decode("", ""), 4)
                                        intent.putExtra(StringDecoder.decode("", ""), 15)
                                        intent.putExtra(StringDecoder.decode("", ""), localCreation?.categoryName)
                                        intent.putExtra(StringDecoder.decode("", ""), localCreation?.templateIndex)
                                        startPageAnimated(intent, true)
                                    }
                                } else {
                                    finish()
                                }
                            }
                            AnalyticsTracker.trackTemplateFinish(localCreation?.templateId,
                                4,
                                localCreation?.title,
                                sourceType)
                            //神策
                        }, View.OnClickListener {
                            // On confirm the record is looked up again, its file deleted and then
                            // its row, the deletion tracked with type 4 for image or 5 for emoji,
                            // and the page finished; when no record is found the dialog closes and
                            // the page stays.
                            showDialog(StringDecoder.decode("", ""), getString(R.string.confirm), DialogInterface.OnClickListener { _, _ ->
                                val creation = findCreation()
                                if (creation != null) {
                                    val title = creation.title
                                    val type = if (entryType == 1) 4 else 5
                                    FileUtils.deleteFile(creation.filePath)
                                    creation.delete()
                                    AnalyticsTracker.trackCreationDelete(creation.templateId, type, title, 2)
                                    finish()
                                }
                            }, getString(R.string.cancel), null)
                            MoreMenuPopup.getInstance().dismiss()
                            AnalyticsTracker.trackElementClick(
                                if (entryType == 1) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), "")
                            //神策
                        }, View.OnClickListener {
                            val target = Intent(this, SimpleActivity::class.java)
                            target.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                            startPage(target)
                            MoreMenuPopup.getInstance().dismiss()
                            AnalyticsTracker.trackElementClick(
                                if (entryType == 1) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), "")
                            //神策
                        })
            }
            //表情导出
            com.solvimex.effect.R.id.iv_export -> {
                // Ensures a public copy exists before the success toast; isExportEmpty reads
                // localCreation.exportPath, the intent's value, which updateExportPath does not
                // change.
                updateExportPath(localCreation?.filePath)
                ToastUtils.showLong(R.string.toast_export_video_success)
                val isExportEmpty = isEmptyPath(localCreation?.exportPath)
                AnalyticsTracker.trackExportResult("", localCreation?.templateId, 4, localCreation?.title, isExportEmpty, true, localCreation?.templateLockType ?: 0)
                //神策 埋点
                AnalyticsTracker.trackElementClick(if (entryType == 1) StringDecoder.decode("", "") else StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
            }
            //社交平台分享
            com.solvimex.effect.R.id.iv_share_wechat-> {
                // Share codes map in shareTo to WEIXIN (2001), WEIXIN_CIRCLE (2002), QQ (2005),
                // SINA (2007) and the system chooser (2008); each share branch tracks with type 4
                // for image or 5 for emoji.
                shareTo(2001)
                AnalyticsTracker.trackTemplateExpose(if (entryType == 1) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    "",
                    localCreation?.templateId,
                    if (entryType == 1) 4 else 5,
                    localCreation?.title,
                    localCreation?.categoryName,
                    2, 1)
                //神策 埋点
            }
            com.solvimex.effect.R.id.iv_share_pyq -> {
                shareTo(2002)
                AnalyticsTracker.trackTemplateExpose(if (entryType == 1) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    "",
                    localCreation?.templateId,
                    if (entryType == 1) 4 else 5,
                    localCreation?.title,
                    localCreation?.categoryName,
                    2, 1)
                //神策 埋点
            }
            com.solvimex.effect.R.id.iv_share_qq -> {
                shareTo(2005)
                AnalyticsTracker.trackTemplateExpose(if (entryType == 1) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    "",
                    localCreation?.templateId,
                    if (entryType == 1) 4 else 5,
                    localCreation?.title,
                    localCreation?.categoryName,
                    2, 1)
                //神策 埋点
            }
            com.solvimex.effect.R.id.iv_share_weibo -> {
                shareTo(2007)
                AnalyticsTracker.trackTemplateExpose(if (entryType == 1) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    "",
                    localCreation?.templateId,
                    if (entryType == 1) 4 else 5,
                    localCreation?.title,
                    localCreation?.categoryName,
                    2, 1)
                //神策 埋点
            }
            com.solvimex.effect.R.id.iv_share_more -> {
                shareTo(2008)
                AnalyticsTracker.trackTemplateExpose(if (entryType == 1) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    "",
                    localCreation?.templateId,
                    if (entryType == 1) 4 else 5,
                    localCreation?.title,
                    localCreation?.categoryName,
                    2, 1)
                //神策 埋点
            }
        }
    }

    /**
     * 分享前先导出到公共目录
     */
    private fun shareTo(shareType: Int) {
        // Exports first so exportPath is filled; every known code then refreshes the daily record
        // and shares only when exportPath is non-null, and an unknown code only exports.
        updateExportPath(localCreation?.filePath)
        when (shareType) {
            2001 -> {
                refreshDailyRecord()
                exportPath?.let {
                    // The emoji entry shares to WeChat through the emoji sharer, using the title
                    // as text or the app name when the title is empty; the image entry uses the
                    // generic file share.
                    if (entryType == 2) {
                        ShareHelper.shareEmojiToWechat(this@ImageMakeCompletedActivity, it, getString(R.string.app_name), if (isEmptyPath(localCreation?.title)) {
                            getString(R.string.app_name)
                        } else {
                            localCreation?.title!!
                        })
                    } else {
                        ShareHelper.shareFileWithMedia(this@ImageMakeCompletedActivity, shareApi, SHARE_MEDIA.WEIXIN, File(it))
                    }
                }
            }
            2002 -> {
                refreshDailyRecord()
                exportPath?.let {
                    ShareHelper.shareFileWithMedia(this@ImageMakeCompletedActivity, shareApi, SHARE_MEDIA.WEIXIN_CIRCLE, File(it))
                }
            }
            2005 -> {
                refreshDailyRecord()
                exportPath?.let {
                    ShareHelper.shareFileWithMedia(this@ImageMakeCompletedActivity, shareApi, SHARE_MEDIA.QQ, File(it))
                }
            }
            2007 -> {
                refreshDailyRecord()
                exportPath?.let {
                    ShareHelper.shareFileWithMedia(this@ImageMakeCompletedActivity, shareApi, SHARE_MEDIA.SINA, File(it))
                }
            }
            2008 -> {
                refreshDailyRecord()
                exportPath?.let {
                    // Hands the file to the system share chooser with the text_share_video label.
                    ShareHelper.shareFileToChooser(this@ImageMakeCompletedActivity, it, getString(R.string.text_share_video))
                }
            }
        }
    }

    /**
     * 作品保存路径提示弹窗
     */
    private fun showFilePathTips() {
        // The dialog uses a custom layout inflated with the application context; its views are
        // found after show, the title follows entryType and the confirm button dismisses it.
        val ab = AlertDialog.Builder(this, R.style.SystemShareTipsDialog)
        val contentView = View.inflate(AppContext.getInstance(), R.layout.dialog_completed_filepath_tips, null)
        ab.setView(contentView)
        ab.setCancelable(true)
        val dialog = ab.create()
        dialog.show()
        val confirm = contentView.findViewById<TextView>(R.id.tv_comfirm)
        val tvTitle = contentView.findViewById<TextView>(com.quaronia.base.R.id.tv_title)
        val tvContent = contentView.findViewById<TextView>(com.quaronia.base.R.id.tv_content)
        tvTitle.text = getString(if (entryType == 1) R.string.text_image_filepath_title else R.string.text_emoji_filepath_title)
        tvContent.text = getString(R.string.text_creation_filepath)
        confirm.setOnClickListener {
            dialog.dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_make_completed
    }

    override fun getToolbarTitle(): String? {
        return null
    }

    /**
     * Completion callbacks from the presenter need no action on this page.
     */
    override fun onFinish() {
    }

    /**
     * Presenter messages are shown as toasts.
     */
    override fun onMessage(message: String) {
        showToast(message)
    }

    /**
     * Only request code 9 is handled, and the result body is not examined. Both branches save
     * today's date under the same decoded key, so checkDailyRecord and refreshDailyRecord send no
     * further request until the date changes; the marker branch also logs the date.
     */
    override fun onResult(requestCode: Int, result: HttpResult<*>) {
        if (requestCode == 9) {
            if (lastShownDate == StringDecoder.decode("", "")) {
                val date = DateTimeUtils.format(DateTimeUtils.currentTime(), DateTimeUtils.FormatTimeType.yyyyMMdd_zh)
                val dailyRecord = StringDecoder.decode("", "")
                PreferenceHelper.putValue(dailyRecord, date)
                AppLogger.log(StringDecoder.decode("", "") + date)
            } else {
                val targeRecord = DateTimeUtils.format(DateTimeUtils.currentTime(), DateTimeUtils.FormatTimeType.yyyyMMdd_zh)
                val dailyRecord = StringDecoder.decode("", "")
                PreferenceHelper.putValue(dailyRecord, targeRecord)
            }
        }
    }
}

/*
 * Sends images, videos, emoji, web pages and mini programs to social apps by three routes:
 * explicit Android share intents, the UMeng ShareAction API, and direct WeChat open SDK requests.
 * The many public entry points are thin wrappers that pick a package and component pair and a MIME
 * type, then funnel into startShareIntent, or pick a SHARE_MEDIA value and funnel into
 * shareImageFile or shareImageUrl. Before sending, each intent-based path checks that the target
 * package is installed, and each ShareAction path asks UMShareAPI.isInstall first. When that check
 * fails, the user sees a short not-installed toast, or a ShareFallback is notified instead. Apart
 * from the string constants fixed when the object is initialised, the object holds no state.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.solvimex.effect.R
import com.quaronia.finevideo.utils.FileUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.Config
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * ShareHelper object providing social media sharing utilities
 * built on the UMeng share SDK and the WeChat open SDK
 */
object ShareHelper {

    /** 把文件 [file] 分享到 [platform]（图片） */
    @JvmStatic
    fun shareFileWithMedia(activity: Activity, api: UMShareAPI, platform: SHARE_MEDIA, file: File) =
        shareImageFile(activity, api, platform, file)
    
    /**
     * Width and height in pixels of the thumbnail built in shareEmojiToWechat; the launcher icon
     * is scaled to 100 by 100 before PNG encoding.
     */
    const val THUMB_SIZE = 100
    
    // MIME types for shared files
    val MIME_TYPE_IMAGE = StringDecoder.decode("", "")
    /**
     * shareVideoIntent and showFileShareChooser use this as the intent type, while
     * shareViaMimeType and shareFileToChooser use MIME_TYPE_IMAGE above.
     */
    val MIME_TYPE_VIDEO = StringDecoder.decode("", "")
    
    // WeChat package names and components
    val PACKAGE_NAME_WECHAT = StringDecoder.decode("", "")
    /**
     * Each package constant is paired with a component class name; startShareIntent addresses the
     * activity by this pair, so both must belong to the same app.
     */
    val COMPONENT_NAME_WECHAT = StringDecoder.decode("", "")
    /**
     * This component shares the WeChat package but is used only by shareEmojiToQq.
     */
    val COMPONENT_NAME_WECHAT_EMOJI = StringDecoder.decode("", "")
    
    // QQ package names and components
    val PACKAGE_NAME_QQ = StringDecoder.decode("", "")
    /**
     * The QQ package is also what launchQq checks and opens.
     */
    val COMPONENT_NAME_QQ = StringDecoder.decode("", "")
    
    // DingTalk package names and components
    val PACKAGE_NAME_DINGTALK = StringDecoder.decode("", "")
    /**
     * The DingTalk package is also what launchDingTalk checks and opens.
     */
    val COMPONENT_NAME_DINGTALK = StringDecoder.decode("", "")
    
    // File share target package and component
    val PACKAGE_NAME_FILE = StringDecoder.decode("", "")
    /**
     * This pair is the target of shareFileToQqChooser for images and shareVideoToQzone for videos.
     */
    val COMPONENT_NAME_FILE = StringDecoder.decode("", "")
    
    // Text share target package and component
    val PACKAGE_NAME_TEXT = StringDecoder.decode("", "")
    /**
     * This pair is the target of shareTextToQqChooser for videos and shareTextToDingtalk for
     * images.
     */
    val COMPONENT_NAME_TEXT = StringDecoder.decode("", "")

    /**
     * Share image file to WeChat
     */
    fun shareFileToWechat(activity: Activity, filePath: String, title: String) {
        shareViaMimeType(activity, filePath, title, PACKAGE_NAME_WECHAT, COMPONENT_NAME_WECHAT)
    }

    /**
     * Share video to WeChat Chooser
     */
    fun shareFileToWechatChooser(activity: Activity, filePath: String, title: String) {
        // Same package and component as shareFileToWechat; only the MIME type differs, set to
        // video.
        shareVideoIntent(activity, filePath, title, PACKAGE_NAME_WECHAT, COMPONENT_NAME_WECHAT)
    }

    /**
     * Share video to QQ
     */
    fun shareFileToNdApp(activity: Activity, filePath: String, title: String) {
        shareVideoIntent(activity, filePath, title, PACKAGE_NAME_QQ, COMPONENT_NAME_QQ)
    }

    /**
     * Share image via the file share target
     */
    fun shareFileToQqChooser(activity: Activity, filePath: String, title: String) {
        shareViaMimeType(activity, filePath, title, PACKAGE_NAME_FILE, COMPONENT_NAME_FILE)
    }

    /**
     * Share video via the file share target
     */
    fun shareVideoToQzone(activity: Activity, filePath: String, title: String) {
        shareVideoIntent(activity, filePath, title, PACKAGE_NAME_FILE, COMPONENT_NAME_FILE)
    }

    /**
     * Share image via MIME type
     */
    fun shareViaMimeType(
        activity: Activity,
        filePath: String,
        title: String,
        packageName: String,
        componentName: String
    ) {
        // Fixes the MIME type to MIME_TYPE_IMAGE; every other argument passes through to
        // startShareIntent unchanged.
        startShareIntent(activity, MIME_TYPE_IMAGE, filePath, title, packageName, componentName)
    }

    /**
     * Share via video intent
     */
    fun shareVideoIntent(
        activity: Activity,
        filePath: String,
        title: String,
        packageName: String,
        componentName: String
    ) {
        // Fixes the MIME type to MIME_TYPE_VIDEO; every other argument passes through to
        // startShareIntent unchanged.
        startShareIntent(activity, MIME_TYPE_VIDEO, filePath, title, packageName, componentName)
    }

    /**
     * Start share intent
     */
    fun startShareIntent(
        activity: Activity,
        mimeType: String,
        filePath: String,
        title: String,
        packageName: String,
        componentName: String
    ) {
        // The install check comes first, so no intent is built for an absent package and the user
        // gets the toast in the else branch instead.
        if (isPackageInstalled(activity, packageName)) {
            // The intent targets one app twice, once by setPackage and once by an explicit
            // ComponentName, so only that component can receive it.
            val intent = Intent(StringDecoder.decode("", "")).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setPackage(packageName)
                type = mimeType
                setComponent(ComponentName(packageName, componentName))
                // The file path becomes a Uri through UriUtils.file2Uri and rides as the single
                // extra.
                putExtra(StringDecoder.decode("", ""), UriUtils.file2Uri(File(filePath)))
            }
            // The chooser shows title as its heading; request code 1014 is what the activity's
            // onActivityResult sees when the chooser returns.
            activity.startActivityForResult(Intent.createChooser(intent, title), 1014)
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Launch WeChat app
     */
    fun launchWeChat(activity: Activity) {
        if (isPackageInstalled(activity, PACKAGE_NAME_WECHAT)) {
            // The installed check runs before the launch-intent lookup, so the package manager is
            // only asked for a package it reports as present.
            activity.startActivity(activity.packageManager.getLaunchIntentForPackage(PACKAGE_NAME_WECHAT))
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Launch QQ app
     */
    fun launchQq(activity: Activity) {
        if (isPackageInstalled(activity, PACKAGE_NAME_QQ)) {
            activity.startActivity(activity.packageManager.getLaunchIntentForPackage(PACKAGE_NAME_QQ))
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Launch DingTalk app
     */
    fun launchDingTalk(activity: Activity) {
        if (isPackageInstalled(activity, PACKAGE_NAME_DINGTALK)) {
            activity.startActivity(activity.packageManager.getLaunchIntentForPackage(PACKAGE_NAME_DINGTALK))
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Share image file to DingTalk
     */
    fun shareFileToDingtalk(activity: Activity, filePath: String, title: String) {
        shareViaMimeType(activity, filePath, title, PACKAGE_NAME_DINGTALK, COMPONENT_NAME_DINGTALK)
    }

    /**
     * Share image file to DingTalk
     */
    fun shareFileToDingtalkChooser(activity: Activity, filePath: String, title: String) {
        // Same package, component and image type as shareFileToDingtalk, so both methods produce
        // the same intent.
        shareViaMimeType(activity, filePath, title, PACKAGE_NAME_DINGTALK, COMPONENT_NAME_DINGTALK)
    }

    /**
     * Share video via the text share target
     */
    fun shareTextToQqChooser(activity: Activity, filePath: String, title: String) {
        // Sends with the video type, whereas shareTextToDingtalk sends the same target with the
        // image type.
        shareVideoIntent(activity, filePath, title, PACKAGE_NAME_TEXT, COMPONENT_NAME_TEXT)
    }

    /**
     * Share image file to QQ
     */
    fun shareTextToQq(activity: Activity, filePath: String, title: String) {
        shareViaMimeType(activity, filePath, title, PACKAGE_NAME_QQ, COMPONENT_NAME_QQ)
    }

    /**
     * Share image via the text share target
     */
    fun shareTextToDingtalk(activity: Activity, filePath: String, title: String) {
        shareViaMimeType(activity, filePath, title, PACKAGE_NAME_TEXT, COMPONENT_NAME_TEXT)
    }

    /**
     * Share image file to WeChat using the emoji component
     */
    fun shareEmojiToQq(activity: Activity, filePath: String, title: String) {
        // Targets the WeChat package with its emoji component through the image MIME type, not
        // through the WeChat SDK path used by shareEmojiToWechat.
        shareViaMimeType(activity, filePath, title, PACKAGE_NAME_WECHAT, COMPONENT_NAME_WECHAT_EMOJI)
    }

    /**
     * Launch WeChat mini program
     */
    fun launchMiniProgram(context: Context, userName: String, path: String?, miniProgramType: Int = 0) {
        val appId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).appid
        // Returns silently, with no toast, when userName is empty or miniProgramType is outside 0
        // to 2; for example a type of 3 makes no request.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userName) || miniProgramType !in 0..2) return
        
        // A null path becomes an empty string; trimming then drops leading and trailing characters
        // at or below space, so " pages/a \n" is sent as "pages/a".
        val programPath = path ?: ""
        // The WeChat API object is created with the app id taken from the UMeng WEIXIN platform
        // config, so that config must be set before this call.
        WXAPIFactory.createWXAPI(context, appId).apply {
            sendReq(WXLaunchMiniProgram.Req().apply {
                this.userName = userName
                this.path = programPath.trim { it <= ' ' }
                this.miniprogramType = miniProgramType
            })
        }
    }

    /**
     * Share mini program to WeChat
     */
    fun shareMiniProgram(
        context: Context,
        thumbUrl: String,
        title: String,
        showTitle: Boolean,
        webpageUrl: String,
        description: String,
        path: String?,
        userName: String,
        listener: UMShareListener?
    ) {
        // A null path becomes an empty string before the same whitespace and control-character
        // trim used in launchMiniProgram.
        val appPath = path ?: ""
        UMMin(webpageUrl).apply {
            setThumb(UMImage(context, thumbUrl))
            if (showTitle) {
                setTitle(title)
            } else {
                // When showTitle is false, the title argument is ignored and a fixed decoded
                // string is used in its place.
                setTitle(StringDecoder.decode("", ""))
            }
            setDescription(description)
            setPath(appPath.trim { it <= ' ' })
            setUserName(userName)
        }.also {
            // The preview setting is global UMeng Config and is applied before ShareAction runs,
            // so it affects this share when test mode is on.
            if (ChannelConfig.isTestModeEnabled()) {
                Config.setMiniPreView()
            }
        }.let {
            // context must be an Activity; the cast throws ClassCastException for any other
            // Context, such as an application context.
            ShareAction(context as Activity)
                .withMedia(it)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(listener)
                .share()
        }
    }

    /**
     * Share mini program without title to WeChat
     */
    fun shareMiniProgramWithoutTitle(
        context: Context,
        thumbUrl: String,
        title: String,
        webpageUrl: String,
        description: String,
        path: String?,
        userName: String,
        listener: UMShareListener?
    ) {
        shareMiniProgram(context, thumbUrl, title, false, webpageUrl, description, path, userName, listener)
    }

    /**
     * Share image to WeChat
     */
    fun shareUrlToWechat(activity: Activity, api: UMShareAPI, url: String) {
        shareImageUrl(activity, api, SHARE_MEDIA.WEIXIN, url)
    }

    /**
     * Share image to WeChat Moments
     */
    fun shareUrlToMoments(activity: Activity, api: UMShareAPI, url: String) {
        shareImageUrl(activity, api, SHARE_MEDIA.WEIXIN_CIRCLE, url)
    }

    /**
     * Share image to QQ
     */
    fun shareUrlToQq(activity: Activity, api: UMShareAPI, url: String) {
        shareImageUrl(activity, api, SHARE_MEDIA.QQ, url)
    }

    /**
     * Share image to Weibo
     */
    fun shareUrlToWeibo(activity: Activity, api: UMShareAPI, url: String) {
        shareImageUrl(activity, api, SHARE_MEDIA.SINA, url)
    }

    /**
     * Share image URL to social platforms
     */
    fun shareImageUrl(activity: Activity, api: UMShareAPI, platform: SHARE_MEDIA, imageUrl: String) {
        // The UMImage is built from the URL before the install check, whereas shareImageFile
        // builds its image only after the check.
        val image = UMImage(activity, imageUrl)
        // Asks UMShareAPI whether the client for platform is present; no listener is attached, so
        // the caller gets no result callback.
        if (api.isInstall(activity, platform)) {
            ShareAction(activity)
                .setPlatform(platform)
                .withText("")
                .withMedia(image)
                .share()
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Share image file to social platforms
     */
    fun shareImageFile(
        activity: Activity,
        api: UMShareAPI,
        platform: SHARE_MEDIA,
        file: File,
        listener: UMShareListener? = null
    ) {
        if (api.isInstall(activity, platform)) {
            val image = UMImage(activity, file).also {
                // The image is set as its own thumbnail, so the same file serves as both the full
                // image and the preview.
                it.setThumb(it)
            }
            ShareAction(activity)
                .setPlatform(platform)
                .withText("")
                .withMedia(image)
                .setCallback(listener)
                .share()
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Share web page
     */
    fun shareWebPage(
        activity: Activity,
        api: UMShareAPI,
        platform: SHARE_MEDIA,
        url: String,
        title: String,
        thumbUrl: String,
        description: String?,
        listener: UMShareListener
    ) {
        // A null description is sent as an empty string to UMWeb; thumbUrl becomes the page's
        // preview image.
        val descText = description ?: ""
        if (api.isInstall(activity, platform)) {
            UMWeb(url, title, descText, UMImage(activity, thumbUrl)).let {
                ShareAction(activity)
                    .setPlatform(platform)
                    .withMedia(it)
                    .setCallback(listener)
                    .share()
            }
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Share file image to WeChat Moments
     */
    fun shareFileToMoments(
        activity: Activity,
        file: File,
        api: UMShareAPI,
        listener: UMShareListener
    ) {
        // The image and its self-thumbnail are built before the install check, so the file is
        // wrapped even when the toast path is taken.
        val image = UMImage(activity, file).also {
            it.setThumb(it)
        }
        if (api.isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
            ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(image)
                .setCallback(listener)
                .share()
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Share emoji to WeChat
     */
    fun shareEmojiToWechat(activity: Activity, filePath: String, title: String, description: String) {
        // A missing file stops here with its own toast, before the install check and before any
        // bytes are read.
        if (!File(filePath).exists()) {
            ToastUtils.showShort(R.string.toast_file_no_exists)
            return
        }

        if (isPackageInstalled(activity, PACKAGE_NAME_WECHAT)) {
            // The third argument asks the WeChat SDK to check the app signature; registerApp must
            // follow before sendReq for the request to be routed.
            WXAPIFactory.createWXAPI(activity, StringDecoder.decode("", ""), true).apply {
                registerApp(StringDecoder.decode("", ""))
                val emojiObj = WXEmojiObject().apply {
                    // The emoji bytes come from FileUtils.readBytes with offset 0 and a length
                    // equal to getFileSize narrowed to Int.
                    this.emojiData = FileUtils.readBytes(filePath, 0, FileUtils.getFileSize(filePath).toInt())
                }
                WXMediaMessage(emojiObj).apply {
                    this.title = title
                    this.description = description
                    val bmp = BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_launcher)
                    // The launcher icon is scaled to THUMB_SIZE square with filtering; the
                    // unscaled bitmap is recycled right after, since only the scaled copy is used.
                    val scaled = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
                    bmp.recycle()
                    // needRecycle is true, so the scaled bitmap is recycled once its PNG bytes are
                    // produced and must not be used afterwards.
                    thumbData = bitmapToPngBytes(scaled, true)
                }.also {
                    SendMessageToWX.Req().apply {
                        // The transaction id is the decoded prefix followed by the current time in
                        // milliseconds, as built by generateTransactionId.
                        transaction = generateTransactionId(StringDecoder.decode("", ""))
                        message = it
                        scene = 0
                        // The request object has no sendReq of its own, so this call resolves to
                        // the WeChat API receiver from the outer apply.
                        sendReq(this)
                    }
                }
            }
        } else {
            ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Share bitmap to WeChat Moments
     */
    fun shareBitmapToMoments(
        activity: Activity,
        api: UMShareAPI,
        bitmap: Bitmap,
        listener: UMShareListener,
        callback: ShareFallback?
    ) {
        if (api.isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
            val image = UMImage(activity, bitmap).also {
                it.setThumb(it)
            }
            ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(image)
                .setCallback(listener)
                .share()
        } else {
            // When callback is non-null, onNotInstalled returns Unit, which is not null, so the
            // toast shows only when callback is null.
            callback?.onNotInstalled() ?: ToastUtils.showShort(R.string.toast_platform_not_install)
        }
    }

    /**
     * Share image to Weibo
     */
    fun shareImageToWeibo(
        activity: Activity,
        api: UMShareAPI,
        image: UMImage,
        listener: UMShareListener,
        callback: ShareFallback
    ) {
        if (api.isInstall(activity, SHARE_MEDIA.SINA)) {
            // The text sent alongside the image is the UMImage's own description field.
            ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SINA)
                .withText(image.description)
                .withMedia(image)
                .setCallback(listener)
                .share()
        } else {
            // Unlike shareBitmapToMoments, the fallback is required here, so the not-installed
            // case always goes to the caller and never to a toast.
            callback.onNotInstalled()
        }
    }

    /**
     * Share image to WeChat Moments (with callback)
     */
    fun shareImageToMoments(
        activity: Activity,
        api: UMShareAPI,
        image: UMImage,
        listener: UMShareListener,
        callback: ShareFallback
    ) {
        if (api.isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
            ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(image)
                .setCallback(listener)
                .share()
        } else {
            callback.onNotInstalled()
        }
    }

    /**
     * Check if package is installed
     */
    fun isPackageInstalled(activity: Activity, packageName: String): Boolean {
        // getPackageInfo with flags 0 throws NameNotFoundException for an unknown package; the
        // catch maps that to null, so the method returns false.
        val packageInfo: PackageInfo? = try {
            activity.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        return packageInfo != null
    }

    /**
     * Convert bitmap to PNG bytes
     */
    fun bitmapToPngBytes(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect on the output bytes.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        // Recycling happens after compress has written the bytes, so the encoded data stays valid
        // while the bitmap is freed.
        if (needRecycle) {
            bmp.recycle()
        }
        // The byte array is copied out before close; closing a ByteArrayOutputStream has no effect
        // on the bytes already taken.
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Generate unique transaction ID
     */
    fun generateTransactionId(type: String?): String {
        val millis = System.currentTimeMillis()
        // A null type gives the bare millisecond count, for example "123456"; a type "x" gives
        // "x123456". Two calls in the same millisecond with the same type return equal strings.
        return if (type == null) millis.toString() else type + millis
    }

    /**
     * Show video share chooser and log the matching activities
     */
    fun showFileShareChooser(activity: Activity, filePath: String, title: String) {
        // Unlike startShareIntent, this intent names no package or component, so any app that
        // handles the video type can appear in the chooser.
        val intent = Intent(StringDecoder.decode("", "")).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            type = MIME_TYPE_VIDEO
            putExtra(StringDecoder.decode("", ""), UriUtils.file2Uri(File(filePath)))
        }
        // Request code 1015 is shared with shareFileToChooser, so onActivityResult cannot tell the
        // two apart by code alone.
        activity.startActivityForResult(Intent.createChooser(intent, title), 1015)
        
        // The query runs on the unwrapped intent after the chooser has started, so it only feeds
        // logging and has no effect on what the chooser shows.
        val resolveInfoList = activity.packageManager.queryIntentActivities(intent, 0)
        if (resolveInfoList.isNotEmpty()) {
            for (resolveInfo in resolveInfoList) {
                val info = resolveInfo.activityInfo
                // Each matching activity is logged as its package, class name and declared parent
                // activity name, joined by decoded separators.
                EventTracker.log(StringDecoder.decode("", "") + info.packageName + StringDecoder.decode("", "") + info.name + StringDecoder.decode("", "") + info.parentActivityName)
            }
        } else {
            // When no activity matches the intent, one fixed message is logged in place of the
            // list.
            EventTracker.log(StringDecoder.decode("", ""))
        }
    }

    /**
     * Share image file to share chooser
     */
    fun shareFileToChooser(activity: Activity, filePath: String, title: String) {
        // Builds the same untargeted intent as showFileShareChooser but with the image type and
        // without logging the matching activities.
        val intent = Intent(StringDecoder.decode("", "")).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            type = MIME_TYPE_IMAGE
            putExtra(StringDecoder.decode("", ""), UriUtils.file2Uri(File(filePath)))
        }
        activity.startActivityForResult(Intent.createChooser(intent, title), 1015)
    }

    /**
     * Share an image file to WeChat, Moments or QQ through the share SDK
     */
    fun shareToWechat(activity: Activity, filePath: String, title: String) =
        shareImageFile(activity, UMShareAPI.get(activity), SHARE_MEDIA.WEIXIN, File(filePath))

    /**
     * Fetches the share API for the activity and sends the file as an image to WEIXIN_CIRCLE with
     * no listener; the one-argument overload below only opens the app.
     */
    fun shareToMoments(activity: Activity, filePath: String, title: String) =
        shareImageFile(activity, UMShareAPI.get(activity), SHARE_MEDIA.WEIXIN_CIRCLE, File(filePath))

    /**
     * Same flow as shareToWechat with SHARE_MEDIA.QQ, so a missing client ends in the
     * not-installed toast from shareImageFile.
     */
    fun shareToQq(activity: Activity, filePath: String, title: String) =
        shareImageFile(activity, UMShareAPI.get(activity), SHARE_MEDIA.QQ, File(filePath))

    /**
     * Same flow with SHARE_MEDIA.SINA; the file is wrapped as a UMImage only when the client
     * reports as installed.
     */
    fun shareToWeibo(activity: Activity, filePath: String, title: String) =
        shareImageFile(activity, UMShareAPI.get(activity), SHARE_MEDIA.SINA, File(filePath))

    /** Moments takes a video only from inside WeChat: open WeChat */
    fun shareToMoments(activity: Activity) = launchWeChat(activity)

    /**
     * Share an image file to Douyin, Kuaishou or any other app: the share SDK has no such platform, so the system
     * share sheet picks the app
     */
    fun shareToDouyin(activity: Activity, filePath: String, title: String) = shareFileToChooser(activity, filePath, title)

    /**
     * Delegates to the untargeted image chooser, so the user picks the receiving app in the system
     * share sheet.
     */
    fun shareToKuaishou(activity: Activity, filePath: String, title: String) = shareFileToChooser(activity, filePath, title)

    /**
     * Identical to the other chooser wrappers; the chooser heading is the title argument.
     */
    fun shareToOtherApp(activity: Activity, filePath: String, title: String) = shareFileToChooser(activity, filePath, title)

    /**
     * Identical to the other chooser wrappers, with result code 1015 on return.
     */
    fun shareToSystem(activity: Activity, filePath: String, title: String) = shareFileToChooser(activity, filePath, title)

    /**
     * Callback interface for share operations
     */
    interface ShareFallback {
        // Called instead of showing the not-installed toast when the target client is missing,
        // letting the caller choose its own response.
        fun onNotInstalled()
    }
}

/*
 * Helpers for ad data: they pick the first usable picture or link from ad and template items, copy
 * a VideoItem's ad fields into a new AdInfo, send a click report through RetrofitHelper and put
 * text on the clipboard. resolveTemplateUrl and resolveAdUrl follow the same rule. When the
 * multi-url flag is set and the url list has entries, the first entry with a non-empty url wins,
 * otherwise redirectUrl is returned.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.text.TextUtils
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.StatAdClickRequest
import com.quaronia.finevideo.mvp.model.bean.AdInfo
import com.quaronia.finevideo.mvp.model.bean.DiyTemplateItem
import com.quaronia.finevideo.mvp.model.bean.VideoItem

object AdUtils {

    @JvmField
    val AD_TAG = StringDecoder.decode("", "")
    @JvmField
    val AD_LABEL = StringDecoder.decode("", "")


    /**
     * The list wins whenever it is non-null and non-empty, and its first element is returned
     * unchecked. For example, (["a","b"], "c") gives "a", (empty list, "c") gives "c", and (null,
     * "") gives null, because TextUtils.isEmpty treats null as empty.
     */
    fun pickPicUrl(picUrls: List<String>?, picUrl: String?): String? = when {
        picUrls.isNullOrEmpty().not() -> picUrls?.toList()?.get(0)
        TextUtils.isEmpty(picUrl).not() -> picUrl
        else -> null
    }

    /**
     * A null item or an empty id yields null. The return inside run leaves the whole function
     * because run is inline, so a found url skips the redirectUrl fallback.
     */
    fun resolveTemplateUrl(videoItem: DiyTemplateItem?): String? {
        return videoItem?.run {
            if (TextUtils.isEmpty(id)) null else {
                if (multiUrl && this.appAdUrlList != null && !this.appAdUrlList!!.isEmpty()) {
                    val urls = this.appAdUrlList!!.filter { TextUtils.isEmpty(it.url).not() }
                    // 没有可用链接时退回跳转地址
                    if (urls.isNotEmpty()) return urls.toList()[0].url
                }
                this.redirectUrl
            }
        }
    }

    /**
     * Copies field by field into a fresh AdInfo, mapping adTitle to title and multiUrl to
     * isMultiUrl.
     */
    fun toAdInfo(videoItem: VideoItem): AdInfo = AdInfo().apply {
        id = videoItem.id
        adName = videoItem.adName
        adLabel = videoItem.adLabel
        type = videoItem.type
        picUrl = videoItem.picUrl
        picUrlList = videoItem.picUrlList
        title = videoItem.adTitle
        picHeight = videoItem.picHeight
        picWidth = videoItem.picWidth
        redirectType = videoItem.redirectType
        redirectUrl = videoItem.redirectUrl
        redirectTitle = videoItem.redirectTitle
        isMultiUrl = videoItem.multiUrl
        adStyle = videoItem.adStyle
        appAdUrlList = videoItem.appAdUrlList
    }

    /**
     * A null or empty stat string sends nothing. The return inside apply exits this function, and
     * the non-null assertion below runs only after isEmpty has rejected null.
     */
    fun reportAdClick(adStat: String?) {
        adStat.apply {
            if (TextUtils.isEmpty(this))
                return
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                StatAdClickRequest(this!!)
            )
        }

    }

    fun resolveAdUrl(adInfo: AdInfo?): String? {
        return adInfo?.run {
            if (isMultiUrl && appAdUrlList != null && appAdUrlList.size > 0) {
                val urls = appAdUrlList!!.filter { TextUtils.isEmpty(it.url).not() }
                // 没有可用链接时退回跳转地址
                if (urls.isNotEmpty()) return urls.toList()[0].url
            }
            redirectUrl
        }
    }

    /**
     * Replaces the current primary clip with a plain-text clip holding the given text.
     */
    fun copyToClipboard(text: String, activity: BaseActivity) {
        val clipboard =
            activity.getSystemService(StringDecoder.decode("", "")) as ClipboardManager
        val clip = ClipData.newPlainText(StringDecoder.decode("", ""), text)
        clipboard.setPrimaryClip(clip)
    }

}

/*
 * Opens the AI-effect edit screens. It picks an activity class, packs the chosen picture, its
 * tracking info and any optional extras into an explicit Intent, and starts it from the given
 * context. startEditActivity maps an integer effect type to one of seven screens, with the cartoon
 * screen as the fallback. startHairStyleEditActivity always targets the hairstyle screen and
 * always sends both tip strings. Extra keys come from StringDecoder, either once as object fields
 * or at each call.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.allagegeneration.AIEffectAllAgeGenerationEditActivity
import com.quaronia.finevideo.module.aieffect.cartoon.AIEffectCartoonEditActivity
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.convertphoto.AIEffectConvertPhotoEditActivity
import com.quaronia.finevideo.module.aieffect.facepretty.AIEffectFacePrettyEditActivity
import com.quaronia.finevideo.module.aieffect.gender.AIEffectSwapGenderEditActivity
import com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleEditActivity
import com.quaronia.finevideo.module.aieffect.imageanimation.AIEffectImageAnimationEditActivity
import com.quaronia.finevideo.module.aieffect.styletrans.AIEffectStyleTransEditActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile

object AIEffectEditLauncher {

    /**
     * Key for the optional tip text; startEditActivity writes it only when tipText is non-null, so
     * the receiving screen can find it absent.
     */
    val extraKeyText = StringDecoder.decode("", "")

    val extraKeyList = StringDecoder.decode("", "")

    val extraKeyHairStyleText = StringDecoder.decode("", "")
    val extraKeyHairStyleAlt = StringDecoder.decode("", "")

    /**
     * 跳转 AI Edit 页面
     * @param effectType 特效类型
     * @param item 图片信息
     * @param trackInfo 页面埋点信息
     * @param childList 子级 subList
     * @param tipText 模版 TipText
     */
    fun startEditActivity(
        context: Context,
        effectType: Int,
        item: LocalFile,
        trackInfo: AIEffectTrackInfo,
        childList: List<AIEffectClassifyInfoItem>? = null,
        tipText: String? = null
    ) {
        // Types 2 to 6 and 9 each pick their own screen, while 1, 7, 8 and any other value,
        // negatives included, fall to the cartoon screen; e.g. effectType 7 opens
        // AIEffectCartoonEditActivity.
        val activity: Class<*> = when (effectType) {
            2 -> AIEffectFacePrettyEditActivity::class.java
            3 -> AIEffectAllAgeGenerationEditActivity::class.java
            4 -> AIEffectConvertPhotoEditActivity::class.java
            5 -> AIEffectImageAnimationEditActivity::class.java
            6 -> AIEffectSwapGenderEditActivity::class.java
            9 -> AIEffectStyleTransEditActivity::class.java
            else -> AIEffectCartoonEditActivity::class.java
        }
        val intent = Intent()
        intent.setClass(context, activity)
        intent.putExtra(StringDecoder.decode("", ""), item)
        intent.putExtra(StringDecoder.decode("", ""), trackInfo)
        if (null != childList) {
            // putParcelableArrayListExtra takes only an ArrayList, so the list is copied into a
            // new one; an empty list is still attached, and only null is skipped.
            intent.putParcelableArrayListExtra(extraKeyList, ArrayList(childList.toList()))
        }
        if (null != tipText) {
            intent.putExtra(extraKeyText, tipText)
        }
        context.startActivity(intent)
    }

    fun startHairStyleEditActivity(context: Context, item: LocalFile, trackInfo: AIEffectTrackInfo, tipText: String, tipAlt: String) {
        val activity = AIEffectHairStyleEditActivity::class.java
        val intent = Intent()
        intent.setClass(context, activity)
        intent.putExtra(StringDecoder.decode("", ""), item)
        intent.putExtra(StringDecoder.decode("", ""), trackInfo)
        intent.putExtra(extraKeyHairStyleText, tipText)
        intent.putExtra(extraKeyHairStyleAlt, tipAlt)
        context.startActivity(intent)
    }

}

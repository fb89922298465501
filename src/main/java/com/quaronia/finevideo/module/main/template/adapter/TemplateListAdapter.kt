/*
 * Binds a list of effect classify items in several row types. Default, template and example rows
 * show a cover image, a title and a VIP tag, and report exposure once per position. Ad rows load a
 * native ad on demand. State is kept per layout position: exposedPositions stops a position from
 * being reported twice, and adLoaders stops an ad position from loading twice. loadAd creates and
 * stores a loader, and its AdLoadCallback shows the ad once it loads, or removes the ad row when
 * the ad fails or is closed.
 */
package com.quaronia.finevideo.module.main.template.adapter

import android.app.Activity
import android.util.LongSparseArray
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import unnamed.AdContainer
import unnamed.AdContentView
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AnalyticsTracker
import unnamed.GlideImageLoader
import unnamed.EventTracker
import unnamed.StringDecoder

class TemplateListAdapter(dataList: MutableList<AIEffectClassifyInfoItem>) :
    BaseMultiItemQuickAdapter<AIEffectClassifyInfoItem, BaseViewHolder>(dataList) {

    /**
     * Type codes are matched against item.itemType_2 in convert; a code not listed here matches no
     * branch there, so nothing is bound for it.
     */
    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_TEMPLATE = 45
        const val TYPE_AD = 2
        const val TYPE_EXAMPLE = 46
    }

    /**
     * Layout positions whose exposure is already reported; entries are never removed here, so
     * scrolling back to a row does not report it again.
     */
    var exposedPositions = LongSparseArray<Boolean>()
    /**
     * One loader per ad-row layout position; a stored non-null entry stops convert from starting
     * another load for that position.
     */
    private val adLoaders = LongSparseArray<AdLoader2>()

    init {
        addItemType(TYPE_DEFAULT, R.layout.item_template_list)
        // TYPE_DEFAULT and TYPE_TEMPLATE inflate the same layout and are bound by the same branch,
        // so they look the same.
        addItemType(TYPE_TEMPLATE, R.layout.item_template_list)
        addItemType(TYPE_AD, R.layout.item_template_list_ad)
        addItemType(TYPE_EXAMPLE, R.layout.item_template_list_example)
    }

    override fun convert(helper: BaseViewHolder, item: AIEffectClassifyInfoItem) {
        when (item.itemType_2) {
            TYPE_DEFAULT, TYPE_TEMPLATE, TYPE_EXAMPLE -> {
                val coverView = helper.getView<ImageView>(R.id.iv_cover)
                GlideImageLoader.loadRemoteOrWebp(
                    helper.itemView.context, 0, item.bgUrlSmall, item.bgUrlSmall, coverView
                )
                helper.setText(com.quaronia.base.R.id.tv_title, item.name)
                // The VIP tag shows only for lockType 2 or 4; for example, lockType 1 hides it.
                helper.setVisible(R.id.iv_tag_vip,item.lockType == 2 || item.lockType == 4)
                // indexOfKey returns a negative value when the key is absent, so the event fires
                // only the first time a position is bound.
                if (exposedPositions.indexOfKey(helper.layoutPosition.toLong()) < 0) {
                    AnalyticsTracker.trackEffectEvent(
                        StringDecoder.decode("", ""),
                        VideoEffectTrackInfo.fromClassifyItem(item)
                    )
                    exposedPositions.put(helper.layoutPosition.toLong(), true)
                }
            }
            TYPE_AD -> {
                // The cast throws if the row's context is not an Activity, which AdLoader2 and
                // show require.
                val mContext = helper.itemView.context as Activity
                val adContainer = helper.getView<FrameLayout>(com.solvimex.effect.R.id.fl_ad)
                // Loads when the position has no entry or a null one; a rebind of a loaded ad row
                // starts no new request.
                if (adLoaders.indexOfKey(helper.layoutPosition.toLong()) < 0 || adLoaders[helper.layoutPosition.toLong()] == null) {
                    loadAd(mContext, helper, item, adContainer)
                }
            }
        }
    }

    private fun loadAd(
        mContext: Activity,
        helper: BaseViewHolder,
        item: AIEffectClassifyInfoItem,
        adContainer: FrameLayout,
    ) {
        // The item's redirectUrl is used as the ad id, with null turned into an empty id by
        // orEmpty.
        val adId = item.redirectUrl.orEmpty()
        val adContainerSelect = AdContainer()
        // Only ad type 51 is rendered with a custom content view
        adContainerSelect.setViewFactory { adType, context, adNode, nativeAd ->
            if (adType == 51) {
                AdContentView(context, adNode)
            } else {
                null
            }
        }
        adContainerSelect.bindContainer(adContainer)
        val adLoader = AdLoader2(
            mContext, AdRequest(adId),
            adContainerSelect,
            AdLoadCallback(adId, this, helper, adContainer, mContext)
        )
        // Storing the loader before load() means the onAdLoaded lookup by position finds it even
        // if the callback fires during load().
        adLoaders.put(helper.layoutPosition.toLong(), adLoader)
        adLoader.prepare()
        adLoader.load()
        trackAdEvent(StringDecoder.decode("", ""), adId)
    }

    private class AdLoadCallback(
        private val adId: String,
        private val adapter: TemplateListAdapter,
        private val helper: BaseViewHolder,
        private val adContainer: FrameLayout,
        private val mContext: Activity
    ) : AdListener {
        /**
         * Captured when the callback is built, so it matches the adLoaders key used in loadAd; the
         * other callbacks read helper.layoutPosition again each time.
         */
        private val boundPosition = helper.layoutPosition.toLong()

        override fun onAdLoaded() {
            EventTracker.log(StringDecoder.decode("", ""))
            // No loader under this key, for example after onAdClosed cleared the map, means
            // nothing is shown.
            val mAdLoader = adapter.adLoaders[boundPosition]
            if (mAdLoader != null) {
                // Old views are cleared before show renders into the container bound in loadAd.
                adContainer.removeAllViews()
                mAdLoader.show(mContext)
            }
        }

        override fun onAdFailed(e: String?) {
            EventTracker.log("${StringDecoder.decode("", "")}$e${StringDecoder.decode("", "")}${adId}")
            adapter.trackAdEvent(StringDecoder.decode("", ""), adId, e)
            // The range check keeps removeAt in bounds when the holder has left the list, where
            // layoutPosition is -1.
            if (helper.layoutPosition in 0 until adapter.itemCount) {
                adapter.data.removeAt(helper.layoutPosition)
                adapter.notifyItemRemoved(helper.layoutPosition)
            }
        }

        override fun onAdClosed() {
            if (helper.layoutPosition in 0 until adapter.itemCount) {
                adapter.data.removeAt(helper.layoutPosition)
                adapter.notifyItemRemoved(helper.layoutPosition)
                // This clears the loaders for every position, so each remaining ad row starts a
                // new load on its next bind.
                adapter.adLoaders.clear()
            }
        }

        /**
         * This only reports the code and message; unlike onAdFailed, the row stays in the list.
         */
        override fun onAdError(error: AdError?) {
            adapter.trackAdEvent(
                StringDecoder.decode("", ""),
                adId,
                "${StringDecoder.decode("", "")}${error?.errorCode()}${StringDecoder.decode("", "")}${error?.errorMessage()}"
            )
        }
    }

    /**
     * Reports the status with the current trackInfo's templateType and template, which are null
     * when trackInfo is null, plus the product id; errorString stays null for non-failure events.
     */
    private fun trackAdEvent(adStatus: String, adId: String, errorString: String? = null) {
        AnalyticsTracker.trackAdEvent(
            adStatus,
            AnalyticsTracker.trackInfo?.templateType,
            AnalyticsTracker.trackInfo?.template,
            AdProductIdConst.getProductId(),
            errorString
        )
    }
}

/*
 * Binds the image-matting list, where each VideoItem's itemType picks either a template card or an
 * ad row. Card rows load the cover, title and use count and report an effect event every time they
 * are bound. Ad rows create one AdLoader2 per layout position and keep it in adViewHolders, so
 * rebinding the same position does not load again. The ad callbacks remove their row when the ad
 * is closed or fails, and trackEvent adds the template fields from the shared
 * AnalyticsTracker.trackInfo, which the fragment sets on click.
 */
package com.quaronia.finevideo.module.main.image_matting.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.noober.background.view.BLTextView
import unnamed.AdContainer
import unnamed.AdContentView
import unnamed.AdError
import unnamed.AdInteractionListener
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AnalyticsTracker
import unnamed.GlideImageLoader
import unnamed.EventTracker
import unnamed.NativeAdBase
import unnamed.StringDecoder

class ImageMattingListAdapter(
    data: MutableList<VideoItem>,
    val categoryName: String
) : BaseMultiItemQuickAdapter<VideoItem, BaseViewHolder>(data) {
    // Ad loaders keyed by the holder's layout position
    val adViewHolders = LongSparseArray<AdLoader2>()

    /**
     * Types 1, TYPE_VIDEO (5) and TYPE_DETAIL (45) share the card layout; TYPE_AD (2) uses the ad
     * layout.
     */
    init {
        addItemType(1, R.layout.item_image_matting)
        addItemType(TYPE_VIDEO, R.layout.item_image_matting)
        addItemType(TYPE_DETAIL, R.layout.item_image_matting)
        addItemType(TYPE_AD, R.layout.item_image_matting_list_ad)
    }

    /**
     * The ad id comes from redirectUrl and is empty when that is null. boundPosition holds the
     * position at bind time for onAdLoaded, while close and failure read the holder's current
     * position.
     */
    private fun bindAdView(
        activity: Activity,
        helper: BaseViewHolder,
        videoItem: VideoItem,
        flAdContainer: FrameLayout
    ) {
        val adId = videoItem.redirectUrl ?: ""
        val boundPosition = helper.layoutPosition.toLong()
        val adContainer = AdContainer().apply {
            setViewFactory { type, context, adContainer, nativeAd ->
                createAdView(type, context, adContainer, nativeAd)
            }
            bindContainer(flAdContainer)
        }
        val adLoader = AdLoader2(
            activity,
            AdRequest(adId),
            adContainer,
            object : AdListener {

                // Removing a row shifts the positions of later rows, and the map is keyed by
                // position. Clearing it means every ad row starts a fresh loader the next time it
                // is bound.
                override fun onAdClosed() {
                    val position = helper.layoutPosition
                    if (position in 0 until itemCount) {
                        data.removeAt(helper.layoutPosition)
                        notifyItemRemoved(helper.layoutPosition)
                        adViewHolders.clear()
                    }
                }

                // Unlike onAdClosed, a failure removes the row but leaves the other loaders in the
                // map.
                override fun onAdFailed(msg: String?) {
                    EventTracker.log(StringDecoder.decode("", "") + msg + StringDecoder.decode("", "") + adId)
                    trackEvent(StringDecoder.decode("", ""), adId, msg)
                    val position = helper.layoutPosition
                    if (position in 0 until itemCount) {
                        data.removeAt(helper.layoutPosition)
                        notifyItemRemoved(helper.layoutPosition)
                    }
                }

                // If the map was cleared after a close, the lookup misses and the loaded ad is not
                // shown. The container is emptied before the ad is shown.
                override fun onAdLoaded() {
                    EventTracker.log(StringDecoder.decode("", ""))
                    val holder = adViewHolders.get(boundPosition)
                    holder?.apply {
                        flAdContainer.removeAllViews()
                        holder.show(activity)
                    }
                }

                override fun onAdError(adError: AdError?) {
                    trackEvent(
                        StringDecoder.decode("", ""), adId,
                        StringDecoder.decode("", "") +
                                adError?.errorCode() + StringDecoder.decode("", "") +
                                adError?.errorMessage()
                    )
                }
            }
        )
        // The loader is stored before load so that onAdLoaded can find it by boundPosition.
        adViewHolders.put(helper.layoutPosition.toLong(), adLoader)
        adLoader.prepare()
        adLoader.load()
        trackEvent(StringDecoder.decode("", ""), adId)

    }

    override fun convert(helper: BaseViewHolder, item: VideoItem) {
        when (item.itemType) {
            1, TYPE_VIDEO, TYPE_DETAIL -> {
                val ivCover = helper.getView<ImageView>(R.id.iv_cover)
                val requestManager = helper.itemView.context
                GlideImageLoader.loadRemoteOrWebp(
                    requestManager,
                    0,
                    item.coverUrl,
                    item.coverGifUrl,
                    ivCover
                )
                helper.setText(com.quaronia.base.R.id.tv_title, item.name)
                // The numeric visitCount is used only when visitCountStr is empty and videoType is
                // not 2. Rows with videoType 2 hide the count anyway.
                if (TextUtils.isEmpty(item.visitCountStr) && item.videoType != 2) {
                    helper.setText(R.id.tv_use_count, item.visitCount.toString())
                } else {
                    helper.setText(R.id.tv_use_count, item.visitCountStr)
                }
                if (item.videoType == 2) {
                    helper.setVisible(R.id.tv_use_count, false)
                }
                // The tracking info is rebuilt and reported on every bind, so scrolling a row back
                // into view reports it again.
                val templateType = StringDecoder.decode("", "")
                val templateId = item.id ?: ""
                val template = item.name ?: ""
                val eventInfo = VideoEffectTrackInfo(
                    item.templateLockType,
                    templateType,
                    categoryName,
                    template,
                    "$categoryName-${item.name}",
                    templateId
                )
                AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), eventInfo)

                val tvMake = helper.getView<BLTextView>(R.id.tv_make)
                // Type 1 rows get a different button label from TYPE_VIDEO and TYPE_DETAIL rows.
                tvMake.text = if (item.itemType == 1) {
                    StringDecoder.decode("", "")
                } else {
                    StringDecoder.decode("", "")
                }
            }
            TYPE_AD -> {
                // The cast requires the RecyclerView to be inflated with an Activity context; any
                // other context throws here.
                val activity = helper.itemView.context as Activity
                val flAdContainer: FrameLayout = helper.getView(com.solvimex.effect.R.id.fl_ad)
                // A loader is started only when none is registered for this position.
                if (adViewHolders.indexOfKey(helper.layoutPosition.toLong()) < 0 ||
                    adViewHolders.get(helper.layoutPosition.toLong()) == null
                ) {
                    bindAdView(activity, helper, item, flAdContainer)
                }
                val tvMake = helper.getView<TextView>(R.id.tv_make)
            }

        }

    }

    companion object {
        const val TYPE_VIDEO = 5
        const val TYPE_AD = 2
        const val TYPE_DETAIL = 45

        /**
         * Only view type 51 gets an AdContentView; any other type returns null.
         */
        fun createAdView(
            type: Int,
            context: Context,
            adContainer: ViewGroup,
            nativeAd: NativeAdBase<*>
        ): AdInteractionListener? {
            return when (type) {
                51 -> {
                    AdContentView(context, adContainer)
                }
                else -> null
            }
        }
    }

    /**
     * Template type and name come from AnalyticsTracker.trackInfo and are null when no item has
     * been clicked yet.
     */
    private fun trackEvent(eventAct: String, adName: String, msg: String? = null) {
        AnalyticsTracker.trackAdEvent(
            eventAct,
            AnalyticsTracker.trackInfo?.templateType,
            AnalyticsTracker.trackInfo?.template,
            adName,
            msg
        )
    }
}

/*
 * Binds `VideoItem` rows of several types. Video and multi-photo rows show a cover, a title and a
 * VIP tag, and send an analytics event on every bind. Ad rows load a native ad into a
 * `FrameLayout`, using a slot id taken from the item's `redirectUrl`. One `AdLoader2` per layout
 * position is kept in `adPresenters`, so rebinding a position that already has a loader does not
 * load again. When an ad closes or fails, its row is removed from the data. The nested
 * `createAdView` decides which view, if any, renders an ad.
 */
package com.quaronia.finevideo.module.main.template.adapter

import android.app.Activity
import android.content.Context
import android.util.LongSparseArray
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.AdContainer
import unnamed.AdContentView
import unnamed.AdError
import unnamed.AdInteractionListener
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AnalyticsTracker
import unnamed.EventTracker
import unnamed.GlideImageLoader
import unnamed.NativeAdBase
import unnamed.StringDecoder

class PhotoShowListAdapter(data: MutableList<VideoItem>, val categoryName: String) :
    BaseMultiItemQuickAdapter<VideoItem, BaseViewHolder>(data) {

    /**
     * The map is keyed by layout position at load time. It is read by `convert` and `onAdLoaded`,
     * written by `loadAd`, and cleared entirely when any ad is closed.
     */
    private val adPresenters: LongSparseArray<AdLoader2?> = LongSparseArray()

    init {
        // Type 1 shares the photo layout, but `convert` has no branch for it, so such rows are
        // inflated without any binding.
        addItemType(1, R.layout.item_photo_show_list)
        addItemType(ITEM_TYPE_VIDEO, R.layout.item_photo_show_list)
        //照片
        addItemType(ITEM_TYPE_EXTRA_PHOTO, R.layout.item_photo_show_list)
        //广告
        addItemType(ITEM_TYPE_AD, R.layout.item_template_list_ad)
    }



    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        when(item.itemType) {
            ITEM_TYPE_VIDEO, ITEM_TYPE_EXTRA_PHOTO-> {
                val ivCover = holder.getView<ImageView>(R.id.iv_cover)
                val context = holder.itemView.context
                GlideImageLoader.loadCover(context, 0, item.coverUrl, item.coverGifUrl, ivCover)

                holder.setText(com.quaronia.base.R.id.tv_title, item.name)
                // The VIP tag shows only when `templateLockType` is 2 or 4.
                holder.setVisible(R.id.iv_tag_vip,item.templateLockType== 2|| item.templateLockType== 4)
                val name = item.name
                // This event is built and sent on every bind, so a row scrolled back into view is
                // reported again.
                val eventCont = VideoEffectTrackInfo(
                    item.templateLockType,
                    StringDecoder.decode("", ""),
                    categoryName,
                    name ?: "",
                    "$categoryName-${item.name}",
                    item.id?:""
                )
                AnalyticsTracker.trackEffectEvent(StringDecoder.decode("", ""), eventCont)
            }
            ITEM_TYPE_AD -> {
                val activity = holder.itemView.context as Activity
                val container = holder.getView<FrameLayout>(com.solvimex.effect.R.id.fl_ad)
                // A non-null loader already stored for this position stops the bind there. A
                // missing key, or a stored null, leads to a fresh `loadAd`.
                if (adPresenters.indexOfKey(holder.layoutPosition.toLong()) >= 0) {
                    val adPresenter = adPresenters[holder.layoutPosition.toLong()]
                    if (adPresenter != null) return
                }
                loadAd(activity, holder, item, container)
            }
            else->{}
        }
    }


    private fun loadAd(
        activity: Activity, holder: BaseViewHolder, item: VideoItem,
        container: FrameLayout
    ) {
        //广告位id由redirectUrl携带过来
        val adProductId = item.redirectUrl?:""
        // This position is captured once for `onAdLoaded`. `onAdClosed` and `onAdFailed` instead
        // read the holder's current `layoutPosition` at callback time.
        val boundPosition = holder.layoutPosition.toLong()
        val factory = AdContainer()
        factory.setViewFactory { adPlatformId, context, group, ad ->
            createAdView(adPlatformId, context, group, ad)
        }
        factory.bindContainer(container)
        val presenter = AdLoader2(activity, AdRequest(adProductId), factory,
            object : AdListener {
                override fun onAdClosed() {
                    // The range check skips removal when the holder no longer has a valid
                    // position, for example -1 after detaching. Clearing every loader after
                    // removal means each ad row loads again on its next bind, since positions
                    // shift.
                    if (holder.layoutPosition in 0 until itemCount) {
                        data.removeAt(holder.layoutPosition)
                        notifyItemRemoved(holder.layoutPosition)
                        adPresenters.clear()
                    }
                }

                override fun onAdFailed(errorMessage: String?) {
                    EventTracker.log(StringDecoder.decode("", "") + errorMessage + StringDecoder.decode("", "") + adProductId)
                    trackAdEvent(
                        StringDecoder.decode("", ""),
                        adProductId,
                        errorMessage
                    )
                    // A failed ad's row is removed, but its loader stays in `adPresenters` under
                    // the old position.
                    if (holder.layoutPosition in 0 until itemCount) {
                        data.removeAt(holder.layoutPosition)
                        notifyItemRemoved(holder.layoutPosition)
                    }
                }


                override fun onAdLoaded() {
                    EventTracker.log(StringDecoder.decode("", ""))
                    // The ad is shown only if a loader is still stored under the captured
                    // position; after `adPresenters.clear()` the lookup finds nothing and the ad
                    // is not shown.
                    val adPresenter = adPresenters[boundPosition]
                    if (null != adPresenter) {
                        container.removeAllViews()
                        adPresenter.show(activity)
                    }
                }

                override fun onAdError(error: AdError?) {
                    trackAdEvent(
                        StringDecoder.decode("", ""),
                        adProductId,
                        "${StringDecoder.decode("", "")}${error?.errorCode()}${StringDecoder.decode("", "")}${error?.errorMessage()}"
                    )
                }
            })
        // The loader is stored before `load()`, so `onAdLoaded` and later binds of this position
        // can find it.
        adPresenters.put(holder.layoutPosition.toLong(), presenter)
        presenter.load()
        // `show` is called right after `load` here, and again from `onAdLoaded` once loading
        // finishes.
        presenter.show(activity)
        trackAdEvent(StringDecoder.decode("", ""), adProductId)
    }

    /**
     * Template type and name come from the shared `AnalyticsTracker.trackInfo`, which a template
     * click sets. If nothing is set, both are passed as null. The ad id reported is always
     * `AdProductIdConst.playWayFlowAdId`.
     */
    private fun trackAdEvent(eventId: String, adId: String, errorMessage: String? = null) {
        val eventCont = AnalyticsTracker.trackInfo
        AnalyticsTracker.trackAdEvent(eventId, eventCont?.templateType, AnalyticsTracker.trackInfo?.template, AdProductIdConst.playWayFlowAdId, errorMessage)
    }

    companion object {
        /**
         * These values must match `VideoItem.itemType` for `convert` to choose the right branch: 3
         * is video, 2 is an ad, 45 is multi-photo.
         */
        const val ITEM_TYPE_VIDEO = 3
        const val ITEM_TYPE_AD = 2
        //多图模版
        const val ITEM_TYPE_EXTRA_PHOTO = 45

        /**
         * Only platform id 51 gets an `AdContentView`; any other id returns null, so the container
         * receives no view from this factory.
         */
        private fun createAdView(
            adSlotViewManagerId: Int,
            context: Context,
            container: ViewGroup,
            ad: NativeAdBase<*>
        ): AdInteractionListener? {
            return when (adSlotViewManagerId) {
                51 -> {
                    AdContentView(context, container)
                }
                else -> null
            }
        }
    }

}

/*
 * Loads one native express ad through the TTAdSdk library, renders it and later places the
 * rendered view into the ad container. loadAd builds a slot sized to the container and requests
 * ads. On success it keeps the first ad, installs an interaction listener and calls render. Render
 * success stores the view and its pixel size and reports the ad as loaded; load or render failure
 * reports the error and marks the ad failed. show attaches the stored view inside a centred
 * wrapper, and destroy releases the SDK ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

public class CsjNativeExpressAdLoader extends AbstractAdLoader {

    /**
     * The single ad kept from the last successful load; set to null by destroy.
     */
    public TTNativeExpressAd expressAd;
    /**
     * Kept in a field so that show can attach the same listener to the ad again.
     */
    public TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    /**
     * Rendered ad view, set only when render succeeds; show attaches it.
     */
    public View adView;
    /**
     * Rendered width and height in pixels, converted from the dp values reported on render
     * success; zero until then.
     */
    public int adWidth;
    public int adHeight;
    public CsjNativeExpressAdLoader(Context context, AdRequestConfig config, PositionConfigBean.PositionConfigItem position, AdListener3 listener, AdContainer container, String sdkName) {
        super(context, config, position, listener, container, sdkName);
    }

    @Override
    public void loadAd() {
        final AdSlot adSlot = buildAdSlot();
        getAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                reportError(code + "-" + message);
                EventTracker.logError(logTag, "CSJLoader 模板渲染信息流 onError : code : " + code + "; msg:" + message);
                notifyAdFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result counts as a failed load, just like onError.
                if (ads==null || ads.isEmpty()) {
                    notifyAdFailed();
                    return;
                }
                EventTracker.logInfo(logTag, "CSJLoader 模板渲染信息流 加载成功");
                // The slot requests one ad, so only the first element is used.
                expressAd = ads.get(0);

                applyMediaExtra(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new AppDownloadListener(CsjNativeExpressAdLoader.this));
                // Success is reported only after rendering, not on load. onAdLoaded comes from
                // onRenderSuccess, and render failure turns into notifyAdFailed.
                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener!=null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener!=null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        EventTracker.logError(logTag, "CSJLoader 模板渲染信息流 渲染出错 :" + msg);
                        reportError(code + "-" + msg);
                        notifyAdFailed();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        adView = view;
                        adWidth = DensityUtils2.dp2px(width);
                        adHeight = DensityUtils2.dp2px(height);
                        EventTracker.logInfo(logTag, "CSJLoader 模板渲染信息流 渲染成功");
                        if (adListener!=null) {
                            adListener.onAdLoaded();
                        }
                    }
                };
                expressAd.setExpressInteractionListener(interactionListener);
                // render triggers exactly one of onRenderSuccess or onRenderFail on the listener
                // installed above.
                expressAd.render();
            }
        });
    }

    @Override
    public void destroy() {
        // The base class is cleaned up first. The ad is then destroyed and cleared, so a later
        // show skips the listener setup.
        super.destroy();
        if (expressAd!=null) {
            expressAd.destroy();
            expressAd=null;
        }
    }

    @Override
    public void show(Activity activity) {
        // The Activity is needed for the dislike dialog and for the wrapper FrameLayout, so
        // nothing is shown without it.
        if (activity==null){
            EventTracker.logError(logTag,"CsjLoader16 广告展示必需传入一个有效的Activity 参数");
            return;
        }
        if (expressAd!=null) {
            // Download and interaction listeners are reattached before showing.
            expressAd.setDownloadListener(new AppDownloadListener(CsjNativeExpressAdLoader.this));
            expressAd.setExpressInteractionListener(interactionListener);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (expressAd!=null) {
                        AdViewUtils.removeFromParent(expressAd.getExpressAdView());
                    }
                    if (adListener!=null) {
                        adListener.onAdClosed();
                    }

                }

                @Override
                public void onCancel() {

                }
            });
        }

        // The view is attached only if render produced it, it has no parent yet and a container
        // exists. A second show therefore does not add it again; Android rejects adding a view
        // that already has a parent.
        if (adView!=null && adView.getParent()==null && adContainer!=null && adContainer.getContainer()!=null) {

            ViewGroup container = adContainer.getContainer();

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            // The wrapper fills the container width with wrap_content height and is centred in the
            // container.
            FrameLayout layout = new FrameLayout(activity);
            layoutParams.gravity = Gravity.CENTER;
            container.addView(layout, layoutParams);

            // The rendered size is used only when both dimensions are positive; otherwise the view
            // gets the wrapper's default layout params.
            if (adWidth>0 && adHeight>0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
                params.gravity = Gravity.CENTER;
                layout.addView(adView, params);
            } else {
                layout.addView(adView);
            }
        }

    }

    /**
     * Builds the ad request for this loader's codeId. This is used both for loading and for the
     * bidding token.
     */
    public final AdSlot buildAdSlot() {

        // Default accepted width in dp. It stays in use when there is no container, or when the
        // container has no positive inner width, as before layout, when getWidth returns 0.
        int width = 320;

        if (adContainer!=null && adContainer.getContainer()!=null ) {
            ViewGroup container = adContainer.getContainer();
            // Inner width in pixels is the width minus left and right padding, converted to dp
            // below for the slot.
            int containerW = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (containerW>0) {
                width = DensityUtils2.px2dp(containerW);
            }
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(640, 320);
        // A bid is attached only when it is non-empty.
        if (!TextUtils.isEmpty(bid)) {
            builder.withBid(bid);
        }
        // Lets the base class or a subclass adjust the builder before the slot is built.
        customizeAdSlot(builder);
        return builder.build();
    }

    @Override
    public JSONObject getMediaExtra() throws Throwable {

        // Reads the currently held ad, which is null after destroy or before a load succeeds.
        return buildMediaExtra(expressAd);
    }

    @Override
    public String getBiddingToken2() {
        // Builds a fresh slot each time, so the token reflects the container's current width.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 5);
    }
}

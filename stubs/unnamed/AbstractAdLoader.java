/*
 * Stand-in for the ad SDK's ad-source loader: made for one ad source of a position, it loads through the ad network's
 * SDK and reports to its AdListener3; a destroyed loader reports nothing more.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Map;

import org.json.JSONObject;

public abstract class AbstractAdLoader extends AdLoader {
    public final Context context;
    public final AdRequestConfig requestConfig;
    public AdListener3 adListener;
    public final AdContainer adContainer;
    /** The ad network's code id of this source. */
    public final String codeId;
    /** The bidding server's answer for this load; no bidding server answers in this build. */
    public String bid;
    public final String logTag;
    /** The last error reported, handed on when the load fails. */
    public String errorMessage;
    /** The extra info of the loaded ad, as the ad network gives it. */
    public Map<String, Object> mediaExtra;

    public AbstractAdLoader(Context context, AdRequestConfig config, PositionConfigBean.PositionConfigItem position,
                            AdListener3 listener, AdContainer container, String sdkName) {
        this.context = context;
        this.requestConfig = config;
        this.codeId = position != null ? position.codeId : null;
        this.adListener = listener;
        this.adContainer = container;
        this.logTag = SdkConstants.SDK_NAME + "_" + sdkName;
    }

    public abstract void loadAd();

    public abstract void show(Activity activity);

    public abstract JSONObject getMediaExtra() throws Throwable;

    public abstract String getBiddingToken2();

    public void destroy() {
        adListener = null;
    }

    /** A source's own settings for its slot; none by default. */
    public void customizeAdSlot(AdSlot.Builder builder) {
    }

    public TTAdNative getAdNative() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    public void reportError(String message) {
        errorMessage = message;
        EventTracker.logError(logTag, message);
    }

    public void notifyAdFailed() {
        if (adListener != null) {
            adListener.onAdFailed(errorMessage);
        }
    }

    public void applyMediaExtra(Map<String, Object> extra) {
        mediaExtra = extra;
    }

    public JSONObject buildMediaExtra(TTNativeExpressAd ad) {
        return ad != null ? new JSONObject(ad.getMediaExtraInfo()) : null;
    }
}

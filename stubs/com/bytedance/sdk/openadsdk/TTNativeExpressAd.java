/*
 * Stand-in for Pangle's template (express) ad. Its view is a plain "AD" placeholder: render reports success at once,
 * the view reports the ad shown when it is attached to a window and clicked when it is tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class TTNativeExpressAd {
    /** The placeholder opens nothing when clicked: no landing page, no download. */
    private static final int INTERACTION_NONE = 0;

    private final Context context;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;
    private TextView expressView;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    /** The placeholder carries no extra info (price, request id). */
    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    /** The placeholder downloads nothing; the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The placeholder has no dislike choices to offer; the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        if (expressView == null) {
            expressView = new TextView(context);
            expressView.setText("AD");
            expressView.setGravity(Gravity.CENTER);
            expressView.setTextColor(Color.WHITE);
            expressView.setBackgroundColor(Color.DKGRAY);
            expressView.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(v, INTERACTION_NONE);
            });
            expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) listener.onAdShow(v, INTERACTION_NONE);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        if (listener != null) {
            listener.onRenderSuccess(expressView, adSlot.getExpressViewAcceptedWidth(), adSlot.getExpressViewAcceptedHeight());
        }
    }

    public View getExpressAdView() {
        return expressView;
    }

    public void destroy() {
        listener = null;
        expressView = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}

/* Stand-in for Pangle's TTAdManager: makes the ad loader and the bidding token for a slot. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The token names the slot it was asked for; no bidding server reads it in this build. */
    public String getBiddingToken(AdSlot adSlot, boolean isExpress, int adType) {
        return adSlot.getCodeId();
    }
}

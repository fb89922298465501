/* Stand-in for Pangle's TTAdSdk: the entry to its ad manager. */
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}

/* Stand-in for the ad SDK's AdHttpResponseListener: told when a download starts, how far it is, and when it ends. */
package com.kwad.sdk.export.proxy;

public interface AdHttpResponseListener {
    void onResponseStart();

    /** Returns true to stop the download. */
    boolean onResponseProgress(long downloadedBytes, long totalBytes);

    void onResponseEnd();
}

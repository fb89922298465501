/* Stand-in for the ad SDK's bridge-handler callback c: only the member the app's com.kwad handlers call. */
package com.kwad.sdk.core.webview.c;

public interface c {
    void onError(int errorCode, String errorMsg);
}

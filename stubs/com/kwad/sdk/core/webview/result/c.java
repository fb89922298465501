/* Stand-in for the ad SDK's bridge-handler callback c, as webview.d.b_2 names it: the answer or the error. */
package com.kwad.sdk.core.webview.result;

import com.kwad.sdk.core.webview.request.WebCardGetDataResponse;

public interface c {
    void a(WebCardGetDataResponse response);

    void onError(int errorCode, String errorMsg);
}

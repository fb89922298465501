/* Stand-in for the ad SDK's DefaultAdHttpProxy: downloads through the app's com.kwad HttpUtils. */
package com.kwad.sdk.core.network.proxy;

import com.kwad.sdk.core.network.http.HttpUtils;
import com.kwad.sdk.export.proxy.AdHttpProxy;
import com.kwad.sdk.export.proxy.AdHttpResponseListener;

import java.io.IOException;
import java.io.OutputStream;

public class DefaultAdHttpProxy implements AdHttpProxy {
    @Override
    public boolean downloadUrlToStream(String url, OutputStream outputStream, long expectedFileSize, AdHttpResponseListener listener) throws IOException {
        return HttpUtils.downloadUrlToStream(url, outputStream, expectedFileSize, listener);
    }
}

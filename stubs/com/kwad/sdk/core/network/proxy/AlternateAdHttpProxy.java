/* Stand-in for the ad SDK's AlternateAdHttpProxy: downloads through OkHttp. */
package com.kwad.sdk.core.network.proxy;

import com.kwad.sdk.export.proxy.AdHttpProxy;
import com.kwad.sdk.export.proxy.AdHttpResponseHelper;
import com.kwad.sdk.export.proxy.AdHttpResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AlternateAdHttpProxy implements AdHttpProxy {
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public boolean downloadUrlToStream(String url, OutputStream outputStream, long expectedFileSize, AdHttpResponseListener listener) throws IOException {
        AdHttpResponseHelper.notifyResponseStart(listener);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[1024];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (outputStream != null) {
                    outputStream.write(buffer, 0, n);
                }
                done += n;
                if (AdHttpResponseHelper.notifyResponseProgress(listener, done, total)) {
                    break;
                }
            }
        }
        AdHttpResponseHelper.notifyResponseEnd(listener);
        return true;
    }
}

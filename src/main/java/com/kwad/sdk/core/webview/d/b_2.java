/*
 * Handles a web-card data request. The string given to a is parsed into the nested request class,
 * and that request goes to a new b instance, whose success or error reply is forwarded to the
 * callback held in aFX. Malformed JSON is reported as error -1 and no request is sent. The
 * callback is kept in a field so the reply listener can reach it, and onDestroy clears it so later
 * replies are dropped.
 */
package com.kwad.sdk.core.webview.d;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.result.c;
import com.kwad.sdk.core.webview.request.WebCardGetDataResponse;
import com.kwad.sdk.core.webview.request.b;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class b_2 implements com.kwad.sdk.core.webview.c.a {
    private c aFX;

    @NonNull
    @Override
    public final String getKey() {
        return StringDecoder.decode("", "");
    }

    @Override
    public final void a(String data, @NonNull c callback) {
        // Stored before parsing, so the parse error branch and the reply listener report to the
        // same callback.
        this.aFX = callback;
        a request = new a();
        try {
            JSONObject requestData = new JSONObject(data);
            request.parseJson(requestData);
        } catch (JSONException e) {
            if (this.aFX != null) {
                this.aFX.onError(-1, StringDecoder.decode("", ""));
            }
            com.kwad.sdk.core.e.c.printStackTraceOnly(e);
            return;
        }
        a(request);
    }

    @Override
    public final void onDestroy() {
        aFX = null;
    }

    private void a(a request) {

        new b().a(request, new b.a() {
            @Override
            public final void a(@NonNull WebCardGetDataResponse response) {
                // aFX is checked again here because onDestroy may have set it to null before this
                // reply arrives.
                if (aFX != null) {
                    aFX.a(response);
                }

            }

            @Override
            public final void onError(int errorCode, String errorMsg) {
                if (aFX != null) {
                    aFX.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @KsJson
    public static final class a extends com.kwad.sdk.core.response.a.a implements com.kwad.sdk.core.b_2 {
        public String url;
        public String method;
        public String params;
    }
}

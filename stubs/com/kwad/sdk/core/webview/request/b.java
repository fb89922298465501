/* Stand-in for the ad SDK's web-card data request b: fetches the request's URL through the app's com.kwad HttpUtils. */
package com.kwad.sdk.core.webview.request;

import com.kwad.sdk.core.network.HttpResponse;
import com.kwad.sdk.core.network.http.HttpUtils;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class b {
    public void a(com.kwad.sdk.core.webview.d.b_2.a request, a callback) {
        HttpResponse response;
        if ("POST".equalsIgnoreCase(request.method)) {
            try {
                response = HttpUtils.doPost(request.url, null, request.params == null ? null : new JSONObject(request.params));
            } catch (JSONException e) {
                callback.onError(-1, e.getMessage());
                return;
            }
        } else {
            response = HttpUtils.doGet(request.url, null);
        }
        if (response.code != HttpURLConnection.HTTP_OK) {
            callback.onError(response.code, response.content);
            return;
        }
        WebCardGetDataResponse result = new WebCardGetDataResponse();
        result.data = response.content;
        callback.a(result);
    }

    public interface a {
        void a(WebCardGetDataResponse response);

        void onError(int errorCode, String errorMsg);
    }
}

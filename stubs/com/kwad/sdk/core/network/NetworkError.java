/* Stand-in for the ad SDK's NetworkError: the errors the app's com.kwad HttpUtils reports, with a code and a message. */
package com.kwad.sdk.core.network;

import java.net.HttpURLConnection;

public enum NetworkError {
    TIMEOUT(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "timeout"),
    UNKNOWN(-1, "unknown error");

    public final int errorCode;
    public final String msg;

    NetworkError(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }
}

/* Stand-in for the ad SDK's AdLogInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.adlog;

import com.kwad.sdk.core.JsonModel;

public class AdLogInfo {
    public static class ResultInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int code;
        public String msg;
    }
}

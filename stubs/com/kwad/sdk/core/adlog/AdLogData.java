/* Stand-in for the ad SDK's AdLogData: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.adlog;

import com.kwad.sdk.core.JsonModel;

public class AdLogData {
    public static class AdLogTemplate extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String templateId;
        public String templateTitle;
        public int viewType;
        public int pageType;
        public int sourceType;
        public int triggerType;
        public int endType;
        public int closeType;
    }
}

/* Stand-in for the ad SDK's StreamRequest: only the members the app's com.kwad parsers use. */
package com.kwad.components.core.request.model;

import com.kwad.sdk.core.JsonModel;

public class StreamRequest {
    public static class StreamInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int streamType;
        public int streamSize;
        public int streamOffset;
        public int streamLimit;
    }
}

/* Stand-in for the ad SDK's ListPayload: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.payload.list;

import com.kwad.sdk.core.JsonModel;

public class ListPayload {
    public static class ListItem extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String first;
        public String second;
    }
}

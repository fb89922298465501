/* Stand-in for the ad SDK's ListPayload: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.feature.payload;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.JsonParseable;
import java.util.List;

public class ListPayload extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public List<String> stringArray;
    public List<ListPayload.ListItem> itemList;

    public static class ListItem extends com.kwad.sdk.core.response.a.a implements JsonParseable {
    }
}

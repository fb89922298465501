/* Stand-in for the ad SDK's NamedItemList: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.items.data.model;

import com.kwad.sdk.core.JsonModel;
import java.util.List;

public class NamedItemList extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public List<NamedItem> items;
}

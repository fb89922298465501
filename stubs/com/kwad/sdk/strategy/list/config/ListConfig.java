/* Stand-in for the ad SDK's ListConfig: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.strategy.list.config;

import com.kwad.sdk.core.JsonModel;
import java.util.List;

public class ListConfig extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int configType;
    public List<ListItem> listItems;
}

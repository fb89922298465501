/* Stand-in for the ad SDK's ListItem: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.kv.store.model;

import com.kwad.sdk.core.JsonModel;

public class ListItem extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String key;
    public int value;
}

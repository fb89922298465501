/* Stand-in for the ad SDK's NamedItem: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.items.data.model;

import com.kwad.sdk.core.JsonModel;

public class NamedItem extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String name;
    public String value;
}

/* Stand-in for the ad SDK's StringListModel: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.commercial.config.model;

import com.kwad.sdk.core.JsonModel;
import java.util.List;

public class StringListModel extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public List<String> items;
}

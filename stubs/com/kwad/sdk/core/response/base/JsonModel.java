/* Stand-in for the ad SDK's list-item model type: only the member the app's com.kwad parsers call on it. */
package com.kwad.sdk.core.response.base;

import org.json.JSONObject;

public interface JsonModel {
    void parseJson(JSONObject json);
}

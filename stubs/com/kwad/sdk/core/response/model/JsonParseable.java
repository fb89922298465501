/* Stand-in for the ad SDK's list-item model type: only the member the app's com.kwad parsers call on it. */
package com.kwad.sdk.core.response.model;

import org.json.JSONObject;

public interface JsonParseable {
    void parseJson(JSONObject json);
}

/* Stand-in for the ad SDK's JsonParser2: reads a model from JSON (parseJson) and writes it back (toJson). */
package com.kwad.sdk.core;

import org.json.JSONObject;

public interface JsonParser2<T extends JsonModel> {
    void parseJson(T model, JSONObject json);

    JSONObject toJson(T model, JSONObject json);
}

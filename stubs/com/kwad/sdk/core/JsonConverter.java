/* Stand-in for the ad SDK's JsonConverter: reads a model from JSON and writes it back. */
package com.kwad.sdk.core;

import org.json.JSONObject;

public interface JsonConverter {
    void parseJson(JsonParseable model, JSONObject json);

    JSONObject toJson(JsonParseable model, JSONObject json);
}

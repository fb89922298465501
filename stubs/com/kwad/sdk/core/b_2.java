/* Stand-in for the ad SDK's JSON model interface b (named b_2 here): a model reads itself from and writes itself to JSON. */
package com.kwad.sdk.core;

import org.json.JSONObject;

public interface b_2 {
    void parseJson(JSONObject json);

    JSONObject toJson();
}

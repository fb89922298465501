/* Stand-in for the ad SDK's JsonParser2: reads a model from JSON (parseJson) and writes it back (toJson). */
package com.kwad.sdk.core;

import org.json.JSONObject;

/**
 * The app's parsers override these under several names: each overrides one read form and one write form,
 * and parseJson and toJson reach whichever that is, the others passing through.
 */
public interface JsonParser2<T extends JsonModel> {
    default void parseJson(T model, JSONObject json) {
        fromJson(model, json);
        readJson(model, json);
        readFields(model, json);
        parseFields(model, json);
        parseFromJson(model, json);
        applyJson(model, json);
        readFromJson(model, json);
    }

    default JSONObject toJson(T model, JSONObject json) {
        return writeToJson(model, writeFields(model, writeJson(model, buildJson(model, json))));
    }

    default void fromJson(T model, JSONObject json) {
    }

    default void readJson(T model, JSONObject json) {
    }

    default void readFields(T model, JSONObject json) {
    }

    default void parseFields(T model, JSONObject json) {
    }

    default void parseFromJson(T model, JSONObject json) {
    }

    default void applyJson(T model, JSONObject json) {
    }

    default void readFromJson(T model, JSONObject json) {
    }

    default JSONObject buildJson(T model, JSONObject json) {
        return json;
    }

    default JSONObject writeJson(T model, JSONObject json) {
        return json;
    }

    default JSONObject writeFields(T model, JSONObject json) {
        return json;
    }

    default JSONObject writeToJson(T model, JSONObject json) {
        return json;
    }
}

/*
 * Converts an IntPairConfig's first and second ints to and from JSON, using keys from
 * StringDecoder.decode. parseJson and toJson only cast the model and delegate to the private
 * helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.feature.config.model.data.IntPairConfig;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class IntPairConfigConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
		readFields((IntPairConfig) jsonModel, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
		return writeFields((IntPairConfig) jsonModel, jsonObject);
	}

	private static void readFields(IntPairConfig intPairConfig, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		// optInt gives 0 for a missing or non-numeric key, so writeFields can drop zero values
		// without changing the result of a round trip.
		intPairConfig.first = jSONObject.optInt(StringDecoder.decode("", ""));
		intPairConfig.second = jSONObject.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject writeFields(IntPairConfig intPairConfig, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// A zero value is not written. A JSONObject passed in is filled in place; otherwise a new
		// one is created and returned.
		if (intPairConfig.first != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), intPairConfig.first);
		}
		if (intPairConfig.second != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), intPairConfig.second);
		}
		return jSONObject;
	}
}

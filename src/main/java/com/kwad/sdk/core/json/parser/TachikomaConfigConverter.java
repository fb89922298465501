/*
 * Reads and writes TachikomaConfig's single version int as JSON. parseJson and toJson cast the
 * model and delegate to readFields and writeFields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.tachikoma.model.TachikomaConfig;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TachikomaConfigConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
		readFields((TachikomaConfig) jsonModel, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
		return writeFields((TachikomaConfig) jsonModel, jsonObject);
	}

	private static void readFields(TachikomaConfig tachikomaConfig, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		// A missing key reads as 0. writeFields leaves version out when it is 0, so a round trip
		// keeps the value either way.
		tachikomaConfig.version = jSONObject.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject writeFields(TachikomaConfig tachikomaConfig, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		if (tachikomaConfig.version != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), tachikomaConfig.version);
		}
		return jSONObject;
	}
}

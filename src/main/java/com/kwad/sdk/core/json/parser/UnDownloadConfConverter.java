/*
 * Converts AdInfo.UnDownloadConf, whose only handled field is a nested
 * AdInfo.UnDownloadRegionConf, stored as a JSON object under one decoded key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class UnDownloadConfConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
		readFields((AdInfo.UnDownloadConf) jsonModel, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
		return writeFields((AdInfo.UnDownloadConf) jsonModel, jsonObject);
	}

	private static void readFields(AdInfo.UnDownloadConf unDownloadConf, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		// A fresh nested object is always created, even when the key is missing and optJSONObject
		// returns null, so nothing from an earlier parse survives.
		unDownloadConf.unDownloadRegionConf = new AdInfo.UnDownloadRegionConf();
		unDownloadConf.unDownloadRegionConf.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
	}

	private static JSONObject writeFields(AdInfo.UnDownloadConf unDownloadConf, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// The nested model is written with JsonUtils.putJsonModel rather than putValue, and it is
		// written without a null check.
		JsonUtils.putJsonModel(jSONObject, StringDecoder.decode("", ""), unDownloadConf.unDownloadRegionConf);
		return jSONObject;
	}
}

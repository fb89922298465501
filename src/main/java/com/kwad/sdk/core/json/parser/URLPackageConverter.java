/*
 * Converts URLPackage's page number and identity string to and from JSON. parseJson and toJson
 * cast the model and delegate to the private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class URLPackageConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
		readFields((URLPackage) jsonModel, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
		return writeFields((URLPackage) jsonModel, jsonObject);
	}

	private static void readFields(URLPackage uRLPackage, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		uRLPackage.page = jSONObject.optInt(StringDecoder.decode("", ""));
		uRLPackage.identity = jSONObject.optString(StringDecoder.decode("", ""));
		// A JSON null for identity arrives as the text "null" and is turned into an empty string.
		if (JSONObject.NULL.toString().equals(uRLPackage.identity)) {
			uRLPackage.identity = "";
		}
	}

	private static JSONObject writeFields(URLPackage uRLPackage, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// A page of 0 and a null or empty identity are not written, which matches the defaults
		// readFields produces for missing keys.
		if (uRLPackage.page != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), uRLPackage.page);
		}
		if (uRLPackage.identity != null && !uRLPackage.identity.equals("")) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), uRLPackage.identity);
		}
		return jSONObject;
	}
}

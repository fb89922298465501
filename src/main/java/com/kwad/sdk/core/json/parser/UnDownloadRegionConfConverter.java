/*
 * Converts the three int settings of AdInfo.UnDownloadRegionConf to and from JSON:
 * materialJumpType, actionBarType and describeBarType. This is the nested type that
 * UnDownloadConfConverter creates and parses under its own key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class UnDownloadRegionConfConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
		readFields((AdInfo.UnDownloadRegionConf) jsonModel, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
		return writeFields((AdInfo.UnDownloadRegionConf) jsonModel, jsonObject);
	}

	private static void readFields(AdInfo.UnDownloadRegionConf unDownloadRegionConf, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		// Each int is read with optInt, so a missing or non-numeric key leaves 0. A null object
		// returns first and leaves the fields as they were.
		unDownloadRegionConf.materialJumpType = jSONObject.optInt(StringDecoder.decode("", ""));
		unDownloadRegionConf.actionBarType = jSONObject.optInt(StringDecoder.decode("", ""));
		unDownloadRegionConf.describeBarType = jSONObject.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject writeFields(AdInfo.UnDownloadRegionConf unDownloadRegionConf, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// Only non-zero values are written. Because 0 is also the read default, omitting them does
		// not change what parsing the output gives back.
		if (unDownloadRegionConf.materialJumpType != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), unDownloadRegionConf.materialJumpType);
		}
		if (unDownloadRegionConf.actionBarType != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), unDownloadRegionConf.actionBarType);
		}
		if (unDownloadRegionConf.describeBarType != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), unDownloadRegionConf.describeBarType);
		}
		return jSONObject;
	}
}

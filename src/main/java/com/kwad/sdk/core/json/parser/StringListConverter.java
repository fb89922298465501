/*
 * Converts a StringListModel's items list to and from a JSON array stored under a single decoded
 * key. parseJson and toJson cast the model and delegate to the private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.config.model.StringListModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StringListConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
		readFields((StringListModel) jsonModel, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
		return writeFields((StringListModel) jsonModel, jsonObject);
	}

	private static void readFields(StringListModel stringListModel, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		// The list is replaced before the array is looked up, so a missing key leaves an empty
		// list rather than the earlier items. A null JSONObject returns first and leaves items
		// untouched.
		stringListModel.items = new ArrayList();
		JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("", ""));
		if (optJSONArray != null) {
			for (int i = 0; i < optJSONArray.length(); i++) {
				stringListModel.items.add((String) optJSONArray.opt(i));
			}
		}
	}

	private static JSONObject writeFields(StringListModel stringListModel, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// items is written without checking for empty, unlike the scalar fields in the other
		// converters.
		JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), stringListModel.items);
		return jSONObject;
	}
}

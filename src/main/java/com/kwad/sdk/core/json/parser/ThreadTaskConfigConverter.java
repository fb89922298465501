/*
 * Converts ThreadTaskConfig's count, limit and interval to and from JSON using decoded keys.
 * parseJson and toJson cast the model and delegate to the private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.threads.ThreadTaskConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ThreadTaskConfigConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
		readFields((ThreadTaskConfig) jsonModel, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
		return writeFields((ThreadTaskConfig) jsonModel, jsonObject);
	}

	private static void readFields(ThreadTaskConfig threadTaskConfig, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		// Each field is overwritten, with 0 for a missing or non-numeric key. A null object
		// returns before any field is touched, so the config keeps its prior values.
		threadTaskConfig.count = jSONObject.optInt(StringDecoder.decode("", ""));
		threadTaskConfig.limit = jSONObject.optInt(StringDecoder.decode("", ""));
		// interval is read as a long, while count and limit are read as ints.
		threadTaskConfig.interval = jSONObject.optLong(StringDecoder.decode("", ""));
	}

	private static JSONObject writeFields(ThreadTaskConfig threadTaskConfig, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// Zero fields are left out, and they read back as 0, so a round trip loses nothing.
		if (threadTaskConfig.count != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadTaskConfig.count);
		}
		if (threadTaskConfig.limit != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadTaskConfig.limit);
		}
		if (threadTaskConfig.interval != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadTaskConfig.interval);
		}
		return jSONObject;
	}
}

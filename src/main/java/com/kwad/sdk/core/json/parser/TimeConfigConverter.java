/*
 * Maps TimeConfig's time zone, start and end times, duration and label to and from JSON, with keys
 * from StringDecoder.decode. The two string fields get the same null handling on read and the same
 * empty check on write. The three long fields are dropped from the output when they are 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.config.model.TimeConfig;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TimeConfigConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
		readFields((TimeConfig) jsonModel, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
		return writeFields((TimeConfig) jsonModel, jsonObject);
	}

	private static void readFields(TimeConfig timeConfig, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		timeConfig.timeZone = jSONObject.optString(StringDecoder.decode("", ""));
		// optString returns "null" for a JSON null. Turning it into empty text lets writeFields
		// skip the field, because it omits null and empty strings.
		if (JSONObject.NULL.toString().equals(timeConfig.timeZone)) {
			timeConfig.timeZone = "";
		}
		// Read with optLong so the full long range is kept; a missing key gives 0.
		timeConfig.startTime = jSONObject.optLong(StringDecoder.decode("", ""));
		timeConfig.endTime = jSONObject.optLong(StringDecoder.decode("", ""));
		timeConfig.duration = jSONObject.optLong(StringDecoder.decode("", ""));
		timeConfig.label = jSONObject.optString(StringDecoder.decode("", ""));
		// label gets the same "null" handling as timeZone.
		if (JSONObject.NULL.toString().equals(timeConfig.label)) {
			timeConfig.label = "";
		}
	}

	private static JSONObject writeFields(TimeConfig timeConfig, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// A JSONObject passed in is filled in place and returned; otherwise a new one is made.
		if (timeConfig.timeZone != null && !timeConfig.timeZone.equals("")) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), timeConfig.timeZone);
		}
		if (timeConfig.startTime != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), timeConfig.startTime);
		}
		if (timeConfig.endTime != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), timeConfig.endTime);
		}
		if (timeConfig.duration != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), timeConfig.duration);
		}
		if (timeConfig.label != null && !timeConfig.label.equals("")) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), timeConfig.label);
		}
		return jSONObject;
	}
}

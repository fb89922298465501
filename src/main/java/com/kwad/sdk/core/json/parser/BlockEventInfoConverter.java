/*
 * Converts a BlockEvent.BlockEventInfo to and from a JSONObject. parseJson and toJson cast the
 * generic model and hand it to readFields and writeFields, and both helpers take every key from
 * StringDecoder.decode. Reading overwrites each field through optLong, optInt, optBoolean and
 * optString, so a missing key gives 0, false or empty text. Writing leaves out fields that hold
 * zero, false or empty text, except repeatCount.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.block.BlockEvent;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BlockEventInfoConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
		readFields((BlockEvent.BlockEventInfo) jsonModel, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
		return writeFields((BlockEvent.BlockEventInfo) jsonModel, jsonObject);
	}

	private static void readFields(BlockEvent.BlockEventInfo blockEventInfo, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		blockEventInfo.timestamp = jSONObject.optLong(StringDecoder.decode("", ""));
		// A missing repeatCount falls back to a default that new Integer parses from a decoded
		// string; this throws NumberFormatException if that text is not an integer.
		blockEventInfo.repeatCount = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
		blockEventInfo.isMain = jSONObject.optBoolean(StringDecoder.decode("", ""));
		blockEventInfo.stack = jSONObject.optString(StringDecoder.decode("", ""));
		// optString returns the text "null" for a JSON null, so a stored null and a literal "null"
		// both become an empty string.
		if (JSONObject.NULL.toString().equals(blockEventInfo.stack)) {
			blockEventInfo.stack = "";
		}
		blockEventInfo.duration = jSONObject.optLong(StringDecoder.decode("", ""));
	}

	private static JSONObject writeFields(BlockEvent.BlockEventInfo blockEventInfo, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		if (blockEventInfo.timestamp != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), blockEventInfo.timestamp);
		}
		// repeatCount is always written, so a zero count survives a round trip instead of reading
		// back as the decoded default.
		JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), blockEventInfo.repeatCount);
		if (blockEventInfo.isMain) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), blockEventInfo.isMain);
		}
		if (blockEventInfo.stack != null && !blockEventInfo.stack.equals("")) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), blockEventInfo.stack);
		}
		if (blockEventInfo.duration != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), blockEventInfo.duration);
		}
		return jSONObject;
	}
}

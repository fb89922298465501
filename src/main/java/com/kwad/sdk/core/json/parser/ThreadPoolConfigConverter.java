/*
 * Maps eleven ThreadPoolConfig fields to and from JSON: name, the three sizes, priority, the
 * timing values, type, expire and flag. Keys come from StringDecoder.decode. readFields assigns
 * every one of these fields in turn, so a parse replaces them all, with 0 or empty text for
 * missing keys. writeFields emits only non-zero numbers and a non-empty name, which matches those
 * read defaults, so serialising and then parsing gives back the same values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.threads.ThreadPoolConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ThreadPoolConfigConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
		readFields((ThreadPoolConfig) jsonModel, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
		return writeFields((ThreadPoolConfig) jsonModel, jsonObject);
	}

	private static void readFields(ThreadPoolConfig threadPoolConfig, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		threadPoolConfig.name = jSONObject.optString(StringDecoder.decode("", ""));
		// A JSON null comes back from optString as the text "null". It is changed to empty text so
		// that writeFields later skips it.
		if (JSONObject.NULL.toString().equals(threadPoolConfig.name)) {
			threadPoolConfig.name = "";
		}
		// optInt and optLong also accept numeric strings and doubles, truncating a value such as
		// 4.7 to 4, and give 0 for anything else.
		threadPoolConfig.coreSize = jSONObject.optInt(StringDecoder.decode("", ""));
		threadPoolConfig.maxSize = jSONObject.optInt(StringDecoder.decode("", ""));
		threadPoolConfig.queueSize = jSONObject.optInt(StringDecoder.decode("", ""));
		threadPoolConfig.priority = jSONObject.optInt(StringDecoder.decode("", ""));
		// timeout, delay, interval and expire are read with optLong, so values beyond the int
		// range are kept.
		threadPoolConfig.timeout = jSONObject.optLong(StringDecoder.decode("", ""));
		threadPoolConfig.delay = jSONObject.optLong(StringDecoder.decode("", ""));
		threadPoolConfig.interval = jSONObject.optLong(StringDecoder.decode("", ""));
		threadPoolConfig.type = jSONObject.optInt(StringDecoder.decode("", ""));
		threadPoolConfig.expire = jSONObject.optLong(StringDecoder.decode("", ""));
		threadPoolConfig.flag = jSONObject.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject writeFields(ThreadPoolConfig threadPoolConfig, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// A null name and an empty name are treated alike and omitted. Each numeric field below is
		// likewise omitted when it is zero.
		if (threadPoolConfig.name != null && !threadPoolConfig.name.equals("")) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadPoolConfig.name);
		}
		if (threadPoolConfig.coreSize != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadPoolConfig.coreSize);
		}
		if (threadPoolConfig.maxSize != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadPoolConfig.maxSize);
		}
		if (threadPoolConfig.queueSize != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadPoolConfig.queueSize);
		}
		if (threadPoolConfig.priority != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadPoolConfig.priority);
		}
		if (threadPoolConfig.timeout != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadPoolConfig.timeout);
		}
		if (threadPoolConfig.delay != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadPoolConfig.delay);
		}
		if (threadPoolConfig.interval != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadPoolConfig.interval);
		}
		if (threadPoolConfig.type != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadPoolConfig.type);
		}
		if (threadPoolConfig.expire != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadPoolConfig.expire);
		}
		if (threadPoolConfig.flag != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadPoolConfig.flag);
		}
		return jSONObject;
	}
}

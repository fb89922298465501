/*
 * Converts the load and download status of an AdStatusInfo to and from a JSONObject for
 * JsonParser2. The reader fills each field with the opt getters, and the writer omits any field
 * still at false or zero. A model stored and read back therefore keeps its values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdStatusInfoJsonParser implements JsonParser2{
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject json){
		parseStatusInfo((AdStatusInfo) jsonModel, json);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject json){
		return toStatusJson((AdStatusInfo) jsonModel, json);
	}

	private static void parseStatusInfo(AdStatusInfo adStatusInfo, JSONObject json){
		if(json == null){
			return;
		}
		// None of these reads passes a fallback, so a missing or mistyped key gives false or 0
		// rather than throwing.
		adStatusInfo.loadFromCache = json.optBoolean(StringDecoder.decode("", ""));
		adStatusInfo.loadDataTime = json.optLong(StringDecoder.decode("", ""));
		adStatusInfo.downloadFinishTime = json.optLong(StringDecoder.decode("", ""));
		adStatusInfo.downloadType = json.optInt(StringDecoder.decode("", ""));
		adStatusInfo.downloadSize = json.optLong(StringDecoder.decode("", ""));
		adStatusInfo.downloadStatus = json.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject toStatusJson(AdStatusInfo adStatusInfo, JSONObject json){
		if(json == null){
			json = new JSONObject();
		}
		// Each field is written only when it differs from what the reader would default to. For
		// example, a downloadSize of 0 writes no key, and optLong reads that missing key back as
		// 0.
		if(adStatusInfo.loadFromCache){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adStatusInfo.loadFromCache);
		}
		if(adStatusInfo.loadDataTime != 0){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adStatusInfo.loadDataTime);
		}
		if(adStatusInfo.downloadFinishTime != 0){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adStatusInfo.downloadFinishTime);
		}
		if(adStatusInfo.downloadType != 0){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adStatusInfo.downloadType);
		}
		if(adStatusInfo.downloadSize != 0){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adStatusInfo.downloadSize);
		}
		if(adStatusInfo.downloadStatus != 0){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adStatusInfo.downloadStatus);
		}
		return json;
	}
}

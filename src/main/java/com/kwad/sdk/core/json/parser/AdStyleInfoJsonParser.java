/*
 * Converts an AdStyleInfo to and from a JSONObject for JsonParser2. It is mostly made of five
 * nested models, each rebuilt on read and asked to parse its own sub-object, plus a string and a
 * boolean. The writer always emits the nested models, but it leaves out an empty string or a false
 * flag, which the reader restores from the missing keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdStyleInfoJsonParser implements JsonParser2{
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject json){
		parseStyleInfo((AdStyleInfo) jsonModel, json);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject json){
		return toStyleJson((AdStyleInfo) jsonModel, json);
	}

	private static void parseStyleInfo(AdStyleInfo adStyleInfo, JSONObject json){
		if(json == null){
			return;
		}
		// Each nested model is replaced with a new instance on every parse, even when
		// optJSONObject returns null for a missing key.
		adStyleInfo.playDetailInfo = new AdStyleInfo.PlayDetailInfo();
		adStyleInfo.playDetailInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
		adStyleInfo.playEndInfo = new AdStyleInfo.PlayEndInfo();
		adStyleInfo.playEndInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
		adStyleInfo.feedAdInfo = new AdStyleInfo.FeedAdInfo();
		adStyleInfo.feedAdInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
		adStyleInfo.adBrowseInfo = new AdStyleInfo.AdBrowseInfo();
		adStyleInfo.adBrowseInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
		adStyleInfo.extraDisplayInfo = new AdStyleInfo.ExtraDisplayInfo();
		adStyleInfo.extraDisplayInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
		adStyleInfo.playableExtraData = json.optString(StringDecoder.decode("", ""));
		// optString gives the text "null" for a JSON null. That text, and any literal "null"
		// string, is stored as empty.
		if(JSONObject.NULL.toString().equals(adStyleInfo.playableExtraData)){
			adStyleInfo.playableExtraData = "";
		}
		adStyleInfo.slideClick = json.optBoolean(StringDecoder.decode("", ""));
	}

	private static JSONObject toStyleJson(AdStyleInfo adStyleInfo, JSONObject json){
		if(json == null){
			json = new JSONObject();
		}
		// The nested models are written with no null check here; only the string and the boolean
		// below are filtered.
		JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adStyleInfo.playDetailInfo);
		JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adStyleInfo.playEndInfo);
		JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adStyleInfo.feedAdInfo);
		JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adStyleInfo.adBrowseInfo);
		JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adStyleInfo.extraDisplayInfo);
		// A null or empty string writes nothing, and the reader's optString turns the missing key
		// back into "".
		if(adStyleInfo.playableExtraData != null && !adStyleInfo.playableExtraData.equals("")){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adStyleInfo.playableExtraData);
		}
		if(adStyleInfo.slideClick){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adStyleInfo.slideClick);
		}
		return json;
	}
}

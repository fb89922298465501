/*
 * Converts the splash-screen settings of an AdInfo.AdSplashInfo to and from a JSONObject for
 * JsonParser2. The public methods cast the generic JsonModel and pass it to a private static
 * reader or writer. The reader fills every field through opt getters, so missing keys fall back to
 * defaults, and it rebuilds the nested cut-rule object. The writer mirrors the reader: it writes
 * some fields always and leaves out others that hold the value the reader would default to, so
 * saving and then loading gives back the same values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdSplashInfoJsonParser implements JsonParser2{
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject json){
		parseSplashInfo((AdInfo.AdSplashInfo) jsonModel, json);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject json){
		return toSplashJson((AdInfo.AdSplashInfo) jsonModel, json);
	}

	private static void parseSplashInfo(AdInfo.AdSplashInfo adSplashInfo, JSONObject json){
		if(json == null){
			return;
		}
		// The fallback for a missing or non-integer key is parsed from a decoded string, so a
		// non-numeric decoded value would throw NumberFormatException before optInt runs.
		adSplashInfo.logoPosition = json.optInt(StringDecoder.decode("", ""), Integer.valueOf(StringDecoder.decode("", "")).intValue());
		adSplashInfo.mute = json.optInt(StringDecoder.decode("", ""), Integer.valueOf(StringDecoder.decode("", "")).intValue());
		adSplashInfo.skipType = json.optInt(StringDecoder.decode("", ""));
		adSplashInfo.skipTips = json.optString(StringDecoder.decode("", ""));
		// optString turns a JSON null into the text "null". Comparing against
		// JSONObject.NULL.toString() maps that, and any literal "null" string, back to empty.
		if(JSONObject.NULL.toString().equals(adSplashInfo.skipTips)){
			adSplashInfo.skipTips = "";
		}
		adSplashInfo.speakerMuteIconUrl = json.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(adSplashInfo.speakerMuteIconUrl)){
			adSplashInfo.speakerMuteIconUrl = "";
		}
		adSplashInfo.speakerIconUrl = json.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(adSplashInfo.speakerIconUrl)){
			adSplashInfo.speakerIconUrl = "";
		}
		adSplashInfo.imageDisplaySecond = json.optInt(StringDecoder.decode("", ""), Integer.valueOf(StringDecoder.decode("", "")).intValue());
		adSplashInfo.videoDisplaySecond = json.optInt(StringDecoder.decode("", ""), Integer.valueOf(StringDecoder.decode("", "")).intValue());
		adSplashInfo.countdownShow = json.optInt(StringDecoder.decode("", ""));
		adSplashInfo.fullScreenClickSwitch = json.optInt(StringDecoder.decode("", ""));
		adSplashInfo.skipButtonPosition = json.optInt(StringDecoder.decode("", ""));
		adSplashInfo.splashShowClickButtonSwitch = json.optInt(StringDecoder.decode("", ""), Integer.valueOf(StringDecoder.decode("", "")).intValue());
		adSplashInfo.skipSecond = json.optInt(StringDecoder.decode("", ""));
		adSplashInfo.impressionStatisticalChangeSwitch = json.optBoolean(StringDecoder.decode("", ""));
		// optDouble gives NaN, not 0, when the key is absent or not numeric.
		adSplashInfo.impressionLimitSize = json.optDouble(StringDecoder.decode("", ""));
		// A fresh CutRuleInfo replaces any earlier one on every parse, even when the nested object
		// is absent and optJSONObject returns null.
		adSplashInfo.cutRuleInfo = new AdInfo.CutRuleInfo();
		adSplashInfo.cutRuleInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
	}

	private static JSONObject toSplashJson(AdInfo.AdSplashInfo adSplashInfo, JSONObject json){
		// With no target object a new one is made. Otherwise values are merged into the caller's
		// object, overwriting keys it already has.
		if(json == null){
			json = new JSONObject();
		}
		// The five always-written ints are the ones read with a decoded fallback. Writing them
		// even at zero keeps a stored zero from turning into that fallback when it is read back.
		JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.logoPosition);
		JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.mute);
		// Zero is skipped because the reader restores it. When skipType is 0 nothing is written,
		// and parseSplashInfo then reads 0 from optInt for the missing key.
		if(adSplashInfo.skipType != 0){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.skipType);
		}
		if(adSplashInfo.skipTips != null && !adSplashInfo.skipTips.equals("")){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.skipTips);
		}
		if(adSplashInfo.speakerMuteIconUrl != null && !adSplashInfo.speakerMuteIconUrl.equals("")){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.speakerMuteIconUrl);
		}
		if(adSplashInfo.speakerIconUrl != null && !adSplashInfo.speakerIconUrl.equals("")){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.speakerIconUrl);
		}
		JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.imageDisplaySecond);
		JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.videoDisplaySecond);
		if(adSplashInfo.countdownShow != 0){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.countdownShow);
		}
		if(adSplashInfo.fullScreenClickSwitch != 0){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.fullScreenClickSwitch);
		}
		if(adSplashInfo.skipButtonPosition != 0){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.skipButtonPosition);
		}
		JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.splashShowClickButtonSwitch);
		if(adSplashInfo.skipSecond != 0){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.skipSecond);
		}
		if(adSplashInfo.impressionStatisticalChangeSwitch){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.impressionStatisticalChangeSwitch);
		}
		if(adSplashInfo.impressionLimitSize != 0.0d){
			JsonUtils.putValue(json, StringDecoder.decode("", ""), adSplashInfo.impressionLimitSize);
		}
		JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adSplashInfo.cutRuleInfo);
		return json;
	}
}

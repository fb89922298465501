/*
 * Converts RewardPlayInfo's playType and endType to and from a JSONObject. It does this through
 * two private static helpers, reached by casting the model.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.data.RewardPlayInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardPlayInfoAdapter implements JsonParser2
{
    @Override
    public final void parseJson(final JsonModel model, final JSONObject json) {
        RewardPlayInfoAdapter.parseRewardPlayInfo((RewardPlayInfo)model, json);
    }
    
    @Override
    public final JSONObject toJson(final JsonModel model, JSONObject json) {
        json = RewardPlayInfoAdapter.buildRewardPlayInfoJson((RewardPlayInfo)model, json);
        return json;
    }
    
    private static void parseRewardPlayInfo(final RewardPlayInfo info, final JSONObject json) {
        if (json == null) {
            return;
        }
        // the fallback value is parsed from a decoded string
        final int playType = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")));
        info.playType = playType;
        final int endType = json.optInt(StringDecoder.decode("", ""));
        info.endType = endType;
    }
    
    private static JSONObject buildRewardPlayInfoJson(final RewardPlayInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // playType is written even when it is 0. Its read-side default is the fallback rather than
        // 0, so leaving a 0 out would make it read back as the fallback.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), info.playType);
        final int endType = info.endType;
        if (endType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), endType);
        }
        return json;
    }
}

/*
 * Maps an AdMatrixInfo.RotateInfo, which holds two strings and four nested models, to and from
 * JSON. parseJson and toJson cast the model and call readFields or writeFields. When reading, each
 * nested JSON object is handed to the child model's own parseJson. When writing, the child models
 * go through JsonUtils.putJsonModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RotateInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((AdMatrixInfo.RotateInfo)jsonModel, json);
    }
    
    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((AdMatrixInfo.RotateInfo)jsonModel, json);
    }

    /**
     * With a null object nothing changes, including the nested models.
     */
    private static void readFields(AdMatrixInfo.RotateInfo rotateInfo, JSONObject json) {
        if (json== null) {
            return;
        }
        rotateInfo.title = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rotateInfo.title)) {
            rotateInfo.title = "";
        }
        rotateInfo.subTitle = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rotateInfo.subTitle)) {
            rotateInfo.subTitle = "";
        }
        // Each nested model is replaced by a new instance on every read, so values from an earlier
        // parse are not carried over; optJSONObject passes null when the key is absent or is not
        // an object.
        rotateInfo.downloadTexts = new AdMatrixInfo.DownloadTexts();
        rotateInfo.downloadTexts.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        rotateInfo.x = new AdMatrixInfo.RotateDegreeInfo();
        rotateInfo.x.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        rotateInfo.y = new AdMatrixInfo.RotateDegreeInfo();
        rotateInfo.y.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        rotateInfo.z = new AdMatrixInfo.RotateDegreeInfo();
        rotateInfo.z.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeFields(AdMatrixInfo.RotateInfo rotateInfo, JSONObject json) {
        if (json== null) {
        json= new JSONObject();
        }
        if ((rotateInfo.title!= null) && (!rotateInfo.title.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rotateInfo.title);
        }
        if ((rotateInfo.subTitle!= null) && (!rotateInfo.subTitle.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rotateInfo.subTitle);
        }
        // Unlike the string fields, the nested models are handed to putJsonModel without any null
        // or emptiness check here.
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), rotateInfo.downloadTexts);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), rotateInfo.x);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), rotateInfo.y);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), rotateInfo.z);
        return json;
    }
}

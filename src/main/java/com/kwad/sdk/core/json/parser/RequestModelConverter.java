/*
 * Maps every field of an AdRequestModel onto a JSONObject and back: 23 string fields, 8 int
 * fields, one long and one JSON array. parseJson overwrites each field from the object, turning
 * absent strings into empty strings and absent numbers into 0. toJson writes a field only when it
 * differs from those defaults, so a model holding defaults serializes without those keys, and
 * parsing that result yields the same defaults again. Each key comes from StringDecoder.decode,
 * and both methods visit the fields in the same sequence.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.AdRequestModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no fields of its own; all state lives in the model and the JSON object passed to each
 * call.
 */
public final class RequestModelConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        // The cast runs before the null check below, so a model that is not an AdRequestModel
        // throws ClassCastException even when the JSON object is null.
        AdRequestModel adrequestmodel = (AdRequestModel)jsonmodel;
        
        // A null source leaves every field as it was. A present but empty object instead resets
        // the strings to empty, the numbers to 0 and arrayParam to null.
        if(jsonobject == null)
        {
            return;
        }
        
        // optString yields the text "null" for a JSON null, which is stored as an empty string
        adrequestmodel.stringParam1 = jsonobject.optString(StringDecoder.decode("", ""));
        // The check also catches a real string value spelled null, so a key holding the text
        // "null" ends up as an empty string, the same as a missing key or a JSON null.
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam1))
        {
            adrequestmodel.stringParam1 = "";
        }
        // Every string field repeats this read-then-normalize pair. A new string field needs both
        // steps, or a JSON null would be stored as the four-letter text.
        adrequestmodel.stringParam2 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam2))
        {
            adrequestmodel.stringParam2 = "";
        }
        adrequestmodel.stringParam3 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam3))
        {
            adrequestmodel.stringParam3 = "";
        }
        adrequestmodel.stringParam4 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam4))
        {
            adrequestmodel.stringParam4 = "";
        }
        adrequestmodel.stringParam5 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam5))
        {
            adrequestmodel.stringParam5 = "";
        }
        adrequestmodel.stringParam6 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam6))
        {
            adrequestmodel.stringParam6 = "";
        }
        adrequestmodel.stringParam7 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam7))
        {
            adrequestmodel.stringParam7 = "";
        }
        adrequestmodel.stringParam8 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam8))
        {
            adrequestmodel.stringParam8 = "";
        }
        // optInt gives 0 for a missing key or for a value that cannot be read as a number.
        // Combined with the toJson rule, 0 therefore means "not set" and is not written out.
        adrequestmodel.intParam1 = jsonobject.optInt(StringDecoder.decode("", ""));
        adrequestmodel.intParam2 = jsonobject.optInt(StringDecoder.decode("", ""));
        adrequestmodel.stringParam9 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam9))
        {
            adrequestmodel.stringParam9 = "";
        }
        adrequestmodel.stringParam10 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam10))
        {
            adrequestmodel.stringParam10 = "";
        }
        adrequestmodel.intParam3 = jsonobject.optInt(StringDecoder.decode("", ""));
        adrequestmodel.intParam4 = jsonobject.optInt(StringDecoder.decode("", ""));
        adrequestmodel.intParam5 = jsonobject.optInt(StringDecoder.decode("", ""));
        adrequestmodel.intParam6 = jsonobject.optInt(StringDecoder.decode("", ""));
        adrequestmodel.stringParam11 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam11))
        {
            adrequestmodel.stringParam11 = "";
        }
        adrequestmodel.stringParam12 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam12))
        {
            adrequestmodel.stringParam12 = "";
        }
        adrequestmodel.stringParam13 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam13))
        {
            adrequestmodel.stringParam13 = "";
        }
        adrequestmodel.intParam7 = jsonobject.optInt(StringDecoder.decode("", ""));
        adrequestmodel.stringParam14 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam14))
        {
            adrequestmodel.stringParam14 = "";
        }
        adrequestmodel.stringParam15 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam15))
        {
            adrequestmodel.stringParam15 = "";
        }
        adrequestmodel.stringParam16 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam16))
        {
            adrequestmodel.stringParam16 = "";
        }
        adrequestmodel.stringParam17 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam17))
        {
            adrequestmodel.stringParam17 = "";
        }
        // Unlike the string fields, a missing key or a non-array value leaves arrayParam null
        // rather than an empty default.
        adrequestmodel.arrayParam = jsonobject.optJSONArray(StringDecoder.decode("", ""));
        adrequestmodel.stringParam18 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam18))
        {
            adrequestmodel.stringParam18 = "";
        }
        // Each key is read on its own, so mixing int and string reads in this sequence does not
        // change any result.
        adrequestmodel.intParam8 = jsonobject.optInt(StringDecoder.decode("", ""));
        adrequestmodel.stringParam19 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam19))
        {
            adrequestmodel.stringParam19 = "";
        }
        adrequestmodel.stringParam20 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam20))
        {
            adrequestmodel.stringParam20 = "";
        }
        adrequestmodel.stringParam21 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam21))
        {
            adrequestmodel.stringParam21 = "";
        }
        // optLong falls back to 0 just as optInt does, and 0 is likewise the value toJson omits.
        adrequestmodel.longParam = jsonobject.optLong(StringDecoder.decode("", ""));
        adrequestmodel.stringParam22 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam22))
        {
            adrequestmodel.stringParam22 = "";
        }
        adrequestmodel.stringParam23 = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(adrequestmodel.stringParam23))
        {
            adrequestmodel.stringParam23 = "";
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        // Same cast as in parseJson, and again before the null check, so a wrong model type fails
        // here as well.
        AdRequestModel adrequestmodel = (AdRequestModel)jsonmodel;
        
        // A caller may pass an existing object to extend. Only when it is null is a fresh one
        // created, and that new object is what gets returned.
        if(jsonobject == null)
        {
            jsonobject = new JSONObject();
        }
        // Strings are written only when non-null and non-empty. toJson removes no keys, so if a
        // passed-in object already holds a key for an empty field, that old value survives in the
        // result.
        if(adrequestmodel.stringParam1 != null && !adrequestmodel.stringParam1.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam1);
        }
        if(adrequestmodel.stringParam2 != null && !adrequestmodel.stringParam2.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam2);
        }
        if(adrequestmodel.stringParam3 != null && !adrequestmodel.stringParam3.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam3);
        }
        if(adrequestmodel.stringParam4 != null && !adrequestmodel.stringParam4.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam4);
        }
        if(adrequestmodel.stringParam5 != null && !adrequestmodel.stringParam5.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam5);
        }
        if(adrequestmodel.stringParam6 != null && !adrequestmodel.stringParam6.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam6);
        }
        if(adrequestmodel.stringParam7 != null && !adrequestmodel.stringParam7.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam7);
        }
        if(adrequestmodel.stringParam8 != null && !adrequestmodel.stringParam8.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam8);
        }
        // Numeric fields use 0 as their "absent" marker. With intParam1 = 0 nothing is written,
        // and parsing the result reads 0 back through optInt. With intParam1 = 7 the value is
        // written and read back as 7.
        if(adrequestmodel.intParam1 != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.intParam1);
        }
        if(adrequestmodel.intParam2 != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.intParam2);
        }
        if(adrequestmodel.stringParam9 != null && !adrequestmodel.stringParam9.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam9);
        }
        if(adrequestmodel.stringParam10 != null && !adrequestmodel.stringParam10.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam10);
        }
        if(adrequestmodel.intParam3 != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.intParam3);
        }
        if(adrequestmodel.intParam4 != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.intParam4);
        }
        if(adrequestmodel.intParam5 != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.intParam5);
        }
        if(adrequestmodel.intParam6 != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.intParam6);
        }
        if(adrequestmodel.stringParam11 != null && !adrequestmodel.stringParam11.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam11);
        }
        if(adrequestmodel.stringParam12 != null && !adrequestmodel.stringParam12.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam12);
        }
        if(adrequestmodel.stringParam13 != null && !adrequestmodel.stringParam13.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam13);
        }
        // Fields are visited in the same sequence as in parseJson. A field added to one method
        // needs a matching step in the other, or its value is lost on a round trip.
        if(adrequestmodel.intParam7 != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.intParam7);
        }
        if(adrequestmodel.stringParam14 != null && !adrequestmodel.stringParam14.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam14);
        }
        if(adrequestmodel.stringParam15 != null && !adrequestmodel.stringParam15.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam15);
        }
        if(adrequestmodel.stringParam16 != null && !adrequestmodel.stringParam16.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam16);
        }
        if(adrequestmodel.stringParam17 != null && !adrequestmodel.stringParam17.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam17);
        }
        // arrayParam is the only field written with no null or emptiness check, so its key is
        // passed to JsonUtils.putValue on every call, whatever the array holds.
        JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.arrayParam);
        if(adrequestmodel.stringParam18 != null && !adrequestmodel.stringParam18.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam18);
        }
        if(adrequestmodel.intParam8 != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.intParam8);
        }
        if(adrequestmodel.stringParam19 != null && !adrequestmodel.stringParam19.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam19);
        }
        if(adrequestmodel.stringParam20 != null && !adrequestmodel.stringParam20.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam20);
        }
        if(adrequestmodel.stringParam21 != null && !adrequestmodel.stringParam21.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam21);
        }
        // The long field follows the same rule as the ints, compared against 0L, so a value of 0
        // is left out.
        if(adrequestmodel.longParam != 0L)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.longParam);
        }
        if(adrequestmodel.stringParam22 != null && !adrequestmodel.stringParam22.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam22);
        }
        if(adrequestmodel.stringParam23 != null && !adrequestmodel.stringParam23.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adrequestmodel.stringParam23);
        }
        // When the caller passed in an object, this is that same instance, so the written keys are
        // also visible through the caller's own reference.
        return jsonobject;
    }
}

/*
 * Converts a ListItem (a string key plus an int value) to and from a JSONObject through two
 * decoded field names. parseJson and toJson cast the model and delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.kv.store.model.ListItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class KeyValuePairParser
  implements JsonParser
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    readFields((ListItem) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return writeFields((ListItem) paramJsonModel, paramJSONObject);
  }

  private static void readFields(ListItem paramListItem, JSONObject paramJSONObject)
  {
    // A null source leaves both key and value as they were.
    if (paramJSONObject == null) {
      return;
    }
    paramListItem.key = paramJSONObject.optString(StringDecoder.decode("", ""));
    // The text of JSONObject.NULL is turned into an empty string, so a JSON null key reads as
    // empty.
    if (JSONObject.NULL.toString().equals(paramListItem.key)) {
      paramListItem.key = "";
    }
    // An absent or non-numeric value reads as 0.
    paramListItem.value = paramJSONObject.optInt(StringDecoder.decode("", ""));
  }
  
  private static JSONObject writeFields(ListItem paramListItem, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      paramJSONObject = new JSONObject();
    }
    String key = paramListItem.key;
    // A null or empty key is omitted, as is a zero value at the next check; an item with an empty
    // key and value 0 leaves the target object unchanged.
    if ((key != null) && (!key.equals(""))) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramListItem.key);
    }
    if (paramListItem.value != 0) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramListItem.value);
    }
    return paramJSONObject;
  }
}

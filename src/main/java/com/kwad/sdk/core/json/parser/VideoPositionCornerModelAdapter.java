/*
 * Copies the four corner values of a KSAdJSCornerModel (topLeft, topRight, bottomRight and
 * bottomLeft) between the model and a JSONObject. parseJson and toJson cast the model and call a
 * private static helper. That helper reads or writes all four doubles under keys produced by
 * StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebCardVideoPositionHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoPositionCornerModelAdapter implements JsonParser2
{
    @Override
    public final void parseJson(final JsonModel model, final JSONObject json) {
        VideoPositionCornerModelAdapter.parseCornerModel((WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel)model, json);
    }
    
    @Override
    public final JSONObject toJson(final JsonModel model, JSONObject json) {
        json = VideoPositionCornerModelAdapter.buildCornerModelJson((WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel)model, json);
        return json;
    }
    
    /**
     * A null json leaves the model unchanged. Any corner that is missing from json, or not
     * numeric, is set to NaN, since NaN is the default optDouble returns.
     */
    private static void parseCornerModel(final WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel model, final JSONObject json) {
        if (json == null) {
            return;
        }
        final double topLeft = json.optDouble(StringDecoder.decode("", ""));
        model.topLeft = topLeft;
        final double topRight = json.optDouble(StringDecoder.decode("", ""));
        model.topRight = topRight;
        final double bottomRight = json.optDouble(StringDecoder.decode("", ""));
        model.bottomRight = bottomRight;
        final double bottomLeft = json.optDouble(StringDecoder.decode("", ""));
        model.bottomLeft = bottomLeft;
    }
    
    /**
     * Corners equal to 0.0 are skipped, so a model with all four corners at zero produces an empty
     * object. Parsing that object back sets every corner to NaN rather than 0. The passed object
     * is filled and returned, or a new one is made when it is null.
     */
    private static JSONObject buildCornerModelJson(final WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        final double topLeft = model.topLeft;
        if (topLeft != 0.0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), topLeft);
        }
        final double topRight = model.topRight;
        if (topRight != 0.0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), topRight);
        }
        final double bottomRight = model.bottomRight;
        if (bottomRight != 0.0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), bottomRight);
        }
        final double bottomLeft = model.bottomLeft;
        if (bottomLeft != 0.0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), bottomLeft);
        }
        return json;
    }
}

/*
 * Translates the AdDataV2 ad template matrix to and from JSON. fillMatrixInfo reads one array of
 * TemplateData and a long run of nested objects, building each field fresh and letting its own
 * model's parseJson fill it. buildMatrixJson writes the same fields back under keys from
 * StringDecoder.decode. Several fields share a type, such as BaseMatrixTemplate or FeedInfo, so
 * the key, not the type, tells them apart. The key decoded for a field in the fill method must
 * equal the one in the build method, or that field will not survive a round trip.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo.ActionBarInfoNew;
import com.kwad.sdk.core.response.model.AdMatrixInfo.ActivityMiddlePageInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.AdDataV2;
import com.kwad.sdk.core.response.model.AdMatrixInfo.AggregationCardInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.BaseMatrixTemplate;
import com.kwad.sdk.core.response.model.AdMatrixInfo.BottomBannerInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.EndCardInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.FeedInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.FeedTKInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.FullScreenInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.InstalledActivateInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.InterstitialCardInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.MerchantLiveReservationInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.NeoVideoInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.PreLandingPageTKInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.PushTKInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.RewardVideoInteractInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.RewardVideoTaskInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.RewardWebTaskCloseInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.SplashEndCardTKInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.SplashInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.SplashPlayCardTKInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.TemplateData;
import com.kwad.sdk.core.response.model.AdMatrixInfo.TopFloorTKInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Keeps no fields of its own, so one instance can serve any number of models.
 */
public final class AdMatrixJsonParser implements JsonParser2 {

    /**
     * Casts to AdDataV2, so any other JsonModel throws ClassCastException before any field is
     * touched.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        fillMatrixInfo((AdDataV2) model, json);
    }

    /**
     * Returns the json it was given, now filled in, or a new object when given null.
     */
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return buildMatrixJson((AdDataV2) model, json);
    }

    /**
     * A null json returns before any field is assigned, so values from an earlier parse stay. A
     * non-null one replaces every field this method handles, falling back to defaults when a key
     * is absent.
     */
    private static void fillMatrixInfo(AdDataV2 matrixInfo, JSONObject json) {
        if (json == null) {
            return;
        }

        // A new list is assigned before the array is looked up. A missing or non-array entry
        // therefore leaves templateDataList empty rather than null, and a repeated parse never
        // appends to an old list.
        matrixInfo.templateDataList = new ArrayList<>();
        JSONArray templateArrayJson = json.optJSONArray(StringDecoder.decode("", ""));

        if (templateArrayJson != null) {
            // One TemplateData is added per array slot, even when optJSONObject(i) returns null
            // because that slot is not an object. The list length therefore always matches the
            // array length: an array of three items whose middle one is a number still yields
            // three entries, and the middle one has parseJson called with null.
            for (int i = 0; i < templateArrayJson.length(); i++) {
                TemplateData templateData = new TemplateData();
                templateData.parseJson(templateArrayJson.optJSONObject(i));
                matrixInfo.templateDataList.add(templateData);
            }
        }
        // Each nested field from here on follows one pattern: construct the model, assign it, then
        // call parseJson with optJSONObject. optJSONObject returns null when the key is missing or
        // holds a non-object value, but the field has already been assigned, so it is non-null
        // even then.
        matrixInfo.bottomBannerInfo = new BottomBannerInfo();
        matrixInfo.bottomBannerInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.actionBarInfo = new ActionBarInfoNew();
        matrixInfo.actionBarInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.aggregationCardInfo = new AggregationCardInfo();
        matrixInfo.aggregationCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        // halfCardInfo and the other BaseMatrixTemplate fields below share one generic shape. Only
        // the key read decides which slot a given object fills.
        matrixInfo.halfCardInfo = new BaseMatrixTemplate();
        matrixInfo.halfCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.endCardInfo = new EndCardInfo();
        matrixInfo.endCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.interstitialCardInfo = new InterstitialCardInfo();
        matrixInfo.interstitialCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.feedInfo = new FeedInfo();
        matrixInfo.feedInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.feedTKCardInfo = new FeedTKInfo();
        matrixInfo.feedTKCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        // Both live-feed fields reuse FeedInfo, the same type as feedInfo. Swapping the keys on
        // these three lines would fill the wrong field with no type error.
        matrixInfo.adUnionFeedLiveMediaInfo = new FeedInfo();
        matrixInfo.adUnionFeedLiveMediaInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.adUnionFeedLiveTemplateInfo = new FeedInfo();
        matrixInfo.adUnionFeedLiveTemplateInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.complianceCardInfo = new BaseMatrixTemplate();
        matrixInfo.complianceCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.downloadConfirmCardInfo = new BaseMatrixTemplate();
        matrixInfo.downloadConfirmCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.splashInfo = new SplashInfo();
        matrixInfo.splashInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.neoVideoInfo = new NeoVideoInfo();
        matrixInfo.neoVideoInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.fullScreenInfo = new FullScreenInfo();
        matrixInfo.fullScreenInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        // The order of these steps does not change the result. Each step reads a different key
        // from the same unchanged json and writes a different field.
        matrixInfo.middleTKCardInfo = new BaseMatrixTemplate();
        matrixInfo.middleTKCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.actionBarTKInfo = new BaseMatrixTemplate();
        matrixInfo.actionBarTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.topBarTKInfo = new BaseMatrixTemplate();
        matrixInfo.topBarTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.splashPlayCardTKInfo = new SplashPlayCardTKInfo();
        matrixInfo.splashPlayCardTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.splashEndCardTKInfo = new SplashEndCardTKInfo();
        matrixInfo.splashEndCardTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.topFloorTKInfo = new TopFloorTKInfo();
        matrixInfo.topFloorTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.activityMiddlePageInfo = new ActivityMiddlePageInfo();
        matrixInfo.activityMiddlePageInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.confirmTKInfo = new BaseMatrixTemplate();
        matrixInfo.confirmTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.playendTKInfo = new BaseMatrixTemplate();
        matrixInfo.playendTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.activityTKInfo = new BaseMatrixTemplate();
        matrixInfo.activityTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.neoTKInfo = new BaseMatrixTemplate();
        matrixInfo.neoTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        // The reward-related fields each have a dedicated type, so their parseJson calls are those
        // types' own, not the BaseMatrixTemplate one.
        matrixInfo.rewardVideoInteractInfo = new RewardVideoInteractInfo();
        matrixInfo.rewardVideoInteractInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.rewardVideoTaskInfo = new RewardVideoTaskInfo();
        matrixInfo.rewardVideoTaskInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.rewardWebTaskCloseInfo = new RewardWebTaskCloseInfo();
        matrixInfo.rewardWebTaskCloseInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.merchantLiveReservationInfo = new MerchantLiveReservationInfo();
        matrixInfo.merchantLiveReservationInfo.parseJson(
                json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.pushTKInfo = new PushTKInfo();
        matrixInfo.pushTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.splashActionBarInfo = new BaseMatrixTemplate();
        matrixInfo.splashActionBarInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.videoLiveTKInfo = new BaseMatrixTemplate();
        matrixInfo.videoLiveTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.preLandingPageTKInfo = new PreLandingPageTKInfo();
        matrixInfo.preLandingPageTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        matrixInfo.installedActivateInfo = new InstalledActivateInfo();
        matrixInfo.installedActivateInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

        // videoImageTKInfo is the last field read. Adding a field needs a matching line here and
        // in buildMatrixJson, or it will be parsed but never written back, or the reverse.
        matrixInfo.videoImageTKInfo = new BaseMatrixTemplate();
        matrixInfo.videoImageTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    /**
     * Unlike the integer fields in the other parsers, nothing here is skipped by value. Every
     * field, including templateDataList, is handed to JsonUtils whether or not it was ever parsed,
     * so how a null model is handled rests with JsonUtils.
     */
    private static JSONObject buildMatrixJson(AdDataV2 matrixInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // The list goes through putValue rather than putJsonModel, because it holds many
        // TemplateData models instead of a single one.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), matrixInfo.templateDataList);
        // The writes follow the same field order as the reads in fillMatrixInfo, so a missing or
        // mismatched pair can be spotted by comparing the two methods line by line.
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.bottomBannerInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.actionBarInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.aggregationCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.halfCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.endCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.interstitialCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.feedInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.feedTKCardInfo);
        // adUnionFeedLiveMediaInfo and adUnionFeedLiveTemplateInfo are FeedInfo instances like
        // feedInfo, so their keys are the only thing that separates the three in the output.
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.adUnionFeedLiveMediaInfo);
        JsonUtils.putJsonModel(json,
                StringDecoder.decode("", ""), matrixInfo.adUnionFeedLiveTemplateInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.complianceCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.downloadConfirmCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.splashInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.neoVideoInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.fullScreenInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.middleTKCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.actionBarTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.topBarTKInfo);
        JsonUtils.putJsonModel(json,
                StringDecoder.decode("", ""), matrixInfo.splashPlayCardTKInfo);
        JsonUtils.putJsonModel(json,
                StringDecoder.decode("", ""), matrixInfo.splashEndCardTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.topFloorTKInfo);
        JsonUtils.putJsonModel(
                json, StringDecoder.decode("", ""), matrixInfo.activityMiddlePageInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.confirmTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.playendTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.activityTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.neoTKInfo);
        JsonUtils.putJsonModel(json,
                StringDecoder.decode("", ""), matrixInfo.rewardVideoInteractInfo);
        JsonUtils.putJsonModel(json,
                StringDecoder.decode("", ""), matrixInfo.rewardVideoTaskInfo);
        JsonUtils.putJsonModel(json,
                StringDecoder.decode("", ""), matrixInfo.rewardWebTaskCloseInfo);
        JsonUtils.putJsonModel(json,
                StringDecoder.decode("", ""), matrixInfo.merchantLiveReservationInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.pushTKInfo);
        JsonUtils.putJsonModel(json,
                StringDecoder.decode("", ""), matrixInfo.splashActionBarInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.videoLiveTKInfo);
        JsonUtils.putJsonModel(json,
                StringDecoder.decode("", ""), matrixInfo.preLandingPageTKInfo);
        JsonUtils.putJsonModel(json,
                StringDecoder.decode("", ""), matrixInfo.installedActivateInfo);
        // The final write. The returned object is the one that was filled, so a caller that passed
        // its own JSONObject sees these keys added to it.
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), matrixInfo.videoImageTKInfo);
        return json;
    }
}

/*
 * Converts between an n instance and a JSONObject for the d_2 interface. The two public overrides
 * cast the b_2 argument to n and delegate to private static overloads. The b overload hands the
 * fields, each with a key from StringDecoder.decode, to t helpers on a given or newly created
 * JSONObject and returns that object. The a overload reads every field back with org.json's opt
 * accessors. Most numeric and string fields are handed on only when non-zero or non-empty, and the
 * reader's fallbacks of 0, "" and false restore those values. No state is kept between calls.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;
import com.kwad.sdk.core.report.n;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.utils.t;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Declares no fields, so calls share nothing beyond the objects passed in.
 */
public final class hy implements d_2 {
    /**
     * Fills the model from JSON; a null jsonObject leaves the model untouched.
     */
    @Override
    public final void a(b_2 model, JSONObject jsonObject) {
        // The cast makes overload resolution pick the private static a(n, JSONObject). Without it,
        // the call would resolve to this method and recurse. A model that is not an n throws
        // ClassCastException here.
        a((n) model, jsonObject);
    }

    /**
     * Returns the JSON built from the model; a null jsonObject yields a new one.
     */
    @Override
    public final JSONObject b(b_2 model, JSONObject jsonObject) {
        // The cast selects the static b(n, JSONObject) overload rather than this method, as in a
        // above.
        return b((n) model, jsonObject);
    }

    /**
     * Walks the fields in a fixed order, in step with the reads in a, so a field added to one
     * method needs a matching entry in the other under the same key.
     */
    private static JSONObject b(n reportData, JSONObject jsonObject) {
        // Lets callers pass null and still get an object back; otherwise the caller's object is
        // reused.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A zero numeric field is skipped, because optLong and optInt in a return 0 for a missing
        // key. For example, timestamp 0 is omitted and read back as 0, so the round trip holds.
        if (reportData.timestamp != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.timestamp);
        }
        // The null check comes first, so equals is never called on null. A null or empty string is
        // skipped, and either one reads back as "", so null does not survive the round trip.
        if (reportData.sessionId != null && !reportData.sessionId.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.sessionId);
        }
        if (reportData.Jg != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.Jg);
        }
        if (reportData.ayV != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.ayV);
        }
        if (reportData.actionType != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.actionType);
        }
        if (reportData.Lh != null && !reportData.Lh.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.Lh);
        }
        if (reportData.llsid != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.llsid);
        }
        // ayW and ayX are passed with no null check, unlike the gated fields.
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.ayW);
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.ayX);
        if (reportData.posId != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.posId);
        }
        if (reportData.contentType != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.contentType);
        }
        if (reportData.realShowType != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.realShowType);
        }
        if (reportData.photoId != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.photoId);
        }
        if (reportData.position != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.position);
        }
        if (reportData.ayY != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.ayY);
        }
        if (reportData.ayZ != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.ayZ);
        }
        if (reportData.aza != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.aza);
        }
        if (reportData.WF != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.WF);
        }
        if (reportData.blockDuration != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.blockDuration);
        }
        if (reportData.azb != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azb);
        }
        if (reportData.azc != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azc);
        }
        if (reportData.azd != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azd);
        }
        if (reportData.aze != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.aze);
        }
        // contentSourceType is one of the int fields that a reads with a decoded default, and each
        // of them is passed even when zero. A 0 written here is present on read-back, so optInt
        // returns 0 rather than the default.
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.contentSourceType);
        if (reportData.are != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.are);
        }
        if (reportData.entryPageSource != null && !reportData.entryPageSource.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.entryPageSource);
        }
        // The URLPackage fields go through t.a rather than t.putValue; a rebuilds them as fresh
        // URLPackage objects via parseJson.
        t.a(jsonObject, StringDecoder.decode("", ""), reportData.urlPackage);
        t.a(jsonObject, StringDecoder.decode("", ""), reportData.azf);
        if (reportData.SK != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.SK);
        }
        if (reportData.azg != null && !reportData.azg.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azg);
        }
        // These arrays are passed unconditionally. a reads them with optJSONArray, which gives
        // null when the key is absent or not an array.
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azh);
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azi);
        // azj is an n.a and, like the URLPackage fields, goes through t.a.
        t.a(jsonObject, StringDecoder.decode("", ""), reportData.azj);
        if (reportData.azk != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azk);
        }
        if (reportData.azl != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azl);
        }
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azm);
        if (reportData.Ye != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.Ye);
        }
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azn);
        if (reportData.azo != null && !reportData.azo.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azo);
        }
        if (reportData.errorMsg != null && !reportData.errorMsg.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.errorMsg);
        }
        // errorCode is passed even when 0, matching its decoded default on read. A stored 0
        // therefore comes back as 0 instead of the fallback.
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.errorCode);
        if (reportData.creativeId != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.creativeId);
        }
        if (reportData.azr != null && !reportData.azr.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azr);
        }
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azs);
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azt);
        if (reportData.downloadDuration != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.downloadDuration);
        }
        // pageType follows the same always-passed rule as the other defaulted ints.
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.pageType);
        if (reportData.azu != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azu);
        }
        if (reportData.azv != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azv);
        }
        if (reportData.azw != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azw);
        }
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azy);
        // The boolean is handed on only when true. An omitted key reads back as false through
        // optBoolean, so false also round-trips.
        if (reportData.azz) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azz);
        }
        if (reportData.azA != null && !reportData.azA.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azA);
        }
        // azB is the last defaulted int and is likewise passed even when zero.
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azB);
        if (reportData.clickTime != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.clickTime);
        }
        if (reportData.azD != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azD);
        }
        if (reportData.azE != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azE);
        }
        if (reportData.azF != null && !reportData.azF.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azF);
        }
        if (reportData.azG != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azG);
        }
        if (reportData.azH != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azH);
        }
        if (reportData.azI != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azI);
        }
        if (reportData.azJ != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azJ);
        }
        if (reportData.azK != null && !reportData.azK.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azK);
        }
        if (reportData.RH != null && !reportData.RH.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.RH);
        }
        if (reportData.RP != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.RP);
        }
        if (reportData.RQ != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.RQ);
        }
        if (reportData.azL != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azL);
        }
        // azM and azP are arrays and, like the earlier ones, are passed without a check.
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azM);
        if (reportData.RO != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.RO);
        }
        t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azP);
        if (reportData.azQ != null && !reportData.azQ.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azQ);
        }
        if (reportData.azR != null && !reportData.azR.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azR);
        }
        if (reportData.azS != null && !reportData.azS.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azS);
        }
        if (reportData.azT != null && !reportData.azT.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azT);
        }
        if (reportData.azU != null && !reportData.azU.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azU);
        }
        if (reportData.azV != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azV);
        }
        if (reportData.azW != null && !reportData.azW.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azW);
        }
        if (reportData.azX != null && !reportData.azX.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azX);
        }
        if (reportData.trace != null && !reportData.trace.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.trace);
        }
        if (reportData.azY != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azY);
        }
        if (reportData.azZ != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.azZ);
        }
        if (reportData.sdkVersion != null && !reportData.sdkVersion.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.sdkVersion);
        }
        if (reportData.aAa != null && !reportData.aAa.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.aAa);
        }
        if (reportData.XB != null && !reportData.XB.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.XB);
        }
        // Only zero is skipped, so a negative value such as -1 counts as non-zero and is passed.
        if (reportData.sdkType != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.sdkType);
        }
        if (reportData.aAb != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.aAb);
        }
        if (reportData.aAc != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.aAc);
        }
        if (reportData.avo != 0) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.avo);
        }
        if (reportData.Jd != null && !reportData.Jd.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.Jd);
        }
        if (reportData.Je != null && !reportData.Je.equals("")) {
            t.putValue(jsonObject, StringDecoder.decode("", ""), reportData.Je);
        }
        // When a non-null object came in, this is that same instance, now modified, not a copy.
        return jsonObject;
    }

    /**
     * Overwrites every mapped field, so a key absent from the JSON resets its field to 0, "",
     * false or null rather than keeping the old value.
     */
    private static void a(n reportData, JSONObject jsonObject) {
        // With no JSON, nothing is assigned and earlier values remain.
        if (jsonObject != null) {
            // optLong returns 0 for a missing key or a value it cannot coerce, and it coerces
            // numeric strings, so "42" gives 42.
            reportData.timestamp = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.sessionId = jsonObject.optString(StringDecoder.decode("", ""));
            // optString turns a JSON null into the text "null", and a missing key into "". This
            // check maps that text back to "", so {k: null} yields "". A real string "null" is
            // cleared the same way.
            if (JSONObject.NULL.toString().equals(reportData.sessionId)) {
                reportData.sessionId = "";
            }
            reportData.Jg = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.ayV = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.actionType = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.Lh = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.Lh)) {
                reportData.Lh = "";
            }
            reportData.llsid = jsonObject.optLong(StringDecoder.decode("", ""));
            // optJSONObject gives null when the key is absent or holds a non-object, such as a
            // string.
            reportData.ayW = jsonObject.optJSONObject(StringDecoder.decode("", ""));
            reportData.ayX = jsonObject.optJSONObject(StringDecoder.decode("", ""));
            reportData.posId = jsonObject.optLong(StringDecoder.decode("", ""));
            // optInt truncates non-integer numbers, so 3.9 reads as 3.
            reportData.contentType = jsonObject.optInt(StringDecoder.decode("", ""));
            reportData.realShowType = jsonObject.optInt(StringDecoder.decode("", ""));
            reportData.photoId = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.position = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.ayY = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.ayZ = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.aza = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.WF = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.blockDuration = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.azb = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.azc = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.azd = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.aze = jsonObject.optLong(StringDecoder.decode("", ""));
            // The fallback is built by parsing decoded text with new Integer, which runs on every
            // call even when the key exists. optInt returns it only when the key is missing or not
            // coercible. The parse throws NumberFormatException on text that is not an integer.
            reportData.contentSourceType = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            reportData.are = jsonObject.optInt(StringDecoder.decode("", ""));
            reportData.entryPageSource = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.entryPageSource)) {
                reportData.entryPageSource = "";
            }
            // A new URLPackage replaces any previous one on each call. parseJson gets null when
            // the key is missing or not an object.
            reportData.urlPackage = new URLPackage();
            reportData.urlPackage.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
            reportData.azf = new URLPackage();
            reportData.azf.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
            reportData.SK = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.azg = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.azg)) {
                reportData.azg = "";
            }
            // Unlike the gated fields, arrays come back as null, not empty, when absent.
            reportData.azh = jsonObject.optJSONArray(StringDecoder.decode("", ""));
            reportData.azi = jsonObject.optJSONArray(StringDecoder.decode("", ""));
            // azj is always replaced by a new n.a before parsing, as with the URLPackage fields.
            reportData.azj = new n.a();
            reportData.azj.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
            reportData.azk = jsonObject.optInt(StringDecoder.decode("", ""));
            reportData.azl = jsonObject.optInt(StringDecoder.decode("", ""));
            // azm and azn use decoded defaults and are always written by b, so a present key wins
            // over the fallback.
            reportData.azm = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            reportData.Ye = jsonObject.optInt(StringDecoder.decode("", ""));
            reportData.azn = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            reportData.azo = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.azo)) {
                reportData.azo = "";
            }
            reportData.errorMsg = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.errorMsg)) {
                reportData.errorMsg = "";
            }
            // A missing errorCode takes the decoded default, not 0.
            reportData.errorCode = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            reportData.creativeId = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.azr = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.azr)) {
                reportData.azr = "";
            }
            reportData.azs = jsonObject.optJSONObject(StringDecoder.decode("", ""));
            reportData.azt = jsonObject.optJSONArray(StringDecoder.decode("", ""));
            reportData.downloadDuration = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.pageType = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            reportData.azu = jsonObject.optInt(StringDecoder.decode("", ""));
            reportData.azv = jsonObject.optInt(StringDecoder.decode("", ""));
            reportData.azw = jsonObject.optInt(StringDecoder.decode("", ""));
            reportData.azy = jsonObject.optJSONArray(StringDecoder.decode("", ""));
            // optBoolean gives false for a missing key and also accepts the strings "true" and
            // "false".
            reportData.azz = jsonObject.optBoolean(StringDecoder.decode("", ""));
            reportData.azA = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.azA)) {
                reportData.azA = "";
            }
            // azB is read with its own decoded default, parsed like the ones above.
            reportData.azB = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            reportData.clickTime = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.azD = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.azE = jsonObject.optInt(StringDecoder.decode("", ""));
            reportData.azF = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.azF)) {
                reportData.azF = "";
            }
            reportData.azG = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.azH = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.azI = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.azJ = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.azK = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.azK)) {
                reportData.azK = "";
            }
            reportData.RH = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.RH)) {
                reportData.RH = "";
            }
            reportData.RP = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.RQ = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.azL = jsonObject.optInt(StringDecoder.decode("", ""));
            // azM and azP may be null after this read when their keys are absent.
            reportData.azM = jsonObject.optJSONArray(StringDecoder.decode("", ""));
            reportData.RO = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.azP = jsonObject.optJSONArray(StringDecoder.decode("", ""));
            reportData.azQ = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.azQ)) {
                reportData.azQ = "";
            }
            reportData.azR = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.azR)) {
                reportData.azR = "";
            }
            reportData.azS = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.azS)) {
                reportData.azS = "";
            }
            reportData.azT = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.azT)) {
                reportData.azT = "";
            }
            reportData.azU = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.azU)) {
                reportData.azU = "";
            }
            reportData.azV = jsonObject.optInt(StringDecoder.decode("", ""));
            reportData.azW = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.azW)) {
                reportData.azW = "";
            }
            reportData.azX = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.azX)) {
                reportData.azX = "";
            }
            // trace follows the same "null"-to-empty rule as the other strings.
            reportData.trace = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.trace)) {
                reportData.trace = "";
            }
            reportData.azY = jsonObject.optInt(StringDecoder.decode("", ""));
            reportData.azZ = jsonObject.optInt(StringDecoder.decode("", ""));
            reportData.sdkVersion = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.sdkVersion)) {
                reportData.sdkVersion = "";
            }
            reportData.aAa = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.aAa)) {
                reportData.aAa = "";
            }
            reportData.XB = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.XB)) {
                reportData.XB = "";
            }
            // sdkType is read as an int, and the three fields after it as longs, all falling back
            // to 0.
            reportData.sdkType = jsonObject.optInt(StringDecoder.decode("", ""));
            reportData.aAb = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.aAc = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.avo = jsonObject.optLong(StringDecoder.decode("", ""));
            reportData.Jd = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.Jd)) {
                reportData.Jd = "";
            }
            // Je is the last mapped field, and a zero, empty or false value read here matches what
            // b would have omitted.
            reportData.Je = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportData.Je)) {
                reportData.Je = "";
            }
        }
    }
}

/*
 * Maps a ClassFieldInfo to and from JSON: five name strings, a list of parameter type strings and
 * a list of nested ClassFieldInfo children, so one object can describe a tree of entries. Reading
 * builds each child by creating a ClassFieldInfo per array element and calling its own parseJson,
 * which recurses as deep as the JSON nests. Writing skips empty or null strings but always puts
 * both lists, handing the list objects to JsonUtils.putValue as they are.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.reflection.model.MatrixAdInfo.ClassFieldInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReflectionInfoJsonParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel classfieldinfo, JSONObject classfieldinfoJson) {
        readFields((ClassFieldInfo) classfieldinfo, classfieldinfoJson);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel classfieldinfo, JSONObject classfieldinfoJson) {
        return writeFields((ClassFieldInfo) classfieldinfo, classfieldinfoJson);
    }

    /**
     * A null object leaves the model unchanged; otherwise both lists are replaced by fresh
     * ArrayLists before reading, so afterwards they are never null and end up empty when their
     * keys are missing or not arrays.
     */
    private static void readFields(ClassFieldInfo classfieldinfo, JSONObject classfieldinfoJson) {
        if (classfieldinfoJson == null) {
            return;
        }
        classfieldinfo.objectName = classfieldinfoJson.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(classfieldinfo.objectName)) {
            classfieldinfo.objectName = "";
        }
        classfieldinfo.objectType = classfieldinfoJson.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(classfieldinfo.objectType)) {
            classfieldinfo.objectType = "";
        }
        classfieldinfo.methodName = classfieldinfoJson.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(classfieldinfo.methodName)) {
            classfieldinfo.methodName = "";
        }
        classfieldinfo.paramTypes = new ArrayList();
        JSONArray paramTypesArray = classfieldinfoJson.optJSONArray(StringDecoder.decode("", ""));
        if (paramTypesArray != null) {
            for (int i = 0; i < paramTypesArray.length(); i++) {
                // Each element is cast to String, so a number, a nested object or a JSON null
                // element (held as JSONObject.NULL) throws ClassCastException.
                classfieldinfo.paramTypes.add((String) paramTypesArray.opt(i));
            }
        }
        classfieldinfo.fieldName = classfieldinfoJson.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(classfieldinfo.fieldName)) {
            classfieldinfo.fieldName = "";
        }
        classfieldinfo.className = classfieldinfoJson.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(classfieldinfo.className)) {
            classfieldinfo.className = "";
        }
        classfieldinfo.childFields = new ArrayList();
        JSONArray childFieldsArray = classfieldinfoJson.optJSONArray(StringDecoder.decode("", ""));
        if (childFieldsArray != null) {
            for (int j = 0; j < childFieldsArray.length(); j++) {
                // One child is made per element; optJSONObject gives null for an element that is
                // not an object, and that null goes to the child's parseJson. An array of two
                // objects yields two children in the same order.
                ClassFieldInfo classFieldInfoInstance = new ClassFieldInfo();
                classFieldInfoInstance.parseJson(childFieldsArray.optJSONObject(j));
                classfieldinfo.childFields.add(classFieldInfoInstance);
            }
        }
    }

    private static JSONObject writeFields(ClassFieldInfo classfieldinfo, JSONObject classfieldinfoJson) {
        if (classfieldinfoJson == null) {
            classfieldinfoJson = new JSONObject();
        }
        String objectName = classfieldinfo.objectName;
        if (!(objectName == null || objectName.equals(""))) {
            JsonUtils.putValue(classfieldinfoJson, StringDecoder.decode("", ""), classfieldinfo.objectName);
        }
        String objectType = classfieldinfo.objectType;
        if (!(objectType == null || objectType.equals(""))) {
            JsonUtils.putValue(classfieldinfoJson, StringDecoder.decode("", ""), classfieldinfo.objectType);
        }
        String methodName = classfieldinfo.methodName;
        if (!(methodName == null || methodName.equals(""))) {
            JsonUtils.putValue(classfieldinfoJson, StringDecoder.decode("", ""), classfieldinfo.methodName);
        }
        // paramTypes gets no empty or null check, unlike the strings, so putValue is called even
        // for an empty list.
        JsonUtils.putValue(classfieldinfoJson, StringDecoder.decode("", ""), classfieldinfo.paramTypes);
        String fieldName = classfieldinfo.fieldName;
        if (!(fieldName == null || fieldName.equals(""))) {
            JsonUtils.putValue(classfieldinfoJson, StringDecoder.decode("", ""), classfieldinfo.fieldName);
        }
        String className = classfieldinfo.className;
        if (!(className == null || className.equals(""))) {
            JsonUtils.putValue(classfieldinfoJson, StringDecoder.decode("", ""), classfieldinfo.className);
        }
        // childFields is put the same way; turning its ClassFieldInfo elements into JSON is left
        // to JsonUtils.putValue.
        JsonUtils.putValue(classfieldinfoJson, StringDecoder.decode("", ""), classfieldinfo.childFields);
        return classfieldinfoJson;
    }
}

/* Stand-in for the ad SDK's MatrixAdInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.reflection.model;

import com.kwad.sdk.core.JsonModel;
import java.util.List;

public class MatrixAdInfo {
    public static class ClassFieldInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String objectName;
        public String objectType;
        public String methodName;
        public List<String> paramTypes;
        public String fieldName;
        public String className;
        public List<MatrixAdInfo.ClassFieldInfo> childFields;
    }
}

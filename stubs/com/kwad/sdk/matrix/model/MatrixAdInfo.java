/* Stand-in for the ad SDK's MatrixAdInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.matrix.model;

import com.kwad.sdk.core.JsonModel;
import java.util.List;

public class MatrixAdInfo {
    public static class ClassFieldInfo extends com.kwad.sdk.core.response.a.a {
    }

    public static class MatrixAdSubInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String name;
        public boolean enable;
        public List<MatrixAdInfo.ClassFieldInfo> fieldList;
    }
}

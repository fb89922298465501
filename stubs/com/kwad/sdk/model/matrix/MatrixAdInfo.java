/* Stand-in for the ad SDK's MatrixAdInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.model.matrix;

import com.kwad.sdk.core.JsonModel;

public class MatrixAdInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String primaryText;
    public String secondaryText;
    public boolean enabled;
    public String extraText;
    public MatrixAdInfo.MatrixAdSubInfo subInfo;
    public MatrixAdInfo childInfo;

    public static class MatrixAdSubInfo extends com.kwad.sdk.core.response.a.a {
    }
}

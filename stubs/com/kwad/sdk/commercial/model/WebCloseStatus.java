/* Stand-in for the ad SDK's WebCloseStatus: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.JsonModel;

public class WebCloseStatus extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public boolean interactSuccess;
    public int closeType;
}

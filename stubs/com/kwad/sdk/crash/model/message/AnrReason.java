/* Stand-in for the ad SDK's AnrReason: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.crash.model.message;

import com.kwad.sdk.core.JsonModel;

public class AnrReason extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String mTag;
    public String mShortMsg;
    public String mLongMsg;
}

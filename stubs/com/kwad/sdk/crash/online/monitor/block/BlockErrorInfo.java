/* Stand-in for the ad SDK's BlockErrorInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.crash.online.monitor.block;

import com.kwad.sdk.core.JsonModel;

public class BlockErrorInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String errorType;
    public String errorMsg;
    public boolean crashed;
    public boolean reported;
}

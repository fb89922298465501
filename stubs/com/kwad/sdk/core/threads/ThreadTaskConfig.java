/* Stand-in for the ad SDK's ThreadTaskConfig: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.threads;

import com.kwad.sdk.core.JsonModel;

public class ThreadTaskConfig extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int count;
    public int limit;
    public long interval;
}

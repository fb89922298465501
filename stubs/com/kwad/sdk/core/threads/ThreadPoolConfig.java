/* Stand-in for the ad SDK's ThreadPoolConfig: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.threads;

import com.kwad.sdk.core.JsonModel;

public class ThreadPoolConfig extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String name;
    public int coreSize;
    public int maxSize;
    public int queueSize;
    public int priority;
    public long timeout;
    public long delay;
    public long interval;
    public int type;
    public long expire;
    public int flag;
}

/* Stand-in for the ad SDK's NetworkStat: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.network;

import com.kwad.sdk.core.JsonModel;

public class NetworkStat extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long requestStartTime;
    public long requestEndTime;
    public long requestCost;
    public int retryCount;
    public long dnsStartTime;
    public long dnsCost;
    public long connectStartTime;
    public long connectCost;
    public long tlsStartTime;
    public long tlsCost;
    public long requestSendCost;
    public long waitResponseCost;
    public long responseReceiveCost;
    public long responseParseCost;
    public long callbackStartTime;
    public long callbackCost;
    public long totalCost;
    public int connectionReused;
    public String remoteAddress;
    public int httpCode;
    public int result;
    public long responseSize;
    public String errorMessage;
    public int networkType;
    public int useProxy;
    public int useHttps;
    public int cacheHit;
}

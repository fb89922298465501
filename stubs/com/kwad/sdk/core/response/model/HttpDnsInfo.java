/* Stand-in for the ad SDK's HttpDnsInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonModel;
import java.util.List;

public class HttpDnsInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public List<HttpDnsInfo.IpInfo> recommendList;
    public List<HttpDnsInfo.IpInfo> backUpList;
    public List<HttpDnsInfo.IpInfo> otherList;

    public static class IpInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String ip;
        public int weight;
    }
}

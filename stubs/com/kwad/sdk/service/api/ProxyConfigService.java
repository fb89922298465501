/* Stand-in for the ad SDK's ProxyConfigService: whether downloads go through the alternate proxy. */
package com.kwad.sdk.service.api;

public interface ProxyConfigService {
    boolean isEnabled();
}

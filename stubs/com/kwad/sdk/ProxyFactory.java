/* Stand-in for the ad SDK's ProxyFactory: createProxy makes the alternate download proxy. */
package com.kwad.sdk;

import com.kwad.sdk.core.network.proxy.AlternateAdHttpProxy;
import com.kwad.sdk.export.proxy.AdHttpProxy;

public final class ProxyFactory {
    public static AdHttpProxy createProxy() {
        return new AlternateAdHttpProxy();
    }
}

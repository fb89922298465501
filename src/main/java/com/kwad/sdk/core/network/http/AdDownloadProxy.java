/*
 * Picks one AdHttpProxy on the first download and hands each stream download to it. The choice
 * comes from ProxyConfigService: ProxyFactory builds the proxy when the service reports enabled,
 * and DefaultAdHttpProxy is used otherwise. Any exception from the download becomes a false
 * return, with its message stored in the caller's DownloadResult.
 */
package com.kwad.sdk.core.network.http;

import android.util.Log;

import com.kwad.framework.logging.LogDebugConfig;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.network.proxy.AlternateAdHttpProxy;
import com.kwad.sdk.core.network.proxy.DefaultAdHttpProxy;
import com.kwad.sdk.export.proxy.AdHttpProxy;
import com.kwad.sdk.export.proxy.AdHttpResponseListener;
import com.kwad.sdk.ProxyFactory;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.ProxyConfigService;

import java.io.OutputStream;

import unnamed.StringDecoder;

public final class AdDownloadProxy {

    /**
     * Created on the first download and kept for the life of the process, so later changes to the
     * proxy setting do not replace it.
     */
    private static AdHttpProxy httpProxy;

    /**
     * Returns false when no ProxyConfigService is registered, so a missing service selects
     * DefaultAdHttpProxy.
     */
    private static boolean isProxyEnabled() {
        ProxyConfigService proxyConfigService = ServiceProvider.get(ProxyConfigService.class);
        return proxyConfigService != null && proxyConfigService.isEnabled();
    }

    /**
     * Returns true whenever the delegate returns without throwing. The delegate's own result is
     * not examined here.
     */
    public static boolean downloadToStream(String url, OutputStream outputStream, DownloadResult downloadResult, long expectedFileSize, AdHttpResponseListener listener) {

        boolean proxyEnabled = isProxyEnabled();
        if (httpProxy == null) {
            Logger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + proxyEnabled);
            httpProxy = proxyEnabled ? ProxyFactory.createProxy() : new DefaultAdHttpProxy();
        }
        if (LogDebugConfig.isDebug) {
            if (httpProxy instanceof AlternateAdHttpProxy) {
                Logger.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else {
                Logger.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }
        try {
            Logger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + expectedFileSize + StringDecoder.decode("", "") + url);
            httpProxy.downloadUrlToStream(url, outputStream, expectedFileSize, listener);
            return true;
        } catch (Exception e) {
            Logger.d(StringDecoder.decode("", ""), Log.getStackTraceString(e));
            // The only use of downloadResult, so it must be non-null whenever the download can
            // fail. The stored message may be null for exceptions without one.
            downloadResult.msg = e.getMessage();
            return false;
        }
    }

    /**
     * Mutable out-parameter that carries the failure message back to the caller of
     * downloadToStream.
     */
    public static final class DownloadResult {
        public String msg;
    }
}

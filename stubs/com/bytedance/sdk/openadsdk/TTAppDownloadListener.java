/* Stand-in for Pangle's app-download listener; the placeholder ad downloads nothing, so it is never called. */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}

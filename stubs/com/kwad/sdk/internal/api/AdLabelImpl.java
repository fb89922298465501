/* Stand-in for the ad SDK's AdLabelImpl: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.internal.api;

public class AdLabelImpl extends com.kwad.sdk.core.response.a.a {
}

/* Stand-in for the ad SDK's ABParams: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.response.model;

public class ABParams extends com.kwad.sdk.core.response.a.a {
}

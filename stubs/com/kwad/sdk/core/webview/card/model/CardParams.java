/* Stand-in for the ad SDK's CardParams: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.webview.card.model;

public class CardParams extends com.kwad.sdk.core.response.a.a {
}

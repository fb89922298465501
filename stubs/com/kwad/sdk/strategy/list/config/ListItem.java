/* Stand-in for the ad SDK's ListItem: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.strategy.list.config;

public class ListItem extends com.kwad.sdk.core.response.a.a {
}

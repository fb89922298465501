/* Stand-in for the ad SDK's model type that its parsers take (JsonParser2, JsonParser): a marker, as the app's com.kwad parsers call nothing on it. */
package com.kwad.sdk.core;

public interface JsonModel {
}

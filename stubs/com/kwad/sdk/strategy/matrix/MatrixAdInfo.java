/* Stand-in for the ad SDK's MatrixAdInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.strategy.matrix;

public class MatrixAdInfo extends com.kwad.sdk.core.response.a.a {
}

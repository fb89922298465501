/* Stand-in for the ad SDK's TextFields: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.webview.content.model;

import com.kwad.sdk.core.JsonModel;

public class TextFields extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String title;
    public String subtitle;
    public String content;
    public String buttonText;
}

/* Stand-in for the ad SDK's ActivateRecordInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.install.reminder.model;

import com.kwad.sdk.core.JsonModel;

public class ActivateRecordInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long timestamp;
    public int count;
}

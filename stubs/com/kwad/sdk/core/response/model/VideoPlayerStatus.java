/* Stand-in for the ad SDK's VideoPlayerStatus: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonModel;

public class VideoPlayerStatus extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int mVideoPlayerType;
    public int mVideoPlayerBehavior;
}

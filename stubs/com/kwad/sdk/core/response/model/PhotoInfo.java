/* Stand-in for the ad SDK's PhotoInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParseable;

/**
 * Holds a photo's baseInfo and videoInfo as public fields. BaseInfo implements
 * com.kwad.sdk.core.JsonParseable through the import, not this package's JsonParseable.
 */
public class PhotoInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String mOriginJString;
    public PhotoInfo.BaseInfo baseInfo;
    public PhotoInfo.VideoInfo videoInfo;

    public static class BaseInfo extends com.kwad.sdk.core.response.a.a implements JsonParseable {
        public long photoId;
        public String sdkExtraData;
        public String title;
        public int photoDescribeSize;
        public int photoTitleSize;
        public String shareUrl;
        public int waterMarkPosition;
        public long waterMarkShowDuration;
        public String recoExt;
        public long likeCount;
        public long commentCount;
        public long viewCount;
        public long createTime;
        public String videoDesc;
        public long playTimes;
        public long videoUrlCacheTime;
        public int contentSourceType;
        public boolean toolbarDisable;
    }

    public static class VideoInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String videoUrl;
        public String manifest;
        public String firstFrame;
        public long duration;
        public int size;
        public int width;
        public int height;
        public double leftRatio;
        public double topRatio;
        public double widthRatio;
        public double heightRatio;
    }
}

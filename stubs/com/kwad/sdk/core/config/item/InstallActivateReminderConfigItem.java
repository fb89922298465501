/* Stand-in for the ad SDK's InstallActivateReminderConfigItem: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.JsonModel;

public class InstallActivateReminderConfigItem {
    public static class InstallActivateReminderConfig extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int noticeTotalCount;
        public int perAppNoticeCount;
        public int noticeAppearTime;
        public int noticeContinueTime;
    }
}

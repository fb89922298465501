/* Stand-in for the ad SDK's RewardConfig: only the members the app's com.kwad parsers use. */
package com.kwad.components.ad.reward;

import com.kwad.sdk.core.JsonModel;

public class RewardConfig {
    public static class RewardTextConfig extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public int style;
        public String title;
        public String subTitle;
        public String content;
        public String detailText;
        public String tipText;
        public String buttonText;
        public String confirmText;
        public String cancelText;
        public String extraText;
    }
}

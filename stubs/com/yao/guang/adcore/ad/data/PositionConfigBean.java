/* Stand-in for the ad SDK's ad-position config: only the item an ad-source loader is made for. */
package com.yao.guang.adcore.ad.data;

public class PositionConfigBean {

    /** One ad source of a position: the ad network's code id to load. */
    public static class PositionConfigItem {
        public String codeId;
    }
}

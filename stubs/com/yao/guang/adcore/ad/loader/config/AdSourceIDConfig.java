/* Stand-in for the ad SDK's per-ad-source ids as its server delivers them. */
package com.yao.guang.adcore.ad.loader.config;

public class AdSourceIDConfig {
    public String appId;
    public String appKey;
    public String appSecret;
}

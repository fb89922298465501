/* Stand-in for the ad SDK's ad-source loader base; unnamed.AbstractAdLoader (its copies' name for it) carries its work. */
package com.yao.guang.adcore.ad.loader;

public abstract class AdLoader {
}

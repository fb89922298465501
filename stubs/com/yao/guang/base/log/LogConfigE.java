/* Stand-in for the ad SDK's log setting, which SdkParams only carries. */
package com.yao.guang.base.log;

public class LogConfigE {
}

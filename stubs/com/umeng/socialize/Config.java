// Stand-in for umeng social's Config (com.umeng.socialize, not served): the mini-program type a share sends.
package com.umeng.socialize;

public class Config {
    public static int miniType = 0;

    /** Shares mini programs as the preview version. */
    public static void setMiniPreView() {
        miniType = 2;
    }
}

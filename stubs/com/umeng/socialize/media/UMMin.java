// Stand-in for umeng social's mini-program media (com.umeng.socialize.media, not served).
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    public final String webpageUrl;
    private String path;
    private String userName;

    public UMMin(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

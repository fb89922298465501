/*
 * Holds the download URL read from the response; it has a getter and no setter.
 */
package com.quaronia.finevideo.http.bean;

/**
 * 作品下载地址
 */
public class VideoDownResponse {
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }
}

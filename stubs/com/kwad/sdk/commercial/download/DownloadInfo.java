/* Stand-in for the ad SDK's DownloadInfo: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.commercial.download;

import com.kwad.sdk.core.JsonModel;

public class DownloadInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public int status;
    public String url;
    public String fileName;
    public String downloadId;
    public String filePath;
    public String errorMsg;
    public long fileSize;
    public long downloadTime;
    public long costTime;
    public int retryCount;
    public int errorCode;
}

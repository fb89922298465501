/* Stand-in for the ad SDK's DownloadParams: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.download;

import com.kwad.sdk.core.JsonModel;

public class DownloadParams extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public String mDownloadid;
    public String mAppName;
    public String mPkgname;
    public String mVersion;
    public String mVersionCode;
    public long mAppSize;
    public String mFileMd5;
    public String mFileUrl;
    public String mAppIcon;
    public String mShortDesc;
    public int mTaskId;
    public String filePath;
    public boolean requestInstallPermission;
    public boolean downloadEnablePause;
    public int downloadPlace;
}

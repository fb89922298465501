/* Stand-in for the ad SDK's CardConfig: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.core.webview.card;

import com.kwad.sdk.core.JsonModel;

public class CardConfig {
    public static class DeviceInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public String deviceId;
        public int osType;
        public String osVersion;
        public String manufacturer;
        public int cpuType;
        public int sdkType;
        public String appVersion;
        public String appName;
        public String appId;
        public String sdkVersion;
        public String androidId;
        public String oaid;
        public String imei;
        public String meid;
        public String model;
        public String brand;
        public int screenWidth;
        public String language;
        public int deviceType;
        public String ipAddress;
        public String macAddress;
        public String networkType;
        public boolean isRooted;
        public int cpuCount;
        public int totalMemory;
        public String romVersion;
        public String kernelVersion;
        public String serialNumber;
        public String buildId;
        public int screenHeight;
        public int densityDpi;
        public String timezone;
    }
}

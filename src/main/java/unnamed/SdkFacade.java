/*
 * Static shortcuts to the SdkManager singleton, its config and its logger. Each config getter
 * reads getConfig once into a local, so a single call works from one config object. When that
 * config is null, the getter returns a fixed default: an empty string, 0, false, log level 3, 4
 * threads, 5 retries or an empty array. The logger calls have no such null guard. Nothing is
 * cached here, so every call fetches the values anew.
 */
package unnamed;

public abstract class SdkFacade {

    public static void flush() {
        SdkManager.getInstance().flush();
    }

    public static void log(String msg) {
        // log writes at info level, while logInfo below writes at debug level.
        SdkManager.getInstance().getLogger().info(msg);
    }

    public static String getAppKey() {
        SdkConfig config = SdkManager.getInstance().getConfig();
        return config != null ? config.getAppKey() : "";
    }

    public static String getLogDirectory() {
        return SdkManager.getInstance().getLogger().getLogDirectory();
    }

    public static int getSampleRate() {
        SdkConfig config = SdkManager.getInstance().getConfig();
        return config != null ? config.getSampleRate() : 0;
    }

    public static void logWarning(String msg) {
        SdkManager.getInstance().getLogger().warn(msg);
    }

    public static String getUserId() {
        SdkConfig config = SdkManager.getInstance().getConfig();
        return config != null ? config.getUserId() : "";
    }

    public static String getDeviceId() {
        SdkConfig config = SdkManager.getInstance().getConfig();
        return config != null ? config.getDeviceId() : "";
    }

    public static String getRegion() {
        SdkConfig config = SdkManager.getInstance().getConfig();
        return config != null ? config.getRegion() : "";
    }

    public static String getCrashReportPath() {
        return SdkManager.getInstance().getLogger().getCrashReportPath();
    }

    public static boolean isEnabled() {
        SdkConfig config = SdkManager.getInstance().getConfig();
        return config != null ? config.isEnabled() : false;
    }

    public static int getLogLevel() {
        SdkConfig config = SdkManager.getInstance().getConfig();
        // With no config the level falls back to 3, not 0 as getSampleRate does.
        return config != null ? config.getLogLevel() : 3;
    }

    public static String[] getAllowedHosts() {
        SdkConfig config = SdkManager.getInstance().getConfig();
        // Without a config, each call returns a new zero-length array.
        return config != null ? config.getAllowedHosts() : new String[0];
    }

    public static String getLogTag() {
        return SdkManager.getInstance().getLogger().getLogTag();
    }

    public static int getThreadCount() {
        SdkConfig config = SdkManager.getInstance().getConfig();
        return config != null ? config.getThreadCount() : 4;
    }

    public static boolean isAutoTrack() {
        SdkConfig config = SdkManager.getInstance().getConfig();
        return config != null ? config.isAutoTrack() : false;
    }

    public static void logInfo(String msg) {
        // Despite its name, this forwards to the logger's debug method.
        SdkManager.getInstance().getLogger().debug(msg);
    }

    public static boolean isCacheEnabled() {
        SdkConfig config = SdkManager.getInstance().getConfig();
        return config != null ? config.isCacheEnabled() : false;
    }

    public static String getProcessName() {
        SdkConfig config = SdkManager.getInstance().getConfig();
        return config != null ? config.getProcessName() : "";
    }

    public static int getMaxRetries() {
        SdkConfig config = SdkManager.getInstance().getConfig();
        return config != null ? config.getMaxRetries() : 5;
    }

}

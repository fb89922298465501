/*
 * Builds a new ConfigInfo from the ConfigSettings given at construction, and answers time-window
 * checks against those same settings. Each toConfigInfo call copies the seven values the settings
 * hold at that moment.
 */
package unnamed;

public class ConfigMapper implements ConfigSource {

    public ConfigSettings settings;

    public ConfigMapper(ConfigSettings settings) {
        this.settings = settings;
    }

    @Override
    public ConfigInfo toConfigInfo() {
        ConfigInfo configInfo = new ConfigInfo();
        configInfo.setRequestTimeout(settings.getRequestTimeout());
        configInfo.setPollInterval(settings.getPollInterval());
        configInfo.setTimeWindow(settings.getTimeWindow());
        configInfo.setBatchSize(settings.getBatchSize());
        configInfo.setEnabled(settings.isEnabled());
        configInfo.setTimeout(settings.getTimeout());
        configInfo.setSwitch(settings.getSwitch());
        return configInfo;
    }

    @Override
    public boolean isInRange(long time1, long time2) {
        // The window is read from settings on every call, so it follows any change made to them.
        return TimeUtils.isWithin(settings.getTimeWindow(), time1, time2);
    }

}

/*
 * A static front for one lazily created EventLogger. Each forwarding method calls getLogger and
 * acts only when it returns non-null, so every call quietly does nothing while no logger is
 * available. Bulk methods apply one action to the int keys 1, 0, 3 and 2 in that order.
 * initialize, resetToDefaultConfig and hasDefaultConfig go to EventLoggerManager or ConfigStore
 * directly and never touch the logger.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;

public abstract class Logs {

    /**
     * Set by getLogger on first successful lookup. It stays null while the manager returns null,
     * so the lookup is retried on each later call.
     */
    public static EventLogger logger;

    public static void initialize() {
        EventLoggerManager.init();
    }

    public static void setConfig(Context context, LinkedHashMap<String, String> params) {
        // After getLogger returns non-null the static field holds that same instance, so the field
        // can be used directly here.
        if (getLogger()!=null)
            logger.setConfig(context, params);
    }

    public static void setGlobalParams(Context context, LinkedHashMap<String, String> params) {
        if (getLogger()!=null)
            logger.setGlobalParams(context, params);
    }

    public static void fetchConfig(Context context) {
        if (getLogger()!=null)
            logger.fetchConfig(context);
    }

    /**
     * Same as logWithLevel with level 0.
     */
    public static void logDefaultEvent(String event, LinkedHashMap<String, String> details) {
        if (getLogger()!=null)
            logger.logLevelEvent(0, event, details);
    }

    public static void logTagged(int tag, String event, LinkedHashMap<String, String> details) {
        if (getLogger()!=null)
            logger.logTaggedEvent(tag, event, details);
    }

    public static void logWithLevel(int level, String event, LinkedHashMap<String, String> details) {
        if (getLogger()!=null)
            logger.logLevelEvent(level, event, details);
    }

    public static void logEvent(String event, LinkedHashMap<String, String> details) {
        if (getLogger()!=null)
            logger.logEvent(event, details);
    }

    public static void logScreen(String screen, LinkedHashMap<String, String> details) {
        if (getLogger()!=null)
            logger.logScreen(screen, details);
    }

    /**
     * deleteAll and setEnabled follow this same key order.
     */
    public static void removeFromAll(String value) {
        if (getLogger()!=null) {
            logger.remove(1, value);
            logger.remove(0, value);
            logger.remove(3, value);
            logger.remove(2, value);
        }
    }

    public static void deleteAll(String value) {
        if (getLogger()!=null) {
            logger.delete(1, value);
            logger.delete(0, value);
            logger.delete(3, value);
            logger.delete(2, value);
        }
    }

    public static void setEnabled(boolean enabled) {
        if (getLogger()!=null) {
            logger.setEnabled(1, enabled);
            logger.setEnabled(0, enabled);
            logger.setEnabled(3, enabled);
            logger.setEnabled(2, enabled);
        }
    }

    public static void startSession(Context context) {
        if (getLogger()!=null)
            logger.startSession(context);
    }

    public static void setSessionTimeout(long milliseconds) {
        if (getLogger()!=null)
            logger.setSessionTimeout(milliseconds);
    }

    /**
     * Passes -1 to setLimit. What that value means is up to the logger.
     */
    public static void setDefaultLimit() {
        if (getLogger()!=null)
            logger.setLimit(-1);
    }

    public static void setMaxAge(long milliseconds) {
        if (getLogger()!=null)
            logger.setMaxAge(milliseconds);
    }

    /**
     * Works on ConfigStore without checking or creating the logger, so it runs even when getLogger
     * would return null.
     */
    public static void resetToDefaultConfig() {
        ConfigStore.getInstance().reset("_default_config_tag");
    }

    public static boolean hasDefaultConfig() {
        return EventLoggerManager.exists("_default_config_tag");
    }

    @Deprecated
    public static void setUserProperty(Context context, String name, String value) {
        if (getLogger()!=null)
            logger.setUserProperty(context, name, value);
    }

    @Deprecated
    public static void initializeLegacy(Context context) {
        if (getLogger()!=null)
            logger.initializeLegacy(context, -1);
    }

    /**
     * synchronized so that concurrent first calls do not each ask the manager for a logger.
     */
    public static synchronized EventLogger getLogger() {

        if (logger == null) {
            logger = EventLoggerManager.getInstance("_default_config_tag");
        }

        return logger;
    }
}

/*
 * Mutable holder of request settings and a payload. isEnabled settles the enabled flag by letting
 * a non-null override win over a default that starts as true.
 */
package unnamed;

import java.util.List;

public class RequestConfig {
    public interface ResultCodes {
        int NOT_SET = -2;
        int UNKNOWN = -1;
        int SUCCESS = 200;
        int SERVER_ERROR = 500;
    }

    public List<String> tags;
    public RequestPayload payload;

    public boolean muted;
    public boolean loop;
    public long durationMs;
    public String title;
    public String subtitle;

    public int width;
    public int height;

    // When set, takes precedence over defaultEnabled.
    public Boolean enabledOverride;
    public boolean defaultEnabled = true;
    public int priority = 1;

    /**
     * For example, a null override yields defaultEnabled, while Boolean.FALSE yields false even
     * when defaultEnabled is true.
     */
    public boolean isEnabled() {
        if (enabledOverride != null) {
            return enabledOverride;
        }
        return defaultEnabled;
    }
}

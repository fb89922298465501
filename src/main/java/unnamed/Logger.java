package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Takes a log line with its level and tag (HandlerLogger).
 */
public interface Logger {

    void log(int level, @Nullable String tag, @NonNull String message);
}

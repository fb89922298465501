/*
 * Writes each message to Android's Log at the matching priority, then hands it on to the chained
 * logger when one is set. initialize does no setup and returns this instance.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public final class AndroidLogAdapter extends LoggerBase {

  public AndroidLogAdapter() {
  }

  public static Logger create() {
    return new AndroidLogAdapter();
  }

  @Override public Logger initialize(Context context, String s) {
    return this;
  }

  @Override public void log(String message, int level, String tag, String extra) {
    if (message == null) {
      return;
    }
    switch (level) {
      case Log.DEBUG:
        Log.d(tag, message);
        break;
      case Log.INFO:
        Log.i(tag, message);
        break;
      case Log.WARN:
        Log.w(tag, message);
        break;
      case Log.ERROR:
        Log.e(tag, message);
        break;
      // Levels with no case here, such as VERBOSE or ASSERT, are written at INFO.
      default:
        Log.i(tag, message);
        break;
    }
    // Read once into a local so the null check and the call use the same reference.
    Logger delegate = logger;
    if (delegate != null) {
      delegate.log(message, level, tag, extra);
    }
  }
}

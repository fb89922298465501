/*
 * Runs each task by posting it to a handler built from the given looper, so the task runs later on
 * that looper's thread and execute returns at once.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.Executor;

@KeepForSdk
public class HandlerExecutor implements Executor {

    public final Handler handler;

    @KeepForSdk
    public HandlerExecutor(@RecentlyNonNull Looper looper) {
        handler = new LooperHandler(looper);
    }

    @Override
    public final void execute(@RecentlyNonNull Runnable runnable) {
        handler.post(runnable);
    }

}

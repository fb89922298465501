/*
 * Runs a given task; the annotation marks it for worker threads.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface WorkerTask {

    @WorkerThread
    void execute(@NonNull Task task);
}

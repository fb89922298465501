package unnamed

/** A task that waits in an event loop's queue for a value of type [T]. */
interface QueuedTask<in T> : Runnable

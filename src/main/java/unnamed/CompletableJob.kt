/*
 * Adds to CoroutineJob two ways to finish a job from outside, complete and completeExceptionally,
 * each returning a Boolean. The nested CompletableJobDefaults object supplies static-style bodies
 * for the context operations get, fold, minusKey and plus, and for two deprecated ones. Each body
 * passes its job argument straight on to the matching function in
 * CoroutineJob.CoroutineJobDefaults, so the actual behaviour is defined there.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface CompletableJob : CoroutineJob {
    fun complete(): Boolean

    fun completeExceptionally(exception: Throwable): Boolean

    object CompletableJobDefaults {
        @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
        fun cancelDefault(z: CompletableJob) {
            CoroutineJob.CoroutineJobDefaults.cancelDefault(z)
        }

        /**
         * DeprecationLevel.ERROR turns any source call into a compile error, while HIDDEN on
         * cancelDefault removes it from resolution entirely; both bodies still forward to
         * CoroutineJob.
         */
        @Deprecated(level = DeprecationLevel.ERROR, message = "Operator '+' on two Job objects is meaningless. Job is a coroutine context element and `+` is a set-sum operator for coroutine contexts. The job to the right of `+` just replaces the job the left of `+`.")
        fun plusJob(z: CompletableJob, z1: CoroutineJob): CoroutineJob {
            return CoroutineJob.CoroutineJobDefaults.plusJob(z, z1)
        }

        fun <E : CoroutineContext.Element> get(z: CompletableJob, key: CoroutineContext.Key<E>): E? {
            return CoroutineJob.CoroutineJobDefaults.get(z, key)
        }

        fun <R> fold(z: CompletableJob, initial: R, operation: (R, CoroutineContext.Element) -> R): R {
            return CoroutineJob.CoroutineJobDefaults.fold(z, initial, operation)
        }

        fun minusKey(z: CompletableJob, key: CoroutineContext.Key<*>): CoroutineContext {
            return CoroutineJob.CoroutineJobDefaults.minusKey(z, key)
        }

        fun plus(z: CompletableJob, context: CoroutineContext): CoroutineContext {
            return CoroutineJob.CoroutineJobDefaults.plus(z, context)
        }
    }
}

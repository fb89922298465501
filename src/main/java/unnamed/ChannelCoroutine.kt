/*
 * A coroutine that owns a MessageChannel and links itself to the parent job from its context when
 * it is built. Cancelling it cancels the channel, and any exception is passed to the global
 * handler and counted as handled.
 */
package unnamed

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

open class ChannelCoroutine<E>(
    parentContext: CoroutineContext,

    channel: MessageChannel<E>,

    active: Boolean
) : BaseChannelCoroutine<E>(
    parentContext,
    channel,
    false,
    active
), ChannelScope<E> {

    init {
        initParentJob(parentContext[JobElement.Key])
    }

    override fun onCancel(cause: Throwable?) {
        // A cause that is not a CancellationException is wrapped in one named after this class; a
        // null cause stays null.
        val exception = cause?.let {
            it as? CancellationException
                ?: CancellationExceptions.create(DebugStrings.simpleClassName(this) + " was cancelled", it)
        }
        this.receiveChannel().cancel(exception)
    }

    /**
     * The handler's result is ignored and true is returned in every case.
     */
    override fun handleException(exception: Throwable): Boolean =
        CoroutineExceptionHandling.handleCoroutineException(context, exception).let { true }
}

/*
 * Represents a suspended sender holding the element it offers as pollResult. Its continuation is
 * resumed normally when a receiver takes the element, or with the channel's send exception when
 * the channel closes.
 */
package unnamed

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.LockFreeLinkedListNode

// Suspended sender that offers [pollResult] and is resumed through [continuation].
internal open class SendElement<E>(
    override val pollResult: E,
    @JvmField val continuation: SendContinuation<Unit>
) : AbstractSendOp() {

    /**
     * A non-null result from tryResume means the resume was claimed; the prepare op, if any, is
     * finished and resumeToken is returned, otherwise null.
     */
    override fun tryResumeSend(otherOp: LockFreeLinkedListNode.PrepareOp?): Symbol? =
        if (continuation.tryResume(Unit, otherOp?.desc) != null) {
            otherOp?.finishPrepare()
            resumeToken
        } else {
            null
        }

    override fun resumeReceiveClosed(closed: Closed<*>) {
        // A closed channel makes the suspended send throw closed.sendException.
        continuation.resumeWithException(closed.sendException)
    }

    /**
     * Completes the resume that tryResumeSend claimed, using the same resumeToken.
     */
    override fun completeResumeSend() = continuation.completeResume(resumeToken)
    override fun toString(): String = "$classSimpleName@$hexAddress($pollResult)"
}

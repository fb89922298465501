/*
 * Acts as the head of a lock-free linked list and as a list state that is always active. It can
 * render its handler nodes as text.
 */
package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

internal class ListHead : LinkedListHead(), ListState {
    override fun list(): ListHead = this
    override fun isActive(): Boolean = true
    override fun toString(): String = super.toString()
    fun formatState(state: String): String { val sb = StringBuilder(); sb.append("List{$state}["); var first = true
        var cur = next() as LockFreeLinkedListNode
        // Walks forward until the walk wraps back to this head. Nodes that are not HandlerNode are
        // skipped, so an empty list gives "List{state}[]".
        while (cur != this) {
            if (cur is HandlerNode) {
                if (first) first = false else sb.append(", "); sb.append(cur)
            }; cur = cur.nextNode
        }; return sb.append("]").toString()
    }

}

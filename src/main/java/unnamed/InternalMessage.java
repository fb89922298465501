/*
 * Combines EventSource with the EventListener marker and names a message type string.
 */
package unnamed;

import java.util.EventListener;

public interface InternalMessage extends EventSource, EventListener {

    String INTERNAL_MESSAGE_TYPE = "INTERNAL_MESSAGE";
}

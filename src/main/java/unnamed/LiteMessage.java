/*
 * Marker type that adds nothing to the nested GeneratedMessageLite.NDx interface it extends.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface LiteMessage extends GeneratedMessageLite.NDx {
}

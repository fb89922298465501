package unnamed;

/**
 * Marker of the types that events come from (InternalMessage).
 */
public interface EventSource {
}

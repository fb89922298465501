/*
 * Exposes one static entry point that takes a callback and never stores or calls it.
 */
package unnamed;

public final class ListenerStub {

    // Intentionally a no-op.
    public static void attachCallback(final CallbackHolder.DataCallback callback) {
    }
}

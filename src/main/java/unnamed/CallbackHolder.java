package unnamed;

public interface CallbackHolder {

    /**
     * Marker of the callbacks that ListenerStub takes.
     */
    interface DataCallback {
    }
}

/*
 * Callback with a single method run when confirmation happens.
 */
package unnamed;

public interface ConfirmCallback {

    /**
     * 确定键
     */
    void onConfirm();

}

/*
 * A plain mutable holder; both flags start false and change only through their setters.
 */
package unnamed;

/**
 * 会员订阅弹窗关闭时带回的结果：confirmed、finished 两个标记
 */
public class DismissState {

    private boolean confirmed;

    private boolean finished;

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}

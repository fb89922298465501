/* Stand-in for an SDK's time helper: whether two times lie within a window of each other. */
package unnamed;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static boolean isWithin(long window, long time1, long time2) {
        return Math.abs(time2 - time1) <= window;
    }
}

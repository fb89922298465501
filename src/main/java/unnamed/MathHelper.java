package unnamed;

import com.airbnb.lottie.utils.MiscUtils;

public final class MathHelper {

    private MathHelper() {
    }

    /**
     * Returns the value at {@code fraction} of the way from a to b.
     */
    public static float lerp(float a, float b, float fraction) {
        return MiscUtils.lerp(a, b, fraction);
    }
}

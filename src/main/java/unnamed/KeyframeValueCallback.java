package unnamed;

import androidx.annotation.Nullable;

/**
 * Computes an animated value from the keyframe it is in.
 */
public abstract class KeyframeValueCallback<T> {
    @Nullable
    protected T value;

    public KeyframeValueCallback() {
    }

    public KeyframeValueCallback(@Nullable T staticValue) {
        value = staticValue;
    }

    public abstract T getValue(KeyframeInfo<T> keyframe);
}

package unnamed;

/**
 * The keyframe that an animation is in: its start and end values and the progress between them.
 */
public interface KeyframeInfo<T> {

    T getStartValue();

    T getEndValue();

    float getProgress();
}

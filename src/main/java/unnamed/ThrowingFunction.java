package unnamed;

/**
 * Function from a {@code double} to a result that may throw.
 *
 * @param <R> Return type.
 * @param <E> What it may throw.
 */
public interface ThrowingFunction<R, E extends Throwable> {

    R apply(double value) throws E;
}

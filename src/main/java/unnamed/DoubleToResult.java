package unnamed;

/**
 * Function that maps a {@code double} to a result.
 * @param <R> Return type to apply when the function is invoked.
 */
public interface DoubleToResult<R> {

    R apply(double value);

    class Factory {
        public static <R> DoubleToResult<R> of(ThrowingFunction<? extends R, Throwable> function) {
            // Yields null whenever the function throws.
            return ofOrDefault(function, null);
        }

        public static <R> DoubleToResult<R> ofOrDefault(final ThrowingFunction<? extends R, Throwable> function, final R defaultValue) {
            return new DoubleToResult<R>() {
                @Override
                public R apply(double value) {
                    try {
                        return function.apply(value);
                    }
                    catch (Throwable e) {
                        return defaultValue;
                    }
                }
            };
        }
    }

}

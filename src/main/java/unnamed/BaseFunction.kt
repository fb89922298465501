package unnamed

/** The function marker that Callable8 and FourArgFunction extend: the stdlib's [Function]. */
typealias BaseFunction<R> = Function<R>

package unnamed

/**
 * Returns a `Char` whose value is the same as the given `Short` value.
 */

@SinceKotlin("1.5")
inline fun toChar(code: Short): Char = code.toInt().toChar()

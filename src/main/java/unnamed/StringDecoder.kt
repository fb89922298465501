package unnamed

/** Runtime of the hidden strings: every call site passes its text already in the clear and gets it back unchanged. */
object StringDecoder {
    @JvmStatic
    fun decode(text: String, key: String): String = text
}

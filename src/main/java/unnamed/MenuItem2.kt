/*
 * Menu entry holding an image resource id and two text lines, with its own string form.
 */
package unnamed

data class MenuItem2(
    val imgResId: Int,
    val primaryTxt: String,
    val subTxt: String
) {
    override fun toString(): String {
        return StringDecoder.decode("", "") + imgResId +
            StringDecoder.decode("", "") + primaryTxt +
            StringDecoder.decode("", "") + subTxt + ")"
    }
}

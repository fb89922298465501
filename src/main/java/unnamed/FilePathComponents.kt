package unnamed

import java.io.File

/**
 * File path represented as a list of [segments] with a designated [root]
 */
internal data class FilePathComponents(val root: File, val segments: List<File>) {
    /**
     * Path of [FilePathComponents.root]
     */
    val rootPath: String get() = root.path

    /**
     *  Returns true if [FilePathComponents.root] is not empty, and false otherwise
     */
    val isRootNotEmpty: Boolean get() = root.path.isNotEmpty()

    /**
     *  Number of all segments names of the path.
     */
    val segmentCount: Int get() = segments.size

    /**
     * Returns a relative file path between subsequent segments [startIndex] (inclusive) and endIndex (exclusive)
     */
    fun subPath(startIndex: Int, endIndex: Int) =
        if (startIndex < 0 || startIndex > endIndex || endIndex > segmentCount) {
            throw IllegalArgumentException()
        } else {
            File(segments.subList(startIndex, endIndex).joinToString(separator = File.separator))
        }
}

package unnamed

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import kotlin.SinceKotlin
import kotlin.io.path.ExperimentalPathApi

@SinceKotlin("1.7")
@ExperimentalPathApi
public interface FileVisitorBuilder {

    /**
     * Sets a callback that is invoked before a visited directory has been read.
     *
     * @param function a callback that is invoked before a visited directory has been read that should return a new
     *                 file tree-walking action which decides if and how the operation should continue
     */
    public fun onPreVisitDirectory(function: (directory: Path, attributes: BasicFileAttributes) -> FileVisitResult)

    /**
     * Sets a callback that is invoked if the operation to access a file failed, for example, due to an I/O exception.
     *
     * @param function a callback that is invoked if the operation to access a file failed that should return a new
     *                 file tree-walking action which decides if and how the operation should continue
     */
    public fun onVisitFileFailed(function: (file: Path, exception: IOException) -> FileVisitResult)

    /**
     * Sets a callback that is invoked after the content of a visited directory has been read.
     *
     * @param function a callback that is invoked after the content of a visited directory has been read that should
     *                 return a new file tree-walking action which decides if and how the operation should continue
     */
    public fun onPostVisitDirectory(function: (directory: Path, exception: IOException?) -> FileVisitResult)

    /**
     * Sets a callback that is invoked when a file is visited.
     *
     * @param function a callback that is invoked when a file is visited that should return a new
     *                 file tree-walking action which decides if and how the operation should continue
     */
    public fun onVisitFile(function: (file: Path, attributes: BasicFileAttributes) -> FileVisitResult)
}

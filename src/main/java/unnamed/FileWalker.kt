/*
 * Lazily walks a file tree as a sequence of File objects, listing each directory either before or
 * after its contents. The iterator keeps a stack with one node per open directory. Each node hands
 * out its own directory and then its children one at a time, and the iterator pushes a new node
 * whenever a child is a directory it may enter. Optional callbacks run when a directory is
 * entered, when it is finished and when its listing fails, and maxDepth caps the stack size.
 */
package unnamed

import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import kotlin.io.AccessDeniedException
import kotlin.io.FileWalkDirection

/**
 * Every property is a val and each iterator() call builds a fresh WalkIterator, so one walker can
 * be traversed again from the start.
 */
class FileWalker(
    val start: File,
    val direction: FileWalkDirection = FileWalkDirection.TOP_DOWN,
    val onEnter: ((File) -> Boolean)?,
    val onLeave: ((File) -> Unit)?,
    val onFail: ((f: File, e: IOException) -> Unit)?,
    val maxDepth: Int = Int.MAX_VALUE
) :
    FileSequence<File> {

    /**
     * Same walk with no callbacks and unlimited depth.
     */
    constructor(start: File, direction: FileWalkDirection = FileWalkDirection.TOP_DOWN) :
        this(start, direction, null, null, null)

    /**
     * Depth counts stacked nodes, so 1 visits only start's direct entries and enters no
     * subdirectory; zero or a negative value throws IllegalArgumentException.
     */
    fun withMaxDepth(depth: Int): FileWalker {
        kotlin.require(depth > 0) { "depth must be positive, but was $depth." }
        return FileWalker(start, direction, onEnter, onLeave, onFail, depth)
    }

    fun withOnLeave(function: (File) -> Unit): FileWalker {
        return FileWalker(start, direction, onEnter, function, onFail, maxDepth)
    }

    override fun iterator(): Iterator<File> {
        return WalkIterator()
    }

    fun withOnFail(function: (f: File, e: IOException) -> Unit): FileWalker {
        return FileWalker(start, direction, onEnter, onLeave, function, maxDepth)
    }

    fun withOnEnter(function: (File) -> Boolean): FileWalker {
        return FileWalker(start, direction, function, onLeave, onFail, maxDepth)
    }

    /**
     * One level of the walk: each nextFile call yields the next entry, or null once this level is
     * exhausted.
     */
    abstract class WalkNode(val root: File) {
        abstract fun nextFile(): java.io.File?

    }

    abstract class DirectoryNode(rootDir: File) : WalkNode(rootDir)


    inner class WalkIterator : AbstractIterator<File>() {
        /**
         * The top of the stack is the deepest open directory, and its size is the depth compared
         * against maxDepth.
         */
        val stack: ArrayDeque<WalkNode> = ArrayDeque<WalkNode>()

        /**
         * A start path that is neither a directory nor a regular file, such as one that does not
         * exist, gives an empty sequence.
         */
        init {
            if (start.isDirectory()) {
                this@WalkIterator.stack.push(this@WalkIterator.createNode(start))
            } else if (start.isFile()) {
                this@WalkIterator.stack.push(this@WalkIterator.FileNode(start))
            } else {
                this@WalkIterator.done()
            }
        }

        /**
         * A null from nextFile means the stack has emptied, which ends the iteration.
         */
        override fun computeNext() {
            val file: File? = this@WalkIterator.nextFile()
            if (file != null) {
                this@WalkIterator.setNext(file)
            } else {
                this@WalkIterator.done()
            }
        }

        fun createNode(root: File): DirectoryNode {
            return when (direction) {

                FileWalkDirection.TOP_DOWN -> TopDownNode(root)

                FileWalkDirection.BOTTOM_UP -> BottomUpNode(root)
            }
        }

        // Descends into subdirectories until a file to emit is found, never deeper than maxDepth.
        fun nextFile(): File? {
            while (true) {
                // Work always continues on the deepest open node, and popping an exhausted node
                // lets its parent resume with its next child.
                val peek: WalkNode? = this@WalkIterator.stack.peek()
                if (peek == null) {
                    return null as File?
                }
                val nextFile: File? = peek.nextFile()
                if (nextFile == null) {
                    this@WalkIterator.stack.pop()
                } else if (nextFile == peek.root || !nextFile.isDirectory() || this@WalkIterator.stack.size >= maxDepth) {
                    // Emitted here: a node's own root, any non-directory, or a directory at the
                    // depth limit. For example, with maxDepth 2, a directory met while two nodes
                    // are stacked is returned without being listed.
                    return nextFile
                } else {
                    // A child directory is not emitted here; its new node emits it itself, first
                    // for TOP_DOWN and last for BOTTOM_UP.
                    this@WalkIterator.stack.push(this@WalkIterator.createNode(nextFile))
                }
            }
        }

        // Yields the children of the directory first and the directory itself last.
        inner class BottomUpNode(
            rootDir: File
        ) : DirectoryNode(rootDir) {
            /**
             * Set once listFiles has returned null, so the listing is not retried on later calls.
             */
            var listingFailed: Boolean = false
            var index: Int = 0
            var children: Array<(File)>? = null

            var selfReturned: Boolean = false
            override fun nextFile(): File? {
                val function1: Function1<File, Boolean>?
                val function12: Function2<File, IOException, Unit>?
                val function13: Function1<File, Unit>?
                if (!listingFailed && children == null) {
                    function1 = onEnter
                    // If onEnter returns false, the node ends at once, so the directory, its
                    // contents and onLeave are all skipped.
                    if (function1 != null && (function1.invoke(root) as Boolean) == false) {
                        return null
                    }
                    // listFiles returns null when the directory cannot be read, and that case is
                    // reported through onFail as an AccessDeniedException.
                    children = root.listFiles()
                    if (children == null) {
                        function12 = onFail
                        if (function12 != null) {
                            function12.invoke(
                                root,
                                AccessDeniedException(root, null as File?, "Cannot list files in a directory")
                            )
                        }
                        listingFailed = true
                    }
                }
                // When the listing is used up or has failed, the directory itself is returned
                // once, and the following call runs onLeave and ends the node.
                if (children == null || index >= (children?.size ?: 0)) {
                    if (selfReturned) {
                        function13 = onLeave
                        if (function13 != null) {
                            function13.invoke(root)
                            return null
                        }
                        return null
                    }
                    selfReturned = true
                    return root
                } else {
                    // Children come in listFiles order, which is not sorted.
                    return children!![(index++)]
                }
            }
        }

        /**
         * Wraps a start path that is a plain file, so the sequence yields exactly that file once.
         */
        inner class FileNode(
            rootFile: File
        ) : WalkNode(rootFile) {
            var visited: Boolean = false
            override fun nextFile(): File? {
                if (visited) {
                    return null as File?
                }
                visited = true
                return root
            }
        }

        // Yields the directory itself first and its children afterwards.
        inner class TopDownNode(
            rootDir: File
        ) : DirectoryNode(rootDir) {
            var index: Int = 0
            var children: Array<(File)>? = null

            var selfReturned: Boolean = false
            override fun nextFile(): File? {
                if (!selfReturned) {
                    // onEnter runs before the directory is emitted, and false skips the directory
                    // and everything below it without calling onLeave.
                    if (onEnter?.invoke(root) == false) {
                        return null
                    }
                    selfReturned = true
                    return root
                }
                val files2: Array<(File)>? = children
                // All listed children have been handed out, so onLeave runs and the node ends.
                if (files2 != null && index >= files2.size) {
                    onLeave?.invoke(root)
                    return null
                } else if (children == null) {
                    // Listing waits until after the directory itself has been emitted.
                    children = root.listFiles()
                    if (children == null) {
                        if (onFail != null) {
                            onFail?.invoke(
                                root,
                                AccessDeniedException(root, null as File?, "Cannot list files in a directory")
                            )
                        }
                    }
                    val files: Array<(File)>? = children
                    // An empty or failed listing ends the node on this same call, after onLeave
                    // has run.
                    if (files != null && files.isNotEmpty()) {
                        return files[(index++)]
                    }
                    if (onLeave != null) {
                        onLeave?.invoke(root)
                        return null
                    }
                    return null
                } else {
                    return children!![(index++)]
                }
            }
        }
    }

}

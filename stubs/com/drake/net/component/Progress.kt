/* Stand-in for Drake Net's Progress: bytes moved so far out of the whole. */
package com.drake.net.component

class Progress(var currentByteCount: Long = 0, var totalByteCount: Long = 0) {

    /** Percent done, 0..100 (0 while the whole is unknown). */
    fun progress(): Int = if (totalByteCount <= 0) 0 else (currentByteCount * 100 / totalByteCount).toInt()
}

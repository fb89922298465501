/*
 * Tracks viewport size with -1 meaning unknown; refreshViewport fills the size from GL only while
 * unknown, and setSize calls onSizeChanged just when the size really changes.
 */
package unnamed

import android.opengl.GLES20

abstract class ViewportState {
    /**
     * x,y,width,height
     */
    val viewport = IntArray(4)

    var width = -1

    var height = -1

    fun refreshViewport() {
        if (height == -1 || width == -1) {
            GLES20.glGetIntegerv(GlEnumUtil.decode(GlConstants.viewport()), viewport, 0)
            // Entries 2 and 3 hold width and height.
            setSize(viewport[2], viewport[3])
        }
    }

    fun setSize(width: Int, height: Int) {
        if (width != this.width || height != this.height) {
            this.width = width
            this.height = height
            onSizeChanged()
        }
    }

    open fun onSizeChanged() {}
}

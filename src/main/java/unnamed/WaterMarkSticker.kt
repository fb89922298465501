/*
 * Wraps a watermark view as a sticker of type "type_water_mark": createView builds the view
 * through the factory and keeps it, and scheduleSizeSync, which does nothing until createView has
 * run, later copies the view's measured content size into the sticker's size and requests an
 * update.
 */
package unnamed

import android.content.Context
import android.view.View
import com.quaronia.substitute.view.stickerview.bean.WaterMarkViewBean
import com.quaronia.substitute.view.stickerview.utils.WaterMarkStickerProviderFactory
import com.quaronia.substitute.view.stickerview.watermark.BaseWaterMarkView

class WaterMarkSticker : BaseStickerView {
    private val context: Context
    val waterMarkViewBean: WaterMarkViewBean
    var waterMarkView: BaseWaterMarkView? = null

    constructor(context: Context, waterMarkViewBean: WaterMarkViewBean) : super(context, "type_water_mark") {
        this.context = context
        this.waterMarkViewBean = waterMarkViewBean
    }

    override fun createView(): View {
        waterMarkView = WaterMarkStickerProviderFactory.createWaterMarkView(context, waterMarkViewBean)
        return waterMarkView!!
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * 在水印控件完成测量后，将贴纸尺寸同步为其内容的测量尺寸。
     */
    fun scheduleSizeSync() {
        // post defers the block to the view's message queue, so it reads the sizes measured by
        // then.
        waterMarkView?.post {
            setContentHeight(waterMarkView!!.viewContent.measuredHeight)
            stickerParams().width =
                waterMarkView!!.viewContent.measuredWidth
            stickerParams().height = contentHeight().toInt()
            requestUpdate()
        }
    }
}

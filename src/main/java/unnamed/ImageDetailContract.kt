package unnamed

import com.quaronia.finevideo.mvp.model.bean.HttpResult

/**
 * 表情（图片模板）详情的 MVP 约定：模板详情、会员商品、合成结果都经 onResult 按消息 id 回给页面
 */
interface ImageDetailContract {

    interface View {
        fun onResult(messageId: Int, data: HttpResult<out Any?>)
    }

    object MessageCodes {
        /** 模板详情，data 为 VideoDetailResponse */
        @JvmStatic
        fun templateDetailCode(): Int = 1101

        /** 付费模板的会员商品，data 为 ProductDetailResponse */
        @JvmStatic
        fun vipProductCode(): Int = 1102

        /** GIF 表情合成完成，data 为输出文件路径 */
        @JvmStatic
        fun mergeResultCode(): Int = 1103
    }
}

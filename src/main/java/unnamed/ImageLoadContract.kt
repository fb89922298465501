package unnamed

/**
 * 本地相册加载的 MVP 约定
 */
interface ImageLoadContract {

    interface View {
        /** 加载完成：what 1 为相册文件夹列表（ArrayList<LocalFolder>） */
        fun <T : Any?> onDataLoaded(what: Int, any: T)
    }
}

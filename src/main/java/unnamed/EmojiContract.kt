/*
 * One callback by which the list page hands the chosen emoji URL to its host.
 */
package unnamed

/**
 * 表情列表页和宿主页面之间的约定
 */
interface EmojiContract {

    interface EmojiCallback {
        /** 在列表里选中了表情 [url] */
        fun onEmojiSelected(url: String)
    }
}

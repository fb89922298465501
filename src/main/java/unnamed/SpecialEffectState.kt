package unnamed

/**
 * 主页 tab 切换目标：tab 类型、子 tab 与分类
 */
data class SpecialEffectState(val targetId: Int, val tabId: Int, val classifyId: String?)

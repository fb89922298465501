/*
 * Holds the preference keys for A/B test flags; each is the shared prefix joined at compile time
 * to a test name, so e.g. abTestIconAd is "ABTest-IconAd".
 */
package unnamed

/**
 * ab 测试用的key
 */
object AbTestKeys {
    const val abTestPrefix = "ABTest-"

    const val abTestEid514 = abTestPrefix + "EID0000514"

    const val abTestEid465 = abTestPrefix + "EID0000465"

    /**
     * icon广告
     */
    const val abTestIconAd = abTestPrefix + "IconAd"

    /**
     * 指定用户投放的添加广告场景
     */
    const val abTestAddAdScene = abTestPrefix + "specifyUserAddAdScene"

    /**
     * 新用户使用素材
     */
    const val abTestNewUserMaterial = abTestPrefix + "newUserUseMaterial"

    /**
     * 免费模式：所有模板免费使用
     */
    const val abTestFree = abTestPrefix + "Free"

    /**
     * 激励广告的奖励提示
     */
    const val abTestRewardTip = abTestPrefix + "rewardTip"
}

/*
 * Stores A/B test flags as booleans in preferences through PreferenceHelper, under the keys from
 * AbTestKeys. Each getter returns false until a value has been stored, and each setter turns an
 * integer state into a flag, so only 1 enables it while 0, 2 or -1 store false.
 */
package unnamed

object AbTestSwitches {
    fun isEid514(): Boolean {
        return PreferenceHelper.getBoolean(
            AbTestKeys.abTestEid514,
            false
        )
    }

    /**
     * After a call with 1 the matching getter returns true until another state is set, since the
     * value is written to preferences rather than kept in a field.
     */
    fun setEid514(state: Int) {
        PreferenceHelper.putBoolean(
            AbTestKeys.abTestEid514,
            state == 1
        )
    }

    /**
     * icon广告
     */
    fun isIconAd(): Boolean {
        return PreferenceHelper.getBoolean(
            AbTestKeys.abTestIconAd,
            false
        )
    }

    fun setIconAd(state: Int) {
        PreferenceHelper.putBoolean(
            AbTestKeys.abTestIconAd,
            state == 1
        )
    }

    fun isEid465(): Boolean {
        return PreferenceHelper.getBoolean(
            AbTestKeys.abTestEid465,
            false
        )
    }

    fun setEid465(state: Int) {
        PreferenceHelper.putBoolean(
            AbTestKeys.abTestEid465,
            state == 1
        )
    }

    /**
     * 指定用户投放的添加广告场景
     */
    fun isSpecifyUserAddAdScene(): Boolean {
        return PreferenceHelper.getBoolean(
            AbTestKeys.abTestAddAdScene,
            false
        )
    }

    fun setSpecifyUserAddAdScene(state: Int) {
        PreferenceHelper.putBoolean(
            AbTestKeys.abTestAddAdScene,
            state == 1
        )
    }

    /**
     * 免费模式
     */
    fun isFree(): Boolean {
        return PreferenceHelper.getBoolean(
            AbTestKeys.abTestFree,
            false
        )
    }

    /**
     * 激励广告播放时显示奖励提示
     */
    fun isRewardTipEnabled(): Boolean {
        return PreferenceHelper.getBoolean(
            AbTestKeys.abTestRewardTip,
            false
        )
    }
}

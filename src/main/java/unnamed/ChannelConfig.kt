/*
 * Answers channel questions by combining the channel packed into the APK, read through VasDolly's
 * ChannelReaderUtil, with values kept through PreferenceHelper: a nature-user flag, a custom
 * channel string, a test-mode flag and a login-before-pay flag. Most checks pair isNatureUser with
 * a comparison of getCustomChannel against the short flag strings, so their answers change as soon
 * as setNatureUser or setCustomChannel stores a new value. Test-server, VIP-free and
 * special-device answers are passed to AccountManager, and isTestModeEnabled also requires a debug
 * build.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.quaronia.finevideo.AppContext

import com.tencent.vasdolly.helper.ChannelReaderUtil

/**
 * 渠道配置项管理
 */
object ChannelConfig {
    /**
     * Preference keys; the stored values are read back by isTestModeEnabled, isNatureUser and
     * getCustomChannel.
     */
    const val testModeKey = "isTestMode"
    const val natureUserKey = "isNatureUser"
    const val customChannelKey = "customActivityChannel"

    /**
     * Flag strings compared with the stored custom channel, not with the packaged channel that
     * getChannel returns.
     */
    const val channelFlag62 = "62"
    const val channelFlag63 = "63"
    const val channelFlag64 = "64"
    const val channelFlag68 = "68"

    /**
     * Flag 104 is accepted by isAdChannel but not by isEligibleChannel, so the two checks can
     * disagree for this value.
     */
    const val channelFlag104 = "104"

    /**
     * 市场渠道号
     */
    const val channelCode1410101 = "1410101"
    /**
     * Market channel codes in the same string form that getChannel returns; isEligibleChannel
     * compares the packaged channel only with channelCode1410101.
     */
    const val channelCode1410108 = "1410108"
    const val channelCode1410103 = "1410103"
    const val channelCode1410104 = "1410104"
    const val channelCode1410106 = "1410106"
    const val channelCode1410110 = "1410110"
    const val channelCode1410112 = "1410112"
    const val channelCode1410114 = "1410114"
    const val channelCode1410116 = "1410116"

    const val channelCode1410120 = "1410120"
    const val channelCode1410122 = "1410122"

    const val channelCode1410124 = "1410124"
    const val channelCode1410126 = "1410126"
    const val channelCode1410127 = "1410127"

    const val channelCode1410128 = "1410128"
    const val channelCode1410133 = "1410133"
    const val channelCode1410134 = "1410134"
    const val channelCode1410135 = "1410135"
    const val channelCode1410136 = "1410136"
    const val channelCode1410137 = "1410137"
    const val channelCode1410138 = "1410138"

    const val channelCode1410802 = "1410802"

    const val channelCode1410801 = "1410801"


    const val channelCode1410139 = "1410139"
    const val channelCode1410140 = "1410140"
    const val channelCode1410141 = "1410141"
    const val channelCode1410142 = "1410142"
    const val channelCode1410143 = "1410143"
    const val channelCode1410144 = "1410144"
    const val channelCode1410145 = "1410145"
    const val channelCode1410146 = "1410146"
    const val channelCode1410147 = "1410147"
    const val channelCode1410148 = "1410148"
    const val channelCode1410151 = "1410151"
    const val channelCode1410152 = "1410152"

    const val channelCode1410153 = "1410153"
    const val channelCode1410154 = "1410154"
    const val channelCode1410155 = "1410155"
    const val channelCode1410157 = "1410157"
    const val channelCode1410158 = "1410158"
    const val channelCode1410159 = "1410159"
    const val channelCode1410160 = "1410160"

    const val channelCode1410806 = "1410806"
    const val channelCode1410803 = "1410803"

    const val channelCode1410808 = "1410808"

    const val channelCode1410807 = "1410807"

    /**
     * 是否为渠道用户
     */
    fun isEligibleChannel(): Boolean =
        getChannel() == channelCode1410101 && isNatureUser() && (getCustomChannel() == channelFlag64 || getCustomChannel() == channelFlag68 || getCustomChannel() == channelFlag63 || getCustomChannel() == channelFlag62)

    /**
     * 是否为审核渠道（始终返回 false）
     */
    fun isDisabled(): Boolean {
        // The channel is read but does not affect the result, which is false for every channel.
        getChannel()
        return false
    }

    /**
     * 广告渠道标志
     */
    fun isAdChannel() = isNatureUser() && getCustomChannel() in arrayOf(
        channelFlag62, channelFlag63 , channelFlag64, channelFlag68, channelFlag104
    )

    /**
     * 是否为自然用户
     */
    fun isNatureUser(): Boolean {
        // Defaults to true when nothing has been stored, so until setNatureUser(false) runs, every
        // combined channel check depends only on the stored custom channel.
        return PreferenceHelper.getBoolean(natureUserKey, true)
    }

    /**
     * 设置是否为自然用户
     */
    fun setNatureUser(isNatureUser: Boolean) {
        // Every nature-user check reads this value, so writing false turns off isEligibleChannel,
        // isAdChannel and all isNatureUserChannel checks at once.
        PreferenceHelper.putBoolean(natureUserKey, isNatureUser)
    }

    /**
     * 获取当前渠道
     */
    fun getChannel(context: Context?): String =
        context?.let { ChannelReaderUtil.getChannel(it) } ?: channelFlag1

    /**
     * 获取当前渠道（应用上下文）
     */
    fun getChannel(): String = getChannel(AppContext.getInstance())

    /**
     * 是否为 debug 包
     */
    fun isDebugBuild(): Boolean = AppUtils.isAppDebug()

    /**
     * 获取自定义渠道
     */
    fun getCustomChannel(): String = PreferenceHelper.getString(customChannelKey)

    /**
     * 设置自定义渠道
     */
    fun setCustomChannel(customChannel: String) {
        // For example, after setCustomChannel("64") with the nature flag unset,
        // isNatureUserChannel64 and isAdChannel return true, and isEligibleChannel also does if
        // getChannel() returns "1410101".
        PreferenceHelper.putString(customChannelKey, customChannel)
    }

    /**
     * 读取不到渠道时使用的默认渠道
     */
    const val channelFlag1 = "1"

    /**
     * 是否为测试模式
     */
    fun isTestModeEnabled(): Boolean =
        isDebugBuild() && PreferenceHelper.getBoolean(testModeKey)

    /**
     * 当前渠道是否为 64
     */
    fun isChannel64(context: Context): Boolean = getCustomChannel() == channelFlag64

    /**
     * 是否是稀有用户
     */
    fun isSpecialDevice(): Boolean=AccountManager.isSpecialDevice()

    /**
     * 是否为自然用户（渠道64）
     */
    fun isNatureUserChannel64(): Boolean =
        isNatureUser() && getCustomChannel() == channelFlag64

    /**
     * 是否为自然用户（渠道62）
     */
    fun isNatureUserChannel62(): Boolean =
        isNatureUser() && getCustomChannel() == channelFlag62

    /**
     * 是否为自然用户（渠道63）
     */
    fun isNatureUserChannel63(): Boolean =
        isNatureUser() && getCustomChannel() == channelFlag63

    /**
     * 是否为自然用户（渠道68）
     */
    fun isNatureUserChannel68(): Boolean =
        isNatureUser() && getCustomChannel() == channelFlag68

    /**
     * Read with a default of false, so payment does not require login until this key is stored as
     * true.
     */
    const val loginBeforePayKey = "isLoginRequiredBeforePay"

    /**
     * 购买会员前是否必须先登录
     */
    fun isLoginRequiredBeforePay(): Boolean = PreferenceHelper.getBoolean(loginBeforePayKey, false)

    /**
     * 是否连接测试服务器
     */
    fun isTestServer(): Boolean = AccountManager.isTestEnv()

    /**
     * 会员功能是否免费开放（免广告用户）
     */
    fun isVipFree(): Boolean = AccountManager.isAdFree()

    /**
     * 当前服务器地址
     */
    fun getServerInfo(context: Context): String = if (isTestServer()) ApiUrls.TEST_BASE_URL else ApiUrls.BASE_URL
}

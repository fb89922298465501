/*
 * Supplies the string ids of ad positions to the rest of the app. Some ids are fixed constants,
 * and most are lazy properties that pick one of two ids by checking whether
 * ChannelConfig.getChannel() matches one of four listed channel strings. Each lazy property asks
 * for the channel once, on its first read, and keeps that answer for the life of the process, so
 * the channel must be final before any of these ids is read. The nested objects return ids from
 * unnamed.StringDecoder.decode instead of literals.
 */
package com.quaronia.commonbusiness.consts

import unnamed.ChannelConfig

object AdProductIdConst {

    /**
     * These const ids do not depend on the channel, and Kotlin inlines const values into the code
     * that uses them, so callers must be recompiled after one is changed.
     */
    const val PRODUCT_ID_10007 = "10007"
    const val PRODUCT_ID_10008 = "10008"
    const val PRODUCT_ID_10009 = "10009"
    const val PRODUCT_ID_10010 = "10010"
    const val PRODUCT_ID_10011 = "10011"

    const val PRODUCT_ID_501 = "501"
    const val PRODUCT_ID_503 = "503"
    const val PRODUCT_ID_505 = "505"

    const val PRODUCT_ID_40006 = "40006"
    const val PRODUCT_ID_40005 = "40005"
    const val PRODUCT_ID_40007 = "40007"

    const val PRODUCT_ID_30005 = "30005"

    const val PRODUCT_ID_99999 = "99999"

    const val PRODUCT_ID_99998 = "99998"

    const val PRODUCT_ID_99995 = "99995"

    const val PRODUCT_ID_99994 = "99994"

    const val PRODUCT_ID_60001 = "60001"


    /**
     * The lazy block runs once, on first access, and is synchronized by default, so only one
     * thread computes it. For example, if the channel is "1410801" at that moment, the value is
     * "20003" for good; any other channel gives "20008", even if the channel changes later.
     */
    val imageMattingFlowAdId: String by lazy {
        if (isSpecialChannel()) {
            "20003"
        } else {
            "20008"
        }
    }

    val commonVideoAdId: String by lazy {
        if (isSpecialChannel()) {
            "20001"
        } else {
            "1"
        }
    }

    val wheelVideoAdId: String by lazy {
        if (isSpecialChannel()) {
            "20020"
        } else {
            "10002"
        }
    }

    val newUserDrawVideoAdId: String by lazy {
        if (isSpecialChannel()) {
            "20023"
        } else {
            "10005"
        }
    }

    val wheelGiftInteractiveAdId: String by lazy {
        if (isSpecialChannel()) {
            "20024"
        } else {
            "40003"
        }
    }

    val mainPageAdId: String by lazy {
        if (isSpecialChannel()) {
            "20018"
        } else {
            "40001"
        }
    }

    val completePageAdId: String by lazy {
        if (isSpecialChannel()) {
            "20019"
        } else {
            "40002"
        }
    }

    val templateMakingFlowAdId: String by lazy {
        if (isSpecialChannel()) {
            "20002"
        } else {
            "20007"
        }
    }

    val exitAppInteractiveAdId: String by lazy {
        if (isSpecialChannel()) {
            "504"
        } else {
            // The default branch reuses the PRODUCT_ID_40005 constant, so editing that constant
            // also changes this id.
            PRODUCT_ID_40005
        }
    }

    val playWayFlowAdId: String by lazy {
        if (isSpecialChannel()) {
            "20015"
        } else {
            "20005"
        }
    }

    /**
     * This gives the same pair of ids as wheelVideoAdId in both channel groups, so these two
     * positions report the same id.
     */
    val mainPageDrawVipVideoAdId: String by lazy {
        if (isSpecialChannel()) {
            "20020"
        } else {
            "10002"
        }
    }

    /**
     * This gives the same pair as vipRetainDialogVideoAdId, "20021" or "10003".
     */
    val mainPageDrawVipDoubleVideoAdId: String by lazy {
        if (isSpecialChannel()) {
            "20021"
        } else {
            "10003"
        }
    }

    val selectMaterialFlowAdId: String by lazy {
        if (isSpecialChannel()) {
            "20005"
        } else {
            "20001"
        }
    }

    val exitAppFlowAdId: String by lazy {
        if (isSpecialChannel()) {
            "20004"
        } else {
            "20006"
        }
    }

    // Same id for every channel
    val templateMakingSpeedUpVideoAdId by lazy {
        if (isSpecialChannel()) {
            "10006"
        } else {
            "10006"
        }
    }

    /**
     * Reading preloadAdId also starts this lazy initialization, because its getter returns this
     * property.
     */
    val splashAdId: String by lazy {
        if (isSpecialChannel()) {
            "20006"
        } else {
            "3"
        }
    }

    // The preload request prices the splash position, so it asks for the splash id.
    val preloadAdId: String get() = splashAdId

    val splashHotStartId: String by lazy {
        if (isSpecialChannel()) {
           "20007"
        } else {
            "30002"
        }
    }

    val splashHotStartWallpaperId: String by lazy {
        if (isSpecialChannel()) {
            "20027"
        } else {
            "30004"
        }
    }

    val splashHotStartShareId: String by lazy {
        if (isSpecialChannel()) {
            "20026"
        } else {
            "30003"
        }
    }

    val vipRetainDialogVideoAdId: String by lazy {
        if (isSpecialChannel()) {
            "20021"
        } else {
            "10003"
        }
    }

    // The app's own product id, the one CommonWebVM sends as realPrdid
    fun getProductId(): String = "1410159"

    // Channels that use the alternate set of ad product ids
    private fun isSpecialChannel(): Boolean {
        // The channel is read again on every call, but each lazy property calls this function only
        // once.
        val channel = ChannelConfig.getChannel()
        // The match is on exact string equality. Any channel that is not one of the four listed
        // values falls to else, which selects the default ids.
        return when (channel) {
            "1410801"
            , "1410802"
            , "1410803"
            , "1410116"
            -> true
            else -> false
        }
    }

    /** 开屏广告页（SplashAdActivity）的默认开屏广告位 */
    val splashAD_Activity: String = unnamed.StringDecoder.decode("", "")

    /** 从桌面快捷方式进入时的开屏广告位 */
    val splashAD_Shortcuts: String = unnamed.StringDecoder.decode("", "")

    /** 新人现金弹窗的插屏激励广告位：领取与翻倍 */
    val NEW_USER_CASH_REWARDED_INTERSTITIAL: String = unnamed.StringDecoder.decode("", "")

    /** 会员套餐弹窗里的插屏激励广告位 */
    object VIP_PLAN_INTERSTITIAL {
        // As a val, this is computed once, when the VIP_PLAN_INTERSTITIAL object is first
        // initialized. The functions in the objects below call decode again on every call.
        val productId: String = unnamed.StringDecoder.decode("", "")
    }

    /** 宝宝预测解锁页的激励视频广告位 */
    object BABY_PREDICT_UNLOCK_REWARD {
        /**
         * No result is cached here, so each call runs the decoder again.
         */
        fun productId(): String = unnamed.StringDecoder.decode("", "")
    }

    /** 解锁页（看广告或开会员）的激励视频广告位 */
    object UNLOCK_PAGE_REWARD {
        fun productId(): String = unnamed.StringDecoder.decode("", "")
    }

    /** 插屏（互动）广告位 */
    object INTERACTIVE_AD {
        fun productId(): String = unnamed.StringDecoder.decode("", "")
    }

    /** 转盘抽奖页的激励视频广告位：抽奖、翻倍、礼盒 */
    object FOCUSED_USER_DRAW {
        /**
         * Each of these four functions decodes on its own at every call, so a caller that needs a
         * stable value should keep the returned string.
         */
        fun wheelVideoId(): String = unnamed.StringDecoder.decode("", "")

        fun doubleVideoId(): String = unnamed.StringDecoder.decode("", "")

        fun giftVideoId(): String = unnamed.StringDecoder.decode("", "")

        fun rewardVideoId(): String = unnamed.StringDecoder.decode("", "")
    }
}

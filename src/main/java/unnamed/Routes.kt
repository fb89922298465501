/*
 * Central table of route path strings grouped by module. Every path begins with one of its group's
 * prefix constants, so the first path segment identifies the group. All values are compile-time
 * constants, so they can be used wherever a constant expression is required, such as annotation
 * arguments.
 */
package unnamed

object Routes {

    /**
     * Camera pages; both paths below start with PREFIX.
     */
    object CameraRoutes {
        /**
         * The paths below repeat this prefix literally, so changing PREFIX alone leaves them
         * unchanged; edit both together.
         */
        const val PREFIX = "/camera/"

        const val SHOOT_PAGE = "/camera/ShootPage"

        const val SUB_SHOOT_PAGE = "/camera/SubShootPage"


    }

    /**
     * ## App路由管理：
     */
    object AppRoutes {
        /**
         * App group prefix; the two paths below repeat it literally and must be edited along with
         * it.
         */
        const val PREFIX = "/app/"

        const val SPLASH_AD_ACTIVITY = "/app/AppSplashAdActivity"

        const val BD_API_SERVICE = "/app/AppBDApiService"
    }

    /**
     * ## Substitute路由管理：
     */
    object SubstituteRoutes {
        /**
         * This group uses two prefixes: only the two ORIGIN_ paths sit under this one, and every
         * other path in the group is under SUBSTITUTE_PREFIX.
         */
        const val ORIGIN_SUBSTITUTE_PREFIX = "/origin_substitute/"

        const val ORIGIN_SHOW_MAIN_PAGE = "/origin_substitute/SubstituteShowMainPage"

        const val ORIGIN_GENERAL_MAIN_PAGE = "/origin_substitute/GeneralSubstituteMainPage"

        /**
         * Prefix for every constant from here to the end of SubstituteRoutes; each of them repeats
         * it literally.
         */
        const val SUBSTITUTE_PREFIX = "/substitute/"

        const val DOUDOUSTAR_MAIN_PAGE = "/substitute/SubstituteDoudoustarMainPage"

        const val SHI_GUANG_MAIN_PAGE = "/substitute/SubstituteShiGuangMainPage"

        const val LINGDONG_SHOW_MAIN_PAGE = "/substitute/SubstituteLingdongshowMainPage"

        const val LING_DONG_MAIN_PAGE = "/substitute/SubstituteLingDongMainPage"

        const val YUE_DONG_SHOW_MAIN_PAGE = "/substitute/SubstituteYueDongShowMainPage"

        const val MAGIC_MAIN_PAGE = "/substitute/SubstituteMagicMainPage"

        const val MANSHOW_MAIN_PAGE = "/substitute/SubstituteManshowMainPage"

        const val WEITA_MAIN_PAGE = "/substitute/SubstituteWeitaMainPage"

        const val DOU_DOU_TE_XIAO_MAIN_PAGE = "/substitute/SubstituteDouDouTeXiaoMainPage"

        const val KA_KA_TE_XIAO_MAIN_PAGE = "/substitute/SubstituteKaKaTeXiaoMainPage"

        const val YUAN_QI_XIU_XIU_MAIN_PAGE = "/substitute/SubstituteYuanQiXiuXiuMainPage"

        const val YUAN_QI_XIE_ZHEN_MAIN_PAGE = "/substitute/SubstituteYuanQiXieZhenMainPage"

        const val MOFA_MAIN_PAGE = "/substitute/SubstituteMofaMainPage"

        const val YUE_TU_XIU_MAIN_PAGE = "/substitute/SubstituteYueTuXiuMainPage"

        const val DOU_DOU_CAMERA_MAIN_PAGE = "/substitute/SubstituteDouDouCameraMainPage"

        const val DOU_DOU_XIU_MAIN_PAGE = "/substitute/SubstituteDouDouXiuMainPage"

        const val DUO_DUO_XIU_MAIN_PAGE = "/substitute/SubstituteDuoDuoXiuMainPage"

        const val NICE_1410154_MAIN_PAGE = "/substitute/SubstituteNice1410154MainPage"

        const val MIAO_PAI_XIU_MAIN_PAGE = "/substitute/SubstituteMiaoPaiXiuMainPage"

        const val HY_CAMERA_MAIN_PAGE = "/substitute/SubstituteHYCameraMainPage"

        const val HUO_LI_MAIN_PAGE = "/substitute/SubstituteHuoLiMainPage"

        const val MIAO_YAN_XIU_MAIN_PAGE = "/substitute/SubstituteMiaoYanXiuMainPage"

        const val KE_KE_EFFECT_MAIN_PAGE = "/substitute/SubstituteKeKeEffectMainPage"

        const val AI_XUAN_MAIN_PAGE = "/substitute/SubstituteAiXuanMainPage"

        const val QU_PAI_XIU_MAIN_PAGE = "/substitute/SubstituteQuPaiXiuMainPage"

        const val QU_MENG_XIU_MAIN_PAGE = "/substitute/SubstituteQuMengXiuMainPage"

        const val CAI_YUN_MAIN_PAGE = "/substitute/SubstituteCaiYunMainPage"

        const val MIAO_MAIN_PAGE = "/substitute/SubstituteMiaoMainPage"

        const val NEW_HUA_YANG_MAIN_PAGE = "/substitute/SubstituteNewHuaYangMainPage"

        const val DUO_DUO_MAIN_PAGE = "/substitute/SubstituteDuoDuoMainPage"

        const val LE_YAN_MAIN_PAGE = "/substitute/SubstituteLeYanMainPage"

        const val AI_XUAN_XIU_XIU_MAIN_PAGE = "/substitute/SubstituteAiXuanXiuXiuMainPage"

        const val NICE_1410153_MAIN_PAGE = "/substitute/SubstituteNice1410153MainPage"
    }

    /**
     * ## DebugRoutes路由管理：
     */
    object DebugRoutes {
        /**
         * Debug group prefix; SERVICE below repeats it literally.
         */
        const val PREFIX = "/debug/"

        /**
         * Debug中心
         */
        const val SERVICE = "/debug/DebugService"
    }
}

/*
 * Central table of server roots and endpoint paths for the app's backend. Host roots come in
 * production and staging pairs, and the computed properties ossUrl, sensorsUrl, webImUrl and
 * apiBaseUrl pick one from each pair by asking AccountManager.isTestEnv() on every read. The
 * agreement, privacy and cooperation builders choose a partner host instead, two of them by
 * RegionConfig, and put the caller's channel into the query string. Most remaining members are
 * relative paths with no host, and the object keeps no mutable state of its own.
 */
package unnamed

object ApiUrls {
    /**
     * Production root that OSS_URL, WEBIM_URL and apiBaseUrl build on by plain string
     * concatenation; because OSS_URL appends a path that starts with a slash, a trailing slash
     * here would give a double slash.
     */
    val BASE_URL = "https://api.example"
    val TEST_BASE_URL = "https://staging-api.example"
    /**
     * Computed once, when the object is initialized; code that must follow the current environment
     * should read ossUrl, which picks between this and TEST_OSS_URL at each access.
     */
    val OSS_URL = BASE_URL + "/nice-finevideo-service/oss/get"
    val TEST_OSS_URL = TEST_BASE_URL + "/nice-finevideo-service/oss/get"
    /**
     * The production and test analytics endpoints share a host and differ only in the project
     * query parameter; sensorsUrl switches between them.
     */
    val SENSORS_URL = "https://analytics.example/sa?project=YOUR_PROJECT"
    val TEST_SENSORS_URL = "https://analytics.example/sa?project=test"
    /**
     * Ends with a slash, unlike the other roots, so parts appended to webImUrl need no leading
     * slash.
     */
    val WEBIM_URL = BASE_URL + "/webim/"
    val TEST_WEBIM_URL = TEST_BASE_URL + "/webim/"

    /**
     * Branches are checked in order, so a channel for which both RegionConfig checks are true gets
     * the first partner host. Example: isPrimaryPartnerChannel() false and
     * isSecondaryPartnerChannel() true yields the second partner host with type=7 and the given
     * channel; both false falls through to the main partner host over https.
     */
    fun getAgreementUrl(channel: String): String {
        return if (RegionConfig.isPrimaryPartnerChannel()) {
            "http://partner-one.example/scenead-frontend/agreement?type=7&prdId=YOUR_PRODUCT_ID&channel=$channel"
        } else if (RegionConfig.isSecondaryPartnerChannel()) {
            "http://partner-two.example/scenead-frontend/agreement?type=7&prdId=YOUR_PRODUCT_ID&channel=$channel"
        } else {
            "https://partner-main.example/scenead-frontend/agreement?type=7&prdId=YOUR_PRODUCT_ID&channel=$channel"
        }
    }

    /**
     * Has no second-partner branch, so when only isSecondaryPartnerChannel() is true this returns
     * the main host while getAgreementUrl returns the second partner host for the same channel.
     */
    fun getPrivacyUrl(channel: String): String {
        return if (RegionConfig.isPrimaryPartnerChannel()) {
            "http://partner-one.example/scenead-frontend/agreement?type=8&prdId=YOUR_PRODUCT_ID&channel=$channel"
        } else {
            "https://partner-main.example/scenead-frontend/agreement?type=8&prdId=YOUR_PRODUCT_ID&channel=$channel"
        }
    }

    /**
     * Re-evaluated on every read, so a change reported by AccountManager.isTestEnv() takes effect
     * at the next access; sensorsUrl, webImUrl and apiBaseUrl behave the same way.
     */
    val ossUrl: String
        get() = if (AccountManager.isTestEnv()) TEST_OSS_URL else OSS_URL

    val sensorsUrl: String
        get() = if (AccountManager.isTestEnv()) TEST_SENSORS_URL else SENSORS_URL

    /**
     * Consults no RegionConfig check, so it returns the first partner host with type=12 whatever
     * the channel.
     */
    fun getCooperationUrl(channel: String): String {
        return "http://partner-one.example/scenead-frontend/agreement?type=12&prdId=YOUR_PRODUCT_ID&channel=$channel"
    }

    val webImUrl: String
        get() = if (AccountManager.isTestEnv()) TEST_WEBIM_URL else WEBIM_URL

    val apiBaseUrl: String
        get() = if (AccountManager.isTestEnv()) TEST_BASE_URL else BASE_URL

    /**
     * Relative endpoint paths with no host; most start with the same nice-finevideo-service
     * segment that OSS_URL appends to BASE_URL, so they need a root such as apiBaseUrl before they
     * form a full address.
     */
    val ALIPAY_BUY_PRODUCT = "nice-finevideo-service/api/alipay/buyProduct"
    val PAY_BUY_PRODUCT = "nice-finevideo-service/api/pay/buyProduct"
    val USER_STATUS = "nice-finevideo-service/api/app/user/getUserStatus"
    val VIDEO_LIST = "nice-finevideo-service/api/video/list"
    val VIDEO_RECOMMEND = "nice-finevideo-service/api/video/recommend"
    val VIDEO_RECOMMEND_V1 = "nice-finevideo-service/api/video/recommendV1"
    val VIDEO_APP_DETAIL = "nice-finevideo-service/api/video/app/detail"
    val VIDEO_SLIDEBAR = "nice-finevideo-service/api/video/slidebar"
    val VIDEO_DEBLOCK = "nice-finevideo-service/api/video/deblock"
    val FINISHED_TASK = "nice-finevideo-service/api/taskcenter/finishedtask"
    val SYS_APP_UPDATE = "nice-finevideo-service/api/sys/app/update"
    val VIDEO_DOWNLOAD = "nice-finevideo-service/api/video/download"
    /**
     * Holds a bare token equal to its own name rather than a service path, so joining it to a root
     * does not give an endpoint the way its neighbours do.
     */
    val VIDEO_DOWN_RESULT = "VIDEO_DOWN_RESULT"
    val ADD_CLICK_MAKE_NUM = "nice-finevideo-service/api/user_work/addClickMakeNum"
    val VIDEO_V2_LIST = "nice-finevideo-service/api/video/v2/list"
    val PUSH_UPLOAD_GT = "nice-push-service/push/upload_gt"
    val ADD_PREVIEW_NUM = "nice-finevideo-service/api/user_work/addPreviewNum"
    val VIDEO_DAILY_UPDATE_LIST = "nice-finevideo-service/api/video/dailyUpdateList" // 每日作品更新列表
    val EMOTION_HOME = "nice-finevideo-service/api/app/emotion/home"
    val EMOTION_CLASSIFY_TEMPLATE = "nice-finevideo-service/api/app/emotion/home/classify_template" // 模板分类列表
    val EMOTION_SLIDEBAR = "nice-finevideo-service/api/app/emotion/slidebar"
    val MATERIAL_USER_INFO = "nice-finevideo-service/api/material/free/getUserInfo"
    val TEMPLATE_DETAIL = "nice-finevideo-service/api/app/template/detail" // 模板详情
    val ADVERTISING_LIST = "nice-finevideo-service/api/advertising/list"
    val SYS_CONFIG = "nice-finevideo-service/api/sys/config"

    /**
     * Starts with a slash, unlike SYS_CONFIG above; the paths in this object mix both forms, so
     * code that concatenates one to a root has to check whether the slash is already there.
     */
    val TENCENT_STS = "/nice-finevideo-service/api/tencent/getTenceSts"
    val COLLECT_ADD_OR_CANCEL = "nice-finevideo-service/api/app/collect/add_or_cancel" //收藏/取消收藏
    val COLLECT_LIST = "nice-finevideo-service/api/app/collect/list"
    val CLASSIFY_INFO = "nice-finevideo-service/api/classify/getClassifyInfo"
    val FACE_QUERY_VIDEO_JOB = "nice-finevideo-service/api/face/queryVideoJob"
    val FACE_SUBMIT_VIDEO_JOB = "nice-finevideo-service/api/face/submitVideoJob"
    val DRAW_INDEX = "nice-finevideo-service/api/draw/getDrawIndex"
    val USER_LOTTERY = "nice-finevideo-service/api/draw/userLottery" // 抽奖
    val QUERY_LOTTERY_CONFIG = "nice-finevideo-service/api/draw/queryLottryConfig" // 抽奖
    val DICT = "nice-finevideo-service/api/sys/dict"
    val QIXI_SAVE_GROUP = "nice-finevideo-service/api/qixi/savegroup"
    val BANNER_CONFIG = "nice-finevideo-service/api/app/home/getBannerConfig" // 首页banner
    val BIND_ACCOUNT = "nice-finevideo-service/api/app/user/bind_account"
    val CHECK_PLATFORM = "nice-finevideo-service/api/app/user/checkPlatform"
    val USER_POINT_UPDATE = "nice-finevideo-service/api/app/user/point/update"
    val VIDEO_USER_LIST = "nice-finevideo-service/api/video/user/list" // 我的视频
    val VIDEO_USER_LIKE_INFO = "nice-finevideo-service/api/video/user/likeInfo"
    val VIDEO_AUDIOS = "nice-finevideo-service/api/video/app/vidoeaudios"
    val VIDEO_USER_DELETE = "nice-finevideo-service/api/video/user/del"
    val USER_SETTINGS_UPDATE = "nice-finevideo-service/api/user/settings/update"
    val USER_DETAIL = "nice-finevideo-service/api/user/detail"
    val USER_UPDATE_INFO = "nice-finevideo-service/api/user/updateInfo"
    val USER_INVITE = "nice-finevideo-service/api/user/invite"
    val USER_FEEDBACK = "nice-finevideo-service/api/user/feedback"
    val PRODUCT_DETAIL = "nice-finevideo-service/api/product/detail"
    val VIDEO_CHANNEL_LIST = "nice-finevideo-service/api/videoFeed/channelList"
    val VIDEO_FEED_LIST = "nice-finevideo-service/api/videoFeed/videoList"
    val FONT_INFO_LIST = "nice-finevideo-service/api/fontinfo/list" // 字体列表
    val NEW_USER_FREE_MATERIAL_NUM =
        "nice-finevideo-service/api/mx/app/getNewUserFreeMaterialNum"
    val MX_CONF = "nice-finevideo-service/api/mx/app/getMxConf"
    val REDUCE_NEW_USER_FREE_MATERIAL_NUM =
        "nice-finevideo-service/api/mx/app/reduceNewUserFreeMaterialNum"
    val CHECK_SHOW_VIP = "nice-finevideo-service/api/user_work/checkShowVip"

    val STAT_AD_CLICK = "nice-finevideo-service/api/statAdClick"
    val AD_RED_PACK_REMAIN = "nice-finevideo-service/api/app/ad/redpackremain"
    val AD_CHANNEL_FILTER = "nice-finevideo-service/api/app/ad/channel_filter"
    val SIGNIN = "nice-finevideo-service/api/user/signin"
    val SHARE_LUCKY_TREASURE = "nice-finevideo-service/api/activity/treasure/share_lucky"

    val INVITE_COUNTDOWN_MILLIS = "nice-finevideo-service/api/act/invite4vip/v2/countdownMillis"
    val FINISH_NOTIFY = "nice-finevideo-service/api/user_work/finish_notify"
    val START_NOTIFY = "nice-finevideo-service/api/user_work/start_notify"

    /**
     * The only const member, so it is inlined at compile time and can appear where a constant
     * expression is required, such as an annotation argument; its trailing slash means anything
     * appended follows directly.
     */
    const val LOGIN = "nice-finevideo-service/api/login/"
    val LOGOUT = "nice-finevideo-service/api/logout"
    val AUTH_CODE = "nice-finevideo-service/api/authcode"

    val EMOTION_ICON_LIST = "nice-finevideo-service/api/advertising/emotioniconlist"


    val AB_VALUE = "nice-finevideo-service/api/app/ab/getAbValue" //获取abTest分流值

    val QUERY_PAY_GEAR = "/nice-finevideo-service/api/apy/queryPayGearNew"

    val SYSTEM_NOTIFY_OPEN = "nice-finevideo-service/api/user/system_notify/open" // 查询系统通知是否开启

    val VOLCANO_ATH = "/nice-finevideo-service/api/volcano/getAth" //  获取 ath 授权码

    /** 发现列表相关接口  */
    val DISCOVER_HOME = "/nice-finevideo-service/api/discover/home"
    val DISCOVER_HOT_RANK = "/nice-finevideo-service/api/discover/hot_rank"
    val DISCOVER_FAST_RISE_V2 = "/nice-finevideo-service/api/discover/fastRiseV2"
    val DISCOVER_SHARE_MOST = "/nice-finevideo-service/api/discover/shareMost"
    val DISCOVER_MOST_POPULAR = "/nice-finevideo-service/api/discover/mostPopular"
    val EMOTION_ALL_IN_ONE = "nice-finevideo-service/api/app/emotion/all_in_one"
    val HOME_ALL_IN_ONE = "nice-finevideo-service/api/app/home/all_in_one"
    val PLAY_INDEX_INFO = "nice-finevideo-service/api/app/home/playIndexInfo"
    val EFFECT_INDEX_INFO = "nice-finevideo-service/api/app/home/effectIndexInfo"
    val BAIDU_ACCESS_TOKEN: String = "/nice-finevideo-service/api/baidu/getAccessToken"
    val VIDEO_FEED_POINT = "nice-finevideo-service/api/act/redenvelopexchange/videoFeedPoint"
    // 素材相关接口
    val MATERIAL_CARRY_INFO_V1 = "/nice-finevideo-service/api/app/home/getMaterialCarryInfoV1"
    /**
     * A separate path from MATERIAL_CARRY_INFO_V1 above, and only the V1 form begins with a slash.
     */
    val MATERIAL_CARRY_INFO = "nice-finevideo-service/api/app/home/getMaterialCarryInfo"
    val USER_IDEA = "nice-finevideo-service/api/app/home/getUserIdea"

    val PURCHASE_EVALUATE = "nice-finevideo-service/api/apy/getPurchaseEvaluate"

    val SIGN_ACTIVITY_REWARD_CONFIG = "nice-finevideo-service/api/app/special/activity/sign/getSignActivityRewardConfig" // 签到活动奖励配置
    val ADD_USER_SIGN_NUMBER = "nice-finevideo-service/api/app/special/activity/sign/addUserSignNumber"// 增加签到次数
    val DOUBLE_SIGN_REWARD = "nice-finevideo-service/api/app/special/activity/sign/doubleUserSignReward"// 翻倍签到奖励接口
    val AWARD_DOUBLE_LOTTERY = "nice-finevideo-service/api/draw/awardDouleLottery"
    val CLICK_AD_AWARD_NUM = "nice-finevideo-service/api/draw/clickAdAwardNum"

    val CASH_USER_INFO = "nice-finevideo-service/api/mx/app/activity/cash/getUserInfo"
    val CASH_ADD_AWARD = "nice-finevideo-service/api/mx/app/activity/cash/addCashAward"
    val ADD_DOUBLE_CASH_MONEY = "nice-finevideo-service/api/mx/app/activity/cash/addDoubleCashMoney"
    val VIP_PRICE = "nice-finevideo-service/api/vip/price"
    val VIP_INCREASE_TRY_TIMES = "nice-finevideo-service/api/vip/increase_try_times"
    val INVITATION_EVENT_BINDING: String = "/nice-finevideo-service/api/act/invitationEventRecord/binDing"
    val INVITATION_EVENT_INTETIME: String = "/nice-finevideo-service/api/act/invitationEventRecord/intetime"
    val ADD_EXPOSURE_NUM = "nice-finevideo-service/api/user_work/addExposureNum"
    val ADD_MAKE_NUM_NEW = "nice-finevideo-service/api/user_work/addMakeNumNew"
    val ADD_FREE_NUM = "nice-finevideo-service/api/material/free/addUserFreeNum"

    /**
     * Like every entry after the getters, these are plain values fixed at initialization and never
     * switch with the environment; only the four computed properties do.
     */
    val RECHARGE_HORSE_LAMP = "nice-finevideo-service/api/apy/rechargeHorseLamp"
    val TAB_LIST = "nice-finevideo-service/api/app/tab/tablist"
    val ALIVOD_PLAY_AUTH = "nice-finevideo-service/api/alivod/play_auth/get"
}

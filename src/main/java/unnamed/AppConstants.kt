/*
 * Holds the app's shared string keys, URI prefixes, route paths, action names and integer codes as
 * members of one singleton object, plus four small nested objects and five accessor functions.
 * Apart from the elements of the three IntArray fields, every member is a fixed value that other
 * code only reads. Members declared const val are copied into each caller when that caller
 * compiles. Plain val members are read through a generated getter at runtime, so editing a const
 * value takes effect only in code that is recompiled. Several members hold the same string or
 * number, so an equality check on the value cannot tell which name it came from.
 */
package unnamed

/**
 * A Kotlin object has a single instance, created when the class is first touched. From Java, const
 * members are static fields such as AppConstants.videoIdKey, while plain val members need
 * AppConstants.INSTANCE plus a getter.
 */
object AppConstants {

    const val finevideoCommonPromotionScheme = "finevideo://CommonPromotion?"
    const val finevideoShareParamsScheme = "finevideo://shareParams?"
    /**
     * This is "sharePath", which differs from sharePathKey ("SHARE_PATH") in case and separator.
     * The two strings never compare equal, so they address different entries.
     */
    const val sharePathShortKey = "sharePath"
    /**
     * Every ...Query value here ends in '=' and so is a URI fragment, not a lookup key. It differs
     * from templateNameKey ("templateName") by that one character, and using one where the other
     * is expected finds nothing.
     */
    const val templateNameQuery = "templateName="
    const val sharePicUrlKey = "sharePicUrl"
    const val shareTemplateIdQuery = "shareTemplateId="
    const val shareSceneQuery = "shareScene="
    const val inviteSceneQuery = "inviteScene="
    const val inviterChannelQuery = "inviterChannel="
    const val channelCodeQuery = "channel_code="
    const val originalChannelCodeKey = "originalChannelCode"
    /**
     * The key spells "phone_id" in snake case, while sharePhoneIdQuery below spells "sharePhoneid"
     * with a lowercase "id". Each must be used exactly as written.
     */
    const val sharePhoneIdKey = "key_share_phone_id"
    const val sharePhoneIdQuery = "sharePhoneid="
    const val finevideoJmhdtScheme = "finevideo://jmhdt?utm_source="
    const val idQuery = "id="
    
    /**
     * The four route paths start with '/' and have two segments. The page paths
     * shareDetailPagePath and redPackPagePath further down have no leading slash, and any match
     * uses the string as written.
     */
    const val startActivityPath = "/com/StartActivity"
    const val commWebActivityPath = "/com/CommWebActivity"
    const val bindPhoneActivityPath = "/com/BindPhoneActivity"
    const val webMainActivityPath = "/web/MainActivity"
    
    const val selectedMusicMvTemplateKey = "selectedMusicMVTemplate"
    const val selectedClipTemplateKey = "selectedClipTemplate"
    /**
     * This is a plain val, not const. It compiles to a field plus getMainSelectedTabKey(), is not
     * inlined into callers, and cannot appear where Kotlin demands a compile-time constant, such
     * as an annotation argument.
     */
    val mainSelectedTabKey = "mainSelectedTab"
    /**
     * The stored string reads "Stickinging", not the spelling in the constant name. Matching
     * happens on the string, so renaming the constant is harmless, but editing the string changes
     * which entry is read.
     */
    const val selectedStickingPointFlashTemplateKey = "selectedStickingingPointFlashTemplate"
    
    const val recordDurationKey = "recordDuration"
    const val videoFromDraftKey = "key_video_from_draft"
    const val videoDraftKey = "videoDraft"
    
    const val wxAppId = "YOUR_WECHAT_APP_ID"

    const val imagePathKey = "imagePath"
    
    const val useFrontCameraKey = "useFrontCamera"
    const val useBeautyKey = "useBeauty"
    
    const val imageSelectMaxKey = "key_image_select_max"
    const val imageSelectKey = "key_image_select"

    /**
     * Action values are compared as whole strings. Three of them carry a dotted prefix, but
     * clearBannerListAppWidgetCacheAction does not, so it shares no prefix with them.
     */
    const val downloadMaterialAction = "com.quaronia.finevideo.download_material"
    const val uploadVideoAction = "com.quaronia.finevideo.upload_video"
    const val updateAppAction = "com.quaronia.finevideo.update.app"
    const val clearBannerListAppWidgetCacheAction = "clearBannerListAppWidgetCache"
    const val videoDetailResponseKey = "videoDetailResponse"

    const val isUpdateUserKey = "isUpdateUser"

    const val useDefaultBgKey = "useDefaultBg"
    const val useCountdownKey = "useCountdown"
    const val useFlashKey = "isUseFlash"


    const val creationTypeKey = "creationType"
    const val creationSelectedTabKey = "creationSelectedTab"
    const val bgWidthKey = "bgWidth"
    const val bgHeightKey = "bgHeight"
    const val mediaTypeKey = "mediaType"
    const val isBindPhoneKey = "isBindPhone"
    const val showOneKeyLoginKey = "showOneKeyLogin"
    const val canH5BackKey = "canH5Back"

    const val h5TitleKey = "h5Title"
    const val h5UrlKey = "h5Url"
    const val fromNotificationKey = "fromNotification"
    const val pageTitleKey = "pageTitle"
    const val showNavKey = "showNav"
    const val isLoginCloseKey = "isLoginClose"
    /**
     * The value spells "ues", not "use". As with the other keys, the string itself must stay as
     * written for lookups to keep matching.
     */
    const val useOldClassifyKey = "key_ues_old_classify"
    const val imageHeightKey = "imageHeight"
    const val imageWidthKey = "imageWidth"
    const val fromSelectMaterialKey = "fromSelectMaterial"
    const val tabIndexKey = "tabIndex"
    const val currentTemplateIdKey = "current_template_id"
    const val isFaceClassifyKey = "isFaceClassify"

    const val classifyIdKey = "classifyId"

    const val videoIdKey = "videoId"
    const val originalIdKey = "originalId"
    const val classifyParentIdKey = "classifyParentId"
    const val h5IsAdKey = "h5IsAd"
    const val h5IsAdDownloadKey = "h5IsAdDownload"
    // The trailing space is part of the key.
    const val h5NavigationStatusKey = "h5NavigationStatus "
    const val simpleTitleKey = "simpleTitle"
    const val fromTryOutKey = "fromTryOut"
    const val fromFreeVipKey = "fromFreeVip"

    const val needCheckVersionInVipPageKey = "needToCheckVersionInVipPage"
    const val tryVipDialogKey = "key_is_try_vip_dialog"
    const val fromAppWidgetKey = "fromAppWidget"
    const val classifyTitleKey = "KEY_CLASSIFY_TITLE"
    const val pushMsgKey = "pushMsg"
    const val pushTitleKey = "pushTitle"
    const val pushTimeKey = "pushTime"
    /**
     * The value is "clickPushSence", spelled differently from the constant name. Lookups match
     * this exact string.
     */
    const val clickPushSceneKey = "clickPushSence"
    const val textFontListKey = "textFontList"
    const val fontRequestDateKey = "fontRequestDate"
    const val isFirstLoginKey = "is_first_login"
    const val registerTypeKey = "KEY_REGISTER_TYPE"
    const val isNatureUserKey = "isNatureUser"
    const val createCacheKey = "create_cache"
    /**
     * This is a plain val, like userTokenKey below. Java code reads it as
     * AppConstants.INSTANCE.getCurrentUserIdKey() rather than as a static field.
     */
    val currentUserIdKey = "current_user_id"
    const val templateIdKey = "templateId"
    const val messageIdKey = "messageId"
    const val canSelectVideoKey = "canSelectVideo"
    const val canReplaceVideoKey = "canReplaceVideo"
    const val categoryTypeKey = "categoryType"
    const val categoryNameKey = "categoryName"
    const val musicPathKey = "musicPath"
    const val sortTypeKey = "sortType"
    const val customAdTipsTextKey = "customAdTipsText"
    const val customFreeMakeTextKey = "customFreeMakeText"
    const val customJoinVipTextKey = "customJoinVipText"
    const val videoPathKey = "videoPath"
    const val videoMaterialKey = "videoMaterial"
    const val coverUrlKey = "coverUrl"
    /**
     * coverUrlShortKey ("coverUrlShort") and coverUrlKey ("coverUrl") are separate strings, so the
     * two keys never overlap.
     */
    const val coverUrlShortKey = "coverUrlShort"
    const val coverGifUrlKey = "coverGifUrl"
    const val needCheckVipAgreementKey = "needCheckVipAgreement"
    const val isMuteKey = "isMute"
    const val showVideoDetailSlideGuideKey = "showVideoDetailSlideGuide"
    const val canRequestAdInfoKey = "canRequestAdInfo"
    const val adInfoKey = "key_adInfo"
    const val isFirstCheckInKey = "isFirstCheckIn"
    const val adShowTimesKey = "adShowTimes"
    const val addSceneKey = "addScene"
    const val fullScreenEditInfoKey = "fullScreenEditInfo"
    const val firstShowGuideKey = "KEY_FIRST_SHOW_GUIDE"
    const val sdkSignInFromKey = "sdkSignInFrom"
    const val checkInSourceKey = "checkInSource"
    const val magicEffectTabDatasKey = "KEY_MAGIC_EFFECT_TAB_DATAS"
    const val fragmentTabTypeKey = "KEY_FRAGMENT_TAB_TYPE"
    const val magicEffectTabIndexKey = "KEY_MAGIC_EFFECT_TAB_INDEX"
    const val stickingPointFlashReuseKey = "KEY_STICKING_POINT_FLASH_REUSE"
    const val replaceSecondsKey = "replaceSeconds"
    const val selectedDurationKey = "selectedDuration"
    const val showMyWalletKey = "showMyWallet"
    const val wallpaperPreviewBuyVipKey = "key_wallpaper_preview_buy_vip"
    const val makeCompletedOnWallpaperKey = "key_make_completed_when_set_wallpaper"
    const val videoShowFirstLaunchAppKey = "key_video_show_first_launch_app"

    /**
     * The three file names have no directory part. Any path they are joined to comes from the code
     * that uses them, and the newUserGuideResultFilePathKey and uiFilePathKey values below are key
     * names, not paths.
     */
    const val configJsonFile = "config.json"
    const val extraJsonFile = "extra.json"
    const val uiJsonFile = "ui.json"

    const val newUserGuideResultFilePathKey = "newUserGuideResultFilePath"
    const val uiFilePathKey = "uiFilePath"

    /**
     * Declared as val, so it is read through getUserTokenKey() at runtime and is not inlined.
     */
    val userTokenKey = "UserToken"
    const val isVipKey = "isVip"
    const val currentIntegralKey = "currentIntegral"
    const val cloudStorageConfigKey = "CLOUD_STORAGE_CONFIG_KEY"
    const val aliyunDomainKey = "aliyunDomain"
    const val aliyunPrefixKey = "aliyunPrefix"
    const val aliyunEndPointKey = "aliyunEndPoint"
    const val aliyunAccessKeyIdKey = "aliyunAccessKeyId"
    const val aliyunAccessKeySecretKey = "aliyunAccessKeySecret"
    const val aliyunBucketNameKey = "aliyunBucketName"
    const val vipTrialMarkKey = "key_vip_full_page_out_of_trial_mark"
    const val lastUpdateVipTrialMarkKey = "key_last_update_vip_full_page_out_of_trial_mark"
    const val lastBoxActivityEndTimeKey = "lastBoxActivityEndTime"
    const val mineMoreRedDotKey = "mineMoreRedDot"
    const val mineNewNotifyKey = "mineNewNotify"
    const val mineSettingRedDotKey = "mineSettingRedDot"
    const val settingNotifyRedDotKey = "settingNotifyRedDot"
    const val newNotifyStateKey = "newNotifyState"
    const val firstShowPushKey = "KEY_FIRST_SHOW_PUSH"
    const val assessmentKey = "KEY_ASSESSMENT"
    /**
     * This name mixes underscores and an upper-case "Key" suffix, unlike its neighbours. Only the
     * string "ANDROID_SDK_LICENSE" matters to anything that looks it up.
     */
    const val android_sdk_license_Key = "ANDROID_SDK_LICENSE"
    const val sdk_license_createtime_Key = "sdk_license_createtime"
    const val assessmentTimeKey = "KEY_ASSESSMENT_TIME"
    const val integralKey_fivevideo = "FIVEVIDEO_INTEGRAL"
    const val completedDetailKey = "completedDetail"
    const val lastUploadKey = "key_last_upload"
    const val wxipayReqVipPayCancelKey = "WXIPAY_REQ_VIP_PAY_CANCEL"
    const val alipayReqVipPayCancelKey = "ALIPAY_REQ_VIP_PAY_CANCEL"
    /**
     * A Float 1.0f rather than an Int or Double. Arithmetic with it in Kotlin needs a Float on the
     * other side or an explicit conversion.
     */
    const val scaleOne = 1.0f
    const val marketChannelLimitKey = "MARKET_CHANNEL_LIMIT"
    const val automaticRenewalLimitKey = "AUTOMATIC_RENEWAL_LIMIT"
    const val integralRuleKey = "ANDROID_INTEGRAL_RULE"
    const val firstIntoKey = "KEY_FIRST_INTO"
    const val loginCodeKey = "KEY_LOGIN_CODE"
    const val loginPhoneKey = "KEY_LOGIN_PHONE"
    const val loginTypeKey = "KEY_LOGIN_TYPE"
    /**
     * The value reads "LONGIN" while the name says login. The string must stay as written for
     * stored entries under it to be found.
     */
    const val lastLoginTypeKey = "KEY_LAST_LONGIN_TYPE"
    const val vipFivevideoKey = "FIVEVIDEO_VIP"
    const val vipH5Key = "FIVEVIDEO_VIP_H5"
    const val vipDetailFivevideoKey = "FIVEVIDEO_VIP_DETAIL"
    const val alipayVipKey = "FIVEVIDEO_ALIPAY_VIP"
    const val vipMineKey = "FIVEVIDEO_VIP_MINE"
    const val vipBuyIntegralKey = "FIVEVIDEO_VIP_BUY_INTEGRAL"
    const val vipWorkListKey = "FIVEVIDEO_VIP_WORK_LIST"
    const val vipTemplateDialogShownKey = "isVipTemplateDialogShown"
    const val vipUpgradeAlipayKey = "FIVEVIDEO_DETAIL_UPGRADE_VIP_ALIPAY"
    const val vipPromotionKey = "FIVEVIDEO_VIP_PROMOTION"
    const val finevideoDetailUpgradeVipWechatKey = "FINEVIDEO_DETAIL_UPGRADE_VIP_WECHAT"
    const val alipayTemplateKey = "FIVEVIDEO_ALIPAY_TEMPLATE"
    const val vipFromKey = "vipFrom"
    const val flashMaterialPageTypeKey = "KEY_FLASH_MATERIAL_PAGE_TYPE"
    const val flashMaterialPointSizeKey = "KEY_FLASH_MATERIAL_POINT_SIZE"
    const val flashMaterialPointMaterialIdKey = "KEY_FLASH_MATERIAL_POINT_MATERIAL_ID"
    const val currentUserKey = "KEY_CURRENT_USER"
    const val currentRequestUserKey = "KEY_CURRENT_REQUEST_USER"
    const val loginSceneKey = "loginScene"
    const val currentProductDetailKey = "KEY_CURRENT_PRODUCT_DETAIL"
    const val documentKey = "Document"
    const val guestInfoKey = "KEY_GUEST_INFO"
    const val pushResponseKey = "KEY_PUSH_RESPONSE"
    const val pushUploadResponseKey = "KEY_PUSH_UPLOAD_RESPONSE"
    const val fullScreenEditReturnInfoKey = "fullScreenEditReturnInfo"
    const val textNumKey = "textNum"
    const val photoNumKey = "photoNum"
    const val totalCountKey = "totalCount"
    const val templateCountKey = "templateCount"
    const val downloadNotifyTypeKey = "downloadNotifyType"
    const val uploadStatusKey = "uploadStatus"
    const val downloadUrlKey = "downloadUrl"
    const val downloadFilePathKey = "downloadFilePath"
    const val downloadFileMd5Key = "downloadFileMd5"
    const val downloadProgressKey = "downloadProgress"
    const val uploadAddressKey = "uploadAddress"
    const val uploadAuthKey = "uploadAuth"
    const val uploadPurposeKey = "uploadPurpose"
    const val uploadSourceFromKey = "KEY_UPLOAD_SOURCE_FROM"
    const val videoUploadObjectKey = "key_video_upload_object"
    const val wXOrBindWxLogingKey = "KEY_IS_WX_OR_BIND_WX_LOGING"
    const val oaidKey = "oaid"
    const val androidIdKey = "androidId"

    /**
     * The value ends in "MATRAIL", which is spelled differently from the name.
     * videoEditLeftVolumeKey below also embeds "VIDEO_VIDEO" in its string.
     */
    const val videoEditMaterialKey = "KEY_VIDEO_EDIT_VIDEO_MATRAIL"
    const val videoEditDialogTypeKey = "KEY_VIDEO_EDIT_DIALOG_TYPE"
    const val videoEditLeftVolumeKey = "KEY_VIDEO_EDIT_VIDEO_LEFT_VOLUME"
    const val materialCarryShownKey = "materialCarryShown"
    const val magicEffectGuideKey = "KEY_MAGIC_EFFECT_GUIDE"
    const val changeFaceNewShownKey = "changeFaceNewShown"
    const val filterTabBeansKey = "KEY_FILTER_TABBEANS"
    const val stickerTabBeansKey = "KEY_STICKER_TABBEANS"
    const val aiEffectTrackInfoKey = "key_ai_effect_track_info"
    const val templateSourceKey = "templateSource"
    /**
     * Both this value and playAutoKey start with "ket_", not "key_". Prefix-based matching on
     * "key_" would skip them.
     */
    const val showPlayTipKey = "ket_is_show_play_tip"
    const val playAutoKey = "ket_play_auto"
    const val adSceneKey = "key_ad_scene"
    const val videoEffectTrackInfoKey = "key_video_effect_track_info"
    /**
     * Each array holds width first, then height: 9,16 and 1,1 and 3,4. The fields are val, but an
     * IntArray's elements can still be written. There is one shared instance per field, so a write
     * such as nineSixteenArray[0] = 1 is seen by every later reader.
     */
    val nineSixteenArray = intArrayOf(9, 16)
    val oneOneArray = intArrayOf(1, 1)
    val threeFourArray = intArrayOf(3, 4)

    const val lastOpenAppTimeKey = "lastOpenAppTime"
    const val firstOpenAppTimeKey = "firstOpenAppTime"
    const val firstOpenCompleteTimeKey = "keyFirstOpenCompleteTime"
    const val newStickerKey = "KEY_NEW_STICKER"
    const val templateNameKey = "templateName"
    const val isFirstTrackAppStartKey = "key_is_first_track_app_start"
    const val trackSourceKey = "key_track_source"
    const val orderSourceKey = "key_order_source"
    const val sharePathKey = "SHARE_PATH"
    const val shareUploadKey = "SHARE_UPLOAD"
    const val showBindAccountCancelKey = "SHOW_BIND_ACCOUNT_CANCEL"
    /**
     * The "Alt" key is the camel-case string "showBindAccountCancel", while
     * showBindAccountCancelKey is "SHOW_BIND_ACCOUNT_CANCEL". They are two distinct keys, not
     * aliases of one value.
     */
    const val showBindAccountCancelAltKey = "showBindAccountCancel"
    /**
     * "SHOW_ONE_KEY_LOGIN" is a different string from showOneKeyLoginKey ("showOneKeyLogin"). Data
     * written under one is not visible under the other.
     */
    const val showOneKeyLoginCheckKey = "SHOW_ONE_KEY_LOGIN"
    const val templateIndexKey = "templateIndex"
    const val itemIndexKey = "itemIndex"
    const val emojiBgKey = "emojiBg"
    const val adResponseKey = "adResponse"
    /**
     * These three entries are plain val, not const, so they are read through getters at runtime.
     * The two page paths are relative strings with no leading slash.
     */
    val shareDetailPagePath = "pages/detail/share"
    val redPackPagePath = "pages/redpack/index"
    val startActivityFromCaptureKey = "START_ACTIVITY_FROM_CAPTURE"
    const val magicEffectListGuideKey = "KEY_MAGIC_EFFECT_LIST_GUIDE"
    const val hasPrejudgeActivityChannelKey = "hasPrejudgeActivityChannel"
    const val keyBindUserIdAlias = "KEY_BIND_USER_ID_ALIAS"
    const val keyBindAndroidIdAlias = "KEY_BIND_ANDROID_ID_ALIAS"
    const val albumMvClipGuideKey = "KEY_ALBUM_MV_CLIP_SHOW_GUIDE"
    const val albumMvThemeGuideKey = "KEY_ALBUM_MV_THEME_SHOW_GUIDE"
    const val aiTypeKey = "key_ai_type"
    const val addTemplateFirstGuideKey = "KEY_ADD_TEMPLATE_FIRST_GUIDE"
    const val firstInitSaUserProfileKey = "key_first_init_sa_user_profile"
    const val lastEmojiAdShownTimeKey = "lastEmojiAdShownTime"
    /**
     * 0.5625 is 9/16 and 0.75 is 3/4, and both are exact in binary floating point. Comparing
     * against 9f / 16f therefore gives an exact match. The values agree with nineSixteenArray and
     * threeFourArray: 720 / 1280 = 0.5625.
     */
    const val aspectRatio9x16 = 0.5625f
    const val aspectRatio3x4 = 0.75f
    const val lastDiscoveryAdShownTimeKey = "lastDiscoveryAdShownTime"
    const val lastHomeAdShownTimeKey = "lastHomeAdShownTime"
    const val discoveryHoverShownTimesKey = "discoveryHoverShownTimes"
    const val lastDiscoveryHoverShownTimeKey = "lastDiscoveryHoverShownTime"
    const val userExtraProfileSetKey = "key_has_set_user_extra_profile"
    const val lastWelfareTaskClickTimeKey = "lastWelfareTaskClickTime"
    val miniProgramId = "YOUR_MINI_PROGRAM_ID"
    const val toH5Key = "toH5"
    const val hideMyWalletKey = "HIDE_MY_WALLET"
    const val hideMusicFilterTabKey = "hideMusicFilterTab"
    const val hideDetailUpgradeVipKey = "HIDE_DETAIL_UPGRADE_VIP"
    const val oppoNewUserGuideTipShownKey = "key_has_showed_oppo_new_user_guide_tip"
    const val upgradeVipCloseTipsShownKey = "upgradeVipCloseTipsShown"
    const val videoCompletedFromKey = "videoCompletedFrom"
    const val localFileKey = "localFile"
    /**
     * At -1, defaultStatus lies outside the status0/status1 pair, so code can tell "no status set"
     * apart from either real status.
     */
    const val defaultStatus = -1
    const val status0 = 0
    const val status1 = 1
    const val dbIdKey = "dbId"
    const val filePathKey = "filePath"
    const val startTimeKey = "startTime"
    const val refreshDetailKey = "refreshDetail"
    const val toMiniProgramKey = "KEY_TO_MINI_PROGRAM"
    const val videoListKey = "videoList"
    const val latestTabListKey = "key_latest_tab_list"
    const val isFirstIntoCaptureKey = "KEY_FIRST_INTO_CAPTURE"
    const val showProgressIndicatorKey = "showProgressIndicator"
    const val videoRecordInfoKey = "KEY_VIDEO_RECORD_INFO"
    const val activityShumeiKey = "key_is_activity_shumei"
    const val maskStartXKey = "maskStartX"
    const val maskStartYKey = "maskStartY"
    const val maskWidthKey = "maskWidth"
    const val maskHeightKey = "maskHeight"
    const val videoNameKey = "videoName"
    const val lastClearBannerListAppWidgetCacheTimeKey = "lastClearBannerListAppWidgetCacheTime"
    const val captureYCoordinateKey = "captureYCoordinate"
    const val addAppWidgetSuccessSensorKey = "addAppWidgetSuccessSensor"
    const val bannerListAppWidget1Key = "bannerListAppWidget1"
    const val bannerListAppWidget2Key = "bannerListAppWidget2"
    const val bannerListAppWidget3Key = "bannerListAppWidget3"
    const val bannerListAppWidget4Key = "bannerListAppWidget4"
    const val mainShootGuideShownKey = "mainShootGuideShown"
    const val mineIntegralTipShownKey = "mineIntegralTipShown"
    const val mineIntegralTipShownTimeKey = "mineIntegralTipShownTime"
    const val settingExport720PKey = "settingExport720P"
    const val installPermissionShownKey = "install_permission_shown"
    const val singTabGuideTipsShownKey = "singTabGuideTipsShown"
    const val showDetailVipDialogKey = "showDetailVipDialog"
    const val enableAdShowTipKey = "key_enable_ad_show_tip"
    const val pushPassKey = "KEY_PUSH_PASS"
    const val imageEditGuide1ShownKey = "imageEditGuide1Shown"
    const val imageEditGuide2ShownKey = "imageEditGuide2Shown"
    const val videoClipInfoKey = "KEY_VIDEO_CLIP_INFO"
    const val questionNameKey = "key_question_name"
    const val appIdOne = "YOUR_APP_ID_1"
    const val appIdTwo = "YOUR_APP_ID_2"
    const val isBindForVipSuccessKey = "isBindForVipSuccess"
    const val todayIsShareKey = "key_today_is_share"
    const val todayIsMarkKey = "key_today_is_mark"
    const val videoDescKey = "videoDesc"
    /**
     * A plain val whose string reads "FRIST" and "DEATIL". Both the val-versus-const difference
     * and the exact spelling matter to anything that reads this entry.
     */
    val isFristVideoDetailKey = "KEY_IS_FRIST_VIDEO_DEATIL"
    const val videoDetailModelKey = "videoDetailModel"
    const val isShowCompleteGuideKey = "KEY_IS_SHOW_COMPLETE_GUIDE"
    const val commonH5NeedResultKey = "common_h5_need_result"
    const val mainRedPackageDialogShownKey = "mainRedPackageDialogShown"
    const val redPackageModeKey = "redPackageMode"
    const val startAdInfoKey = "startAdInfo"
    const val buyVipSourceKey = "buyVipSource"
    const val buyIntegralSourceKey = "buyIntegralSource"
    const val vipDetailResponseKey = "vipDetailResponse"
    const val hasClickRedBagKey = "KEY_HAS_CLICK_RED_BAG"
    const val upgradeVipSuccessKey = "upgradeVipSuccess"
    const val templateTypeKey = "templateType"
    const val waterMarkPointKey = "waterMarkPoint"
    const val videoTypeKey = "videoType"
    const val sdkWheelTemplateIdKey = "sdkWheelTemplateId"
    const val isStoreCheckHideKey = "isStoreCheckHide"
    const val firstWelcomeKey = "firstWelcome"
    const val fromMyCreationKey = "fromMyCreation"
    const val lastCheckInKey = "lastCheckIn"
    const val videoAudiosKey = "videoAudios"
    const val showAutoPlayTipsKey = "showAutoPlayTips"
    const val materialPathKey = "materialPath"

    const val showRankSettingKey = "showRankSetting"
    const val keyCancelUpgradeVipTip = "key_cancel_upgrade_vip_tip"

    const val vipLastLeftoverCountKey = "vipLastLeftoverCount"

/**
 * This is a nested object, referenced from outside as AppConstants.ActionTypeKeys.actionType1. The
 * numbers run 1 to 13 and then 101 to 104, with nothing between. actionTypeKey is the only string
 * in the group.
 */
object ActionTypeKeys {
        const val actionType1 = 1
        const val actionType2 = 2
        const val actionType3 = 3
        const val actionType4 = 4
        const val actionType5 = 5
        const val actionType6 = 6
        const val actionType7 = 7
        const val actionType8 = 8
        const val actionType9 = 9
        const val actionType10 = 10
        const val actionType11 = 11
        const val actionType12 = 12
        const val actionType13 = 13
        const val actionType101 = 101
        const val actionType102 = 102
        const val actionType103 = 103
        const val actionType104 = 104
        const val actionTypeKey = "key_action_type"
    }

/**
 * The lock types are 0, 1, 2 and 4, and no member equals 3. A value of 3 therefore matches none of
 * these names.
 */
object LockTypeKeys {
        const val lockTypeZero = 0
        const val lockTypeOne = 1
        const val lockTypeTwo = 2
        const val lockTypeFour = 4
        const val lockTypeKey = "lockType"
    }

/**
 * A nested object with a single string member, reached as
 * AppConstants.SwapGenderKeys.swapGenderKey.
 */
object SwapGenderKeys {
        const val swapGenderKey = "key_swap_gender"
    }

/**
 * All six values share the "key_" prefix and are distinct strings. jpCartoonKey's value has no
 * underscore inside "jpcartoon".
 */
object AiEffectKeys {
        const val facePrettyKey = "key_face_pretty"
        const val allAgeGenerationKey = "key_all_age_generation"
        const val imageAnimationKey = "key_image_animation"
        const val convertPhotoKey = "key_convert_photo"
        const val hairStyleKey = "key_hair_style"
        const val jpCartoonKey = "key_jpcartoon"
    }

/**
 * NumericCodes.code1 and code3 hold 1 and 3, the same as AppConstants.code1 and code3 further
 * down. Inside AppConstants an unqualified code1 refers to the outer member, so the nested one
 * needs its NumericCodes qualifier.
 */
object NumericCodes {
        const val code1 = 1
        const val code3 = 3
    }

    /**
     * This sequence resumes AppConstants' own members after the nested objects. It starts at 3 and
     * skips 46, so requestCode46 does not exist.
     */
    const val requestCode3 = 3
    const val requestCode4 = 4
    const val requestCode5 = 5
    const val requestCode6 = 6
    const val requestCode7 = 7
    const val requestCode8 = 8
    const val requestCode9 = 9
    const val requestCode10 = 10
    const val requestCode11 = 11
    const val requestCode12 = 12
    const val requestCode13 = 13
    const val requestCode14 = 14
    const val requestCode15 = 15
    const val requestCode16 = 16
    const val requestCode17 = 17
    const val requestCode18 = 18
    const val requestCode19 = 19
    const val requestCode20 = 20
    const val requestCode21 = 21
    const val requestCode22 = 22
    const val requestCode23 = 23
    const val requestCode24 = 24
    const val requestCode25 = 25
    const val requestCode26 = 26
    const val requestCode27 = 27
    const val requestCode28 = 28
    const val requestCode29 = 29
    const val requestCode30 = 30
    const val requestCode31 = 31
    const val requestCode32 = 32
    const val requestCode33 = 33
    const val requestCode34 = 34
    const val requestCode35 = 35
    const val requestCode36 = 36
    const val requestCode37 = 37
    const val requestCode38 = 38
    const val requestCode39 = 39
    const val requestCode40 = 40
    const val requestCode41 = 41
    const val requestCode42 = 42
    const val requestCode43 = 43
    const val requestCode44 = 44
    const val requestCode45 = 45
    const val requestCode47 = 47
    const val requestCode48 = 48
    /**
     * 300 sits alone between the two-digit codes and the 1000 series.
     */
    const val requestCode300 = 300

    /**
     * The 1000 series runs 1000 to 1042, with 1029 missing.
     */
    const val requestCode1000 = 1000
    const val requestCode1001 = 1001
    const val requestCode1002 = 1002
    const val requestCode1003 = 1003
    const val requestCode1004 = 1004
    const val requestCode1005 = 1005
    const val requestCode1006 = 1006
    const val requestCode1007 = 1007
    const val requestCode1008 = 1008
    const val requestCode1009 = 1009
    const val requestCode1010 = 1010
    const val requestCode1011 = 1011
    const val requestCode1012 = 1012
    const val requestCode1013 = 1013
    const val requestCode1014 = 1014
    const val requestCode1015 = 1015
    const val requestCode1016 = 1016
    const val requestCode1017 = 1017
    const val requestCode1018 = 1018
    const val requestCode1019 = 1019
    const val requestCode1020 = 1020
    const val requestCode1021 = 1021
    const val requestCode1022 = 1022
    const val requestCode1023 = 1023
    const val requestCode1024 = 1024
    const val requestCode1025 = 1025
    const val requestCode1026 = 1026
    const val requestCode1027 = 1027
    const val requestCode1028 = 1028
    const val requestCode1030 = 1030
    const val requestCode1031 = 1031
    const val requestCode1032 = 1032
    const val requestCode1033 = 1033
    const val requestCode1034 = 1034
    const val requestCode1035 = 1035
    const val requestCode1036 = 1036
    const val requestCode1037 = 1037
    const val requestCode1038 = 1038
    const val requestCode1039 = 1039
    const val requestCode1040 = 1040
    const val requestCode1041 = 1041
    const val requestCode1042 = 1042
    /**
     * The "Alt" members repeat 1024 and 1003 exactly. An Int check such as code == requestCode1024
     * is also true for requestCode1024Alt, so the two cannot be told apart once passed as a
     * number.
     */
    const val requestCode1024Alt = 1024
    const val requestCode1003Alt = 1003

    const val requestCode2000 = 2000
    const val requestCode2001 = 2001
    const val requestCode2002 = 2002
    const val requestCode2003 = 2003
    const val requestCode2004 = 2004
    const val requestCode2005 = 2005
    const val requestCode2006 = 2006
    const val requestCode2007 = 2007
    const val requestCode2008 = 2008
    /**
     * These three sit among the 2000 codes but equal requestCode1000, 1001 and 1002. Code that
     * receives one of these ints cannot tell which of the pair was used.
     */
    const val requestCode1000Alt = 1000
    const val requestCode1001Alt = 1001
    const val requestCode1002Alt = 1002

    /**
     * Unlike the other request codes, these are plain val. Kotlin generates getRequestCode5000()
     * through getRequestCode5006() on the JVM, and callers read them at runtime instead of
     * inlining them.
     */
    val requestCode5000 = 5000
    val requestCode5001 = 5001
    val requestCode5002 = 5002
    val requestCode5003 = 5003
    val requestCode5004 = 5004
    val requestCode5005 = 5005
    val requestCode5006 = 5006

    @JvmName("requestCode5001Of")
    fun getRequestCode5001() = requestCode5001
    @JvmName("requestCode5002Of")
    fun getRequestCode5002() = requestCode5002
    @JvmName("requestCode5003Of")
    fun getRequestCode5003() = requestCode5003
    @JvmName("requestCode5004Of")
    fun getRequestCode5004() = requestCode5004
    @JvmName("requestCode5005Of")
    fun getRequestCode5005() = requestCode5005

    /**
     * In every group from here on, each value equals its name's suffix, so code3, flag3, mode3,
     * state3, index3 and type3 are all the int 3. A bare number does not reveal which group it
     * belongs to.
     */
    const val code0 = 0
    const val code1 = 1
    const val code2 = 2
    const val code3 = 3
    const val code4 = 4
    const val code5 = 5
    const val code6 = 6

    /**
     * The flags are consecutive integers, not powers of two. Combining them bitwise merges values:
     * flag1 or flag2 gives 3, which is equal to flag3.
     */
    const val flag0 = 0
    const val flag1 = 1
    const val flag2 = 2
    const val flag3 = 3
    const val flag4 = 4
    const val flag5 = 5
    const val flag6 = 6
    const val flag7 = 7

    const val mode1 = 1
    const val mode2 = 2
    const val mode3 = 3
    const val mode4 = 4

    const val state0 = 0
    const val state1 = 1
    const val state2 = 2
    const val state3 = 3

    const val option1 = 1
    const val option2 = 2
    const val option3 = 3

    const val kind1 = 1
    const val kind2 = 2

    /**
     * The index run stops at 16, skips 17, and ends with index18.
     */
    const val index0 = 0
    const val index1 = 1
    const val index2 = 2
    const val index3 = 3
    const val index4 = 4
    const val index5 = 5
    const val index6 = 6
    const val index7 = 7
    const val index8 = 8
    const val index9 = 9
    const val index10 = 10
    const val index11 = 11
    const val index12 = 12
    const val index13 = 13
    const val index14 = 14
    const val index15 = 15
    const val index16 = 16
    const val index18 = 18

    /**
     * The types run 1 to 9, then jump to 11, and no type10 exists.
     */
    const val type1 = 1
    const val type2 = 2
    const val type3 = 3
    const val type4 = 4
    const val type5 = 5
    const val type6 = 6
    const val type7 = 7
    const val type8 = 8
    const val type9 = 9
    const val type11 = 11

    const val level1 = 1
    const val level2 = 2
    const val level3 = 3
    const val level4 = 4
    const val level5 = 5

    const val step1 = 1
    const val step2 = 2
    const val step3 = 3
    const val step4 = 4
    const val step5 = 5

    const val page1 = 1
    const val page2 = 2
    const val page3 = 3
    const val page4 = 4

    /**
     * Each of these groups holds only one or two values, again equal to their suffixes, so scene1,
     * source1, style1, action1, position1 and tab1 are all 1.
     */
    const val scene1 = 1
    const val scene2 = 2
    const val source1 = 1
    const val source2 = 2
    const val style1 = 1
    const val style2 = 2
    const val action1 = 1
    const val position1 = 1
    const val tab1 = 1

    /**
     * Three widths and one height are given. 720 by 1280 matches aspectRatio9x16, since 720 / 1280
     * = 0.5625, while 960 and 544 have no paired height here.
     */
    const val screenWidth960 = 960
    const val screenWidth720 = 720
    const val screenWidth544 = 544
    const val screenHeight1280 = 1280
}

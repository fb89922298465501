package unnamed

/**
 * analytics key config
 */
object AnalyticsKeys {

    /**
     * Each value is the exact name under which a field is reported. Changing a string splits the
     * data between the old name and the new one.
     */
    const val activityStatusKey = "nice_activity_status"

    /**
     * key for paid type
     */
    const val paidTypeKey = "nice_paid_type"

    /**
     * key for draw
     */
    object DrawKeys {

        /**
         * key for draw price
         */
        const val drawPriceKey = "nice_draw_price"

        /**
         * key for draw number
         */
        const val drawNumberKey = "nice_draw_number"
    }

    /**
     * key for core event
     */
    const val coreEventKey = "nice_core_event"

    /**
     * key for widget event
     */
    const val widgetEventKey = "nice_widget_event"

    /**
     * key for app template category
     */
    const val appTemplateCategoryKey = "nice_app_template_category"


    /**
     * key for open time
     */
    const val openTimeKey = "nice_open_time"

    /**
     * key isInstallWechatKey
     */
    const val isInstallWechatKey = "nice_is_install_wechat"

    /**
     * key isInstallAlipayKey
     */
    const val isInstallAlipayKey = "nice_is_install_Alipay"

    /**
     * key for double people
     */
    const val isDoublePeopleKey = "nice_is_double_people"

    /**
     * key for sign in control
     */
    object SignInKeys {
        /**
         * key for sign in number
         */
        const val signInTimesKey = "nice_sign_in_times"
    }


    /**
     *key for apptemplate
     */
    const val appTemplateKey = "nice_app_template"

    /**
     *key for sex
     */
    const val sexKey = "nice_sex"

    //是否第一次签到
    const val isFirstSignKey = "nice_is_first_sign"

    //是否第一次领取体力
    const val isFirstGetLimitKey = "nice_is_first_getlimit"

    /**
     *key for toastName
     */
    const val toastNameKey = "nice_toast_name"

    /**
     *key for age
     */
    const val ageKey = "nice_age"


    /**
     *key for wallpaperServiceAlive
     */
    const val wallpaperServiceAliveKey = "nice_wallpaper_service_alive"


    /**
     *key for select_material_source
     */
    const val selectMaterialSourceKey = "nice_select_material_source"

    /**
     *key for isPaidMaterial
     */
    const val isPaidMaterialKey = "nice_is_paid_material"


    /**
     *key for pageName
     */
    const val pageNameKey = "nice_page_name"

    /**
     *key for payType
     */
    const val payTypeKey = "nice_pay_type"

    /**
     *key for sourceType
     */
    const val orderSourceTypeKey = "nice_order_source_type"

    /**
     * mustang show event
     */
    const val mustangShowEventKey = "nice_mustang_show_event"

    /**
     * material show event
     */
    const val materialShowKey = "nice_material_show"

    /**
     * material event
     */
    const val materialEventKey = "nice_material_event"

    /**
     * outside push event
     */
    const val outsidePushEventKey = "nice_outside_push_event"

    /**
     * share index
     */
    const val shareIndexKey = "nice_share_index"

    /**
     * push event
     */
    const val pushEventKey = "nice_push_event"

    /**
     * app template name
     */
    const val appTemplateNameKey = "nice_app_template_name"

    /**
     * app template type
     */
    const val appTemplateTypeKey = "nice_app_template_type"

    /**
     * material template name
     */
    const val materialTemplateNameKey = "nice_material_template_name"

    /**
     * material template type
     */
    const val materialTemplateTypeKey = "nice_material_template_type"

    /**
     * push time
     */
    const val pushTimeKey = "nice_push_time"

    /**
     * These two keys go with pushTimeKey and pushEventKey to describe one push.
     */
    const val pushTypeKey = "nice_push_type"
    const val pushTitleKey = "nice_push_title"

    /**
     * "nice_appclick_cy"
     */
    const val appclickCyKey = "nice_appclick_cy"

    /**
     * videoAD_lock_typeKey
     */
    const val videoADLockTypeKey = "nice_videoAD_lock_type"


    /**
     * templateLockTypeKey
     */
    const val templateLockTypeKey = "nice_template_lock_type"

    /**
     * isUserCouponKey
     */
    const val isUserCouponKey = "nice_is_user_coupon"

    /**
     * popupTitleKey
     */
    const val popupTitleKey = "nice_popup_title"

    /**
     * activeStartKey
     */
    const val activeStartKey = "nice_active_start"

    /**
     * activeStartSourceKey
     */
    const val activeStartSourceKey = "nice_active_start_source"

    /**
     * faceCountKey
     */
    const val faceCountKey = "nice_face_count"

    /**
     * This is a separate field from payTypeKey and paidTypeKey. The three strings are different
     * and must not be swapped.
     */
    const val orderTypeKey = "nice_order_type"  //下单类型

    const val orderPriceKey = "nice_order_price"  //下单价格

    /**
     * This records how a sign-in happened. The sign-in count goes under signInTimesKey.
     */
    const val signTypeKey = "nice_sign_type"  //签到方式

    /**
     * popupSourceKey
     */
    const val popupSourceKey = "nice_popup_source"

    /**
     * The value "nice_order_source" is not the same as orderSourceTypeKey or popupSourceKey, and
     * each is reported as its own field.
     */
    const val orderSourceKey = "nice_order_source"  //下单来源

    /**
     * popupButton
     */
    const val popupButtonKey = "nice_popup_button"
    /**
     * This is a separate key from activeStartKey and activeStartSourceKey.
     */
    const val startEventKey = "nice_start_event"
    const val paymentEventKey = "nice_payment_event"
    const val adposIdKey = "nice_adpos_id"
    /**
     * The value ends in "_id", not in "type". It is a separate field from appTemplateTypeKey.
     */
    const val appTemplateTypeIdKey = "nice_app_template_id"
    /**
     * Pair this with paymentEventKey or another event key so a failure can be traced to its event.
     */
    const val failReasonKey = "nice_fail_reason"
}

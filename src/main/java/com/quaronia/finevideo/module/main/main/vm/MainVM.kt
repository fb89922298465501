/*
 * Holds the main screen's state as plain flags and a set of LiveData streams that the UI observes.
 * Network calls run as coroutines on viewModelScope with Dispatchers.IO. Their results are either
 * posted to LiveData or stored through PreferenceHelper, and failures are printed rather than
 * thrown. Tabs go from fetchTabInfo to tabsLiveData, falling back to the cached list and then to
 * built-in defaults. The version check ends either in versionConfigLiveData or in the login-prompt
 * path, and checkNewUserCash chooses between the cash dialog and the login-state signal.
 */
package com.quaronia.finevideo.module.main.main.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.TextFontResponse
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.newuser.bean.NewUserCashDialogProcessType
import com.quaronia.finevideo.module.sign.bean.SignConfig
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.TagIconResponse
import com.quaronia.finevideo.mvp.model.bean.TagIconResponse.TabItemBean
import com.quaronia.finevideo.utils.DateTimeUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ApiSubscriber
import kotlinx.coroutines.Dispatchers
import unnamed.ChannelConfig
import unnamed.Event
import unnamed.EventTracker
import unnamed.EventBus
import unnamed.NotificationState
import unnamed.PreferenceHelper
import unnamed.SignConfigManager
import unnamed.SpecialEffectState
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UserVipManager

class MainVM: ViewModel() {


    var taskProgress: Int = -1

    var lastTabPosition: Int = -1

    /**
     * Read once when the ViewModel is constructed, so a later write to this preference only
     * affects the next instance.
     */
    private val skipVersionCheck = PreferenceHelper.getBoolean(StringDecoder.decode("", ""))

    var deviceId: String? = null

    /**
     * Set to true by updateStringList and never reset here.
     */
    var listUpdated: Boolean = false

    /**
     * Cleared only in checkNewUserCash when the login state is posted; while it is true,
     * shouldShowInterstitial always returns false.
     */
    var firstLaunch: Boolean = true

    var guestMode: Boolean = false

    var tabLoaded: Boolean = false

    /**
     * Compared against the threshold in shouldShowInterstitial; this class never increments it, so
     * callers must maintain it.
     */
    var showCount: Int = 0

    /**
     * Becomes true only when there is no cached cash config or its index cash status is 1.
     */
    var newUserChecked: Boolean = false

    var loginRequired: Boolean = false

    var progressRatio: Double = 0.0

    /**
     * Flipped by toggleProductSource and read by getProductId to pick between the decoded id and
     * AdProductIdConst.
     */
    private var useDefaultProduct: Boolean = true

    /**
     * With a cached config whose index cash status is anything but 1 (for example 0), this posts
     * AD_AT_START and returns early, leaving newUserChecked and firstLaunch unchanged.
     */
    fun checkNewUserCash() {
        val cashConfig = NewUserCashActivityMgr.getCachedConfig()
        if (cashConfig != null) {
            if (cashConfig.getIndexCashStatus() != 1) {
                _cashDialogLiveData.postValue(NewUserCashDialogProcessType.AD_AT_START)
                return
            }
        }

        newUserChecked = true
        // The login state is posted only when the user has not signed today and no ad is pending;
        // in every other case the UI receives CANT_SHOW instead.
        if (!SignConfigManager.isSignedToday() && !adPending ) {
            _loginStateLiveData.postValue(true)
            firstLaunch = false
        } else {
            _cashDialogLiveData.postValue(NewUserCashDialogProcessType.CANT_SHOW)
        }
    }

    /**
     * Called from the checkVersion paths that produce no update dialog, so the user never gets an
     * update dialog and a login prompt from the same check.
     */
    fun showLoginPromptIfNeeded() {
        if (ChannelConfig.isEligibleChannel()) return

        if (UserVipManager.shouldShowLoginPrompt()) {
            loginPromptLiveData.postValue(true)
        }
    }

    fun postEvent(state: SpecialEffectState) {
        this._eventLiveData.postValue(state)
    }

    val loginPromptLiveData = MutableLiveData<Boolean>()

    var dialogShown = false

    /**
     * Each stream is a private UnPeekLiveData exposed through a read-only ProtectedUnPeekLiveData
     * getter, so observers cannot post and all values come from methods of this class.
     */
    private val _refreshLiveData = UnPeekLiveData<Boolean>()
    val refreshLiveData: ProtectedUnPeekLiveData<Boolean> get() = _refreshLiveData

    private val _stringListLiveData = UnPeekLiveData<ArrayList<String>>()
    val stringListLiveData: ProtectedUnPeekLiveData<ArrayList<String>> get() = _stringListLiveData

    private val _signConfigLiveData = UnPeekLiveData<SignConfig>()
    val signConfigLiveData: ProtectedUnPeekLiveData<SignConfig> get() = _signConfigLiveData

    /**
     * Posted only when a version response passes every completeness check in checkVersion.
     */
    val versionConfigLiveData = MutableLiveData<CheckVersionResponse.Config>()

    private val _loginStateLiveData = UnPeekLiveData<Boolean>()
    val loginStateLiveData: ProtectedUnPeekLiveData<Boolean> get() = _loginStateLiveData

    private val _eventLiveData = UnPeekLiveData<SpecialEffectState>()
    val eventLiveData: ProtectedUnPeekLiveData<SpecialEffectState> get() = _eventLiveData

    private val _tabSelectLiveData = UnPeekLiveData<Int>()
    val tabSelectLiveData: ProtectedUnPeekLiveData<Int> get() = _tabSelectLiveData

    /**
     * Written by markTabSelected and read by isTabSelected; once a key is true it is never
     * cleared.
     */
    val tabSelectedMap = HashMap<Int, Boolean>()

    private val _cashDialogLiveData =
        UnPeekLiveData<NewUserCashDialogProcessType>()
    val cashDialogLiveData: ProtectedUnPeekLiveData<NewUserCashDialogProcessType> get() = _cashDialogLiveData

    val tabsLiveData = MutableLiveData<List<TabItemBean>>()


    var preloadDone: Boolean = false

    var adPending: Boolean = false

    var userId: String? = null

    var cacheKey: String? = null

    var fontPath: String? = null

    /**
     * viewModelScope runs on the main dispatcher by default and is cancelled when the ViewModel is
     * cleared, which cancels this refresh as well.
     */
    init {
        viewModelScope.launch {
            UserVipManager.refreshVipStatus()
        }
    }

    /**
     * 同步本地缓存tab
     */
    fun cacheLatestTabList(tabList: List<TabItemBean>): Job {
        // The explicit TypeToken keeps the generic List<TabItemBean> type for Gson. The returned
        // Job lets a caller wait for the preference write to finish.
        return viewModelScope.launch(Dispatchers.IO) {
            val gson = Gson()
            val json = gson.toJson(
                tabList,
                object : TypeToken<List<TabItemBean>>() {}.type
            )
            PreferenceHelper.putString(
                StringDecoder.decode("", ""),
                json
            )
        }

    }

    fun postSignConfig(signConfig: SignConfig) {
        _signConfigLiveData.postValue(signConfig)
    }

    /**
     * Sends LoginRequest(0). On success it saves the login info, stores the register type and then
     * posts event 10002, so subscribers see the saved data. Errors are only printed.
     */
    private fun loginForGuest(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                LoginRequest(0), object :
                    ApiSubscriber<HttpResult<LoginResponse>>() {
                    override fun onSuccess(response: HttpResult<LoginResponse>) {
                        UserVipManager.saveLoginInfo(response.getData(), true, true)
                        PreferenceHelper.putInt(
                            StringDecoder.decode("", ""),
                            response.getData().getRegisterType()
                        )
                        EventBus.getInstance()
                            .post(Event<Any>(10002))
                    }
                }) { it.printStackTrace() }
        }
    }

    /**
     * 读取本地缓存的tab，没有或解析失败时使用默认tab
     */
    private fun getCachedTabs(): List<TabItemBean> {
        val json = PreferenceHelper.getString(
            StringDecoder.decode("", ""), ""
        )
        // A missing or empty stored value goes straight to buildDefaultTabs without trying to
        // parse.
        return if (StringUtils2.isEmpty(json)) {
            buildDefaultTabs()
        } else {
            try {
                val type = object : TypeToken<List<TabItemBean>>() {}.type
                val tabs: List<TabItemBean> = Gson().fromJson(json, type)
                tabs
            } catch (e: Exception) {
                buildDefaultTabs()
            }
        }
     }

    /**
     * 这里tab是写死的
     */
    private fun buildDefaultTabs(): MutableList<TabItemBean> {
        // Always builds two tabs, with sort values 0 and 1. A third tab of type 14 with sort 2 is
        // added only outside the eligible channel, so the list has two or three entries.
        val tabs = mutableListOf<TabItemBean>()
        tabs.add(
            TabItemBean().apply {
                setTabType(2)
                setSort(0)
                setTabName(StringDecoder.decode("", ""))
                setBeforeTabIcon(StringDecoder.decode("", ""))
                setAfterTabIcon(StringDecoder.decode("", ""))
                setIsHidden(0)
                setComposeName(StringDecoder.decode("", ""))
            }
        )
        tabs.add(
            TabItemBean().apply {
                setTabType(4)
                setSort(1)
                setTabName(StringDecoder.decode("", ""))
                setBeforeTabIcon(StringDecoder.decode("", ""))
                setAfterTabIcon(StringDecoder.decode("", ""))
                setIsHidden(0)
                setComposeName(StringDecoder.decode("", ""))
            }
        )
        if (!ChannelConfig.isEligibleChannel()) {
            tabs.add(
                TabItemBean().apply {
                    setTabType(14)
                    setSort(2)
                    setTabName(StringDecoder.decode("", ""))
                    setBeforeTabIcon(StringDecoder.decode("", ""))
                    setAfterTabIcon(StringDecoder.decode("", ""))
                    setIsHidden(0)
                    setComposeName("")
                }
            )
        }
        return tabs
    }

    /**
     * 检查版本更新
     */
    fun checkVersion(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // The flag is written before the skip check, so it is stored even when no request is
            // made.
            PreferenceHelper.putBoolean(StringDecoder.decode("", ""), false)
            if (skipVersionCheck) {
                showLoginPromptIfNeeded()
                return@launch
            }

            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                BaseRequestData(), object :
                    ApiSubscriber<HttpResult<CheckVersionResponse>>() {
                    override fun onSuccess(response: HttpResult<CheckVersionResponse>) {
                        // Any missing piece sends the flow to the login prompt instead. For
                        // example, an update flag of true with an empty size produces no dialog.
                        // Only a complete config reaches versionConfigLiveData.
                        if (!response.getData().isUpdateFlag() || null == response.getData()
                                .getConfig()
                            || !StringUtils2.isNotEmpty(response.getData().getConfig().getDownUrl())
                            || !StringUtils2.isNotEmpty(response.getData().getConfig().getVersionName())
                            || !StringUtils2.isNotEmpty(response.getData().getConfig().getSize())
                        ) {
                            showLoginPromptIfNeeded()
                            return
                        }
                        versionConfigLiveData.postValue(response.getData().getConfig())
                    }
                }) {
                // A failed request also falls back to showLoginPromptIfNeeded, so both the error
                // and the no-update outcomes end on the same path.
                it.printStackTrace()
                showLoginPromptIfNeeded()
            }
        }
    }

    fun fetchTextFont(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val oldData = PreferenceHelper
                .getString(StringDecoder.decode("", ""))
            val oldFont = PreferenceHelper
                .get(StringDecoder.decode("", ""))
            val nowData = DateTimeUtils.formatTime(System.currentTimeMillis(), DateTimeUtils.FormatTimeType.yyyyMMdd_en)
            // Skips the request when the stored day string equals today's yyyyMMdd string and a
            // font object is cached, which limits fetches to one successful fetch per day.
            if (!StringUtils2.isEmpty(oldData) && oldData == nowData && oldFont != null) {
                return@launch
            }
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                BaseRequestData(), object : ApiSubscriber<HttpResult<TextFontResponse>>() {
                    override fun onSuccess(response: HttpResult<TextFontResponse>) {
                        // An empty font list stores neither the object nor the day, so the next
                        // call requests again.
                        if (!response.getData().getFontInfoList().isEmpty()) {
                            PreferenceHelper.putObject(
                                StringDecoder.decode("", ""),
                                response.getData()
                            )
                            PreferenceHelper.putString(
                                StringDecoder.decode("", ""),
                                DateTimeUtils.formatTime(System.currentTimeMillis(), DateTimeUtils.FormatTimeType.yyyyMMdd_en)
                            )

                        }
                    }
                }) { it.printStackTrace() }
        }
    }

    /**
     * 拿到最新的tab
     */
    fun fetchTabInfo(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // The sign config fetch is started first, inside the same IO coroutine as the tab
            // request.
            SignConfigManager.fetchSignConfig()
             RetrofitHelper.request(
                StringDecoder.decode("", ""),
                BaseRequestData(), object : ApiSubscriber<HttpResult<TagIconResponse>>() {
                    override fun onSuccess(response: HttpResult<TagIconResponse>) {
                        val tabList = response.getData().getList()
                        // A non-empty server list is posted and cached. An empty list or a request
                        // error posts the cached or default tabs instead, so tabsLiveData always
                        // receives a list.
                        if (!tabList.isEmpty()) {
                            this@MainVM.tabsLiveData.postValue(tabList)
                            this@MainVM.cacheLatestTabList(tabList)
                        } else {
                            this@MainVM.tabsLiveData.postValue(this@MainVM.getCachedTabs())
                        }
                    }

                }) {
                this@MainVM.tabsLiveData.postValue(this@MainVM.getCachedTabs())
            }
        }
    }

    fun isTaskIncomplete(): Boolean {
        val cashConfig2 = NewUserCashActivityMgr.getCachedConfig()
        // No cached config counts as incomplete. With a cached config, 4 completed tasks gives
        // true and 5 gives false.
        if (cashConfig2 == null || cashConfig2.getUserCompleteTaskNum() < 5) {
        return true
    }
        return false
    }

    fun getProductId(): String {
        return if (useDefaultProduct) {
            StringDecoder.decode("", "")
        } else {
            AdProductIdConst.getProductId()
        }
    }

    fun requestUserInfo(): Job {
        // The inner calls launch their own jobs on viewModelScope, so the returned Job completes
        // without waiting for their network requests.
        return viewModelScope.launch(Dispatchers.IO) {
            if (UserVipManager.isAdAllowed()) {
                fetchUserDetail()
            } else {
                loginForGuest()
            }
        }
    }

    fun toggleProductSource() {
        useDefaultProduct = !useDefaultProduct
    }

    /**
     * 获取最新的用户信息
     */
    fun fetchUserDetail(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val id = UserVipManager.getUserId()
            // With no stored user id, no request is sent and the cached login info stays as it is.
            if (!TextUtils.isEmpty(id)) {
                RetrofitHelper.request(
                    StringDecoder.decode("", ""),
                    UserDeRequest(id),
                    object : ApiSubscriber<HttpResult<LoginResponse>>() {
                        override fun onSuccess(result: HttpResult<LoginResponse>) {
                            UserVipManager.saveLoginInfo(result.getData())
                        }

                    }
                ) { it.printStackTrace() }
            }
        }
    }

    fun postRefresh() {
        _refreshLiveData.postValue(true)
    }

    fun updateStringList(list: ArrayList<String>) {
        // The flag is set before posting, so an observer of the list already sees listUpdated as
        // true.
        listUpdated = true
        _stringListLiveData.postValue(list)
    }

    fun shouldShowInterstitial(): Boolean {
        var i = PreferenceHelper.getInt(
            StringDecoder.decode("", "")
        )
        // A stored value of zero or less falls back to 90. For example, with a stored 0,
        // firstLaunch false and notifications enabled, showCount 90 returns true and showCount 89
        // returns false.
        if (i <= 0) {
            i = 90
        }

        val lastStartTime = UserVipManager.getLastStartTime()


        // When the ad platform reports ready, the threshold becomes the value from
        // getLastStartTime, and that value is logged.
        UserVipManager.checkAdPlatformReady().let {
            if(it){
                i = lastStartTime
                EventTracker.log(StringDecoder.decode("", ""),
                     StringDecoder.decode("", "") + lastStartTime)
            }

        }

        val fNotif = NotificationState.isNotificationEnabled()

        // The logged result uses the same expression as the return statement, so the log matches
        // what the caller receives.
        EventTracker.log(StringDecoder.decode("", ""), StringBuilder()
            .append(StringDecoder.decode("", ""))
            .append(!firstLaunch && (showCount >=  i  )  && fNotif)
            .append(StringDecoder.decode("", ""))
            .append(firstLaunch).append(StringDecoder.decode("", ""))
            .append(showCount).append(StringDecoder.decode("", ""))
            .append(i).append(StringDecoder.decode("", ""))
            .append(fNotif)
            .toString())

        return !firstLaunch && (showCount >= i  ) && fNotif
    }


    fun isTabSelected(tabType: Int): Boolean {
        // Types that have never been marked read as false.
        return tabSelectedMap[tabType] ?: false
    }


    fun markTabSelected(position: Int) {
        // Repeated calls with the same key return early, so the select event and its log are
        // emitted at most once per key for this ViewModel.
        if (tabSelectedMap[position] == true) return
        tabSelectedMap[position] = true
        _tabSelectLiveData.postValue(position)

        EventTracker.log(StringDecoder.decode("", ""),
         StringDecoder.decode("", "") + position + StringDecoder.decode("", ""))
    }


}

/*
 * Holds the SDK start-up settings in one mutable object: ad source ids, keys and secrets, channel
 * values, privacy switches, callbacks and log options. Instances come from
 * SdkParamsBuilder.build(), or from toBuilder() followed by build() for an edited copy. build()
 * fills nineteen fields from static default methods when their setters were never called. Most ad
 * source getters do not return their field as stored. They pass it through resolveAdSourceValue,
 * which prefers a non-empty value from the AdSourceConfigManager map, falls back to the local
 * field, and writes one EventTracker log line per lookup. Except for getShuMengAppKey and
 * getAccountManagerValue, the remaining getters return fields unchanged.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;
import com.yao.guang.base.log.LogConfigE;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All fields are public and non-final, so code can read or overwrite them without any getter or
 * setter. Reading an ad source field directly skips the remote override that its getter applies
 * through resolveAdSourceValue.
 */
public class SdkParams {

	/**
	 * This constant holds the same value that defaultNetMode() returns, but build() never reads
	 * it; it calls defaultNetModeValue() instead. Changing only this constant leaves the default
	 * in built instances unchanged.
	 */
	public static final int DEFAULT_NET_MODE = 1;
	/**
	 * The three CONFIG_ values choose which column of an AdSourceIDConfig resolveAdSourceValue
	 * reads: 0 selects appId, 1 selects appKey and 2 selects appSecret. The value -1 is handled
	 * separately and skips the lookup. The declarations are not in numeric order, so check the
	 * number itself when adding a new column.
	 */
	public static final int CONFIG_APP_ID = 0;
	public static final int CONFIG_APP_SECRET = 2;
	public static final int CONFIG_APP_KEY = 1;

	/**
	 * Set to 1 by defaultNetMode() when the builder's setNetMode was never called; an explicit
	 * setNetMode value, including 0, is kept.
	 */
	public     int                       netMode                                                                ;
	public     boolean                   isDebug                                                                ;
	public     String                    xiaomiAppId                                                            ;// 小米应用标识
	public     String                    gdtAppId                                                               ;// 广点通应用标识
	public     String                    csjAppId                                                               ;// 穿山甲应用标识
	public     String                    csjMediationAppId                                                      ;
	public     String                    baiduAppId                                                             ;// 百度应用标识
	public     String                    prdid                                                                  ;
	public     String                    policyPageUrl                                                          ;// 隐私协议跳转地址
	public     String                    agreementPageUrl                                                       ;// 用户协议跳转地址
	/**
	 * Only this field and activityChannel, enableMTrack, privacyPolicyListener and
	 * shumengInitListener have instance setters, so these can change after build without going
	 * through the builder.
	 */
	public     String                    channel                                                                ;// 渠道号
	public     String                    activityChannel                                                        ;
	public     String                    appName                                                                ;// 应用名称
	public     String                    appPackageName                                                         ;// 包名
	public     String                    appVersion                                                             ;// 版本名称
	public     int                       appVersionCode                                                         ;// 版本号
	public     int                       appPversionCode                                                        ;
	public     String                    wxAppId                                                                ;
	public     String                    wxSecret                                                               ;
	public     AccountManager.LoginHandler gotoLoginHandler                                                     ;
	public     String                    mobvistaAppId                                                          ;
	public     String                    mobvistaAppKey                                                         ;
	public     String                    bingomobiAppId                                                         ;
	public     String                    kuaiShouAppId                                                          ;
	public     String                    kuaiShouAppKey                                                         ;
	public     String                    kuaiShouAppWebKey                                                      ;
	public     String                    sigmobAppId                                                            ;
	public     String                    sigmobAppKey                                                           ;
	public     String                    iqiyiAppId                                                             ;
	public     String                    umAppKey                                                               ;
	public     String                    umAppSecret                                                            ;
	public     boolean                   needInitOaid                                                           ;// 是否需要初始化OAID功能
	/**
	 * When setYingyongbaoChannel was never called, this takes the literal from
	 * defaultYingyongbaoChannel(). An explicit null passed to the setter is kept as null, because
	 * the set flag and not the value decides.
	 */
	public     String                    yingyongbaoChannel                                                     ;
	/**
	 * Follows the same rule as yingyongbaoChannel, with defaultXiaomiChannel() as the fallback
	 * literal.
	 */
	public     String                    xiaomiChannel                                                          ;
	/**
	 * Holds the list passed to the builder by reference without copying it, so later changes to
	 * that list are visible here. The field is null when the setter was never called.
	 */
	public     List<String>              privacyDelayCallbackChannels                                           ;
	public     boolean                   needRequestIMEI                                                        ;// 是否需要获取IMEI权限
	public     boolean                   enableInnerTrack                                                       ;// 是否启用内部埋点
	public     String                    mustangAppKey                                                          ;
	public     String                    mustangSecurityKey                                                     ;
	public     String                    oppoAppId                                                              ;// OPPO
	public     String                    vivoAppId                                                              ;// vivo
	public     String                    splashSlogan                                                           ;// 开屏标语
	public     String                    beiZiAppId                                                             ;
	public     String                    zhongJianAppId                                                         ;
	public     String                    meteorAppId                                                            ;
	public     boolean                   enableLocationAttribution                                              ;
	public     boolean                   forceNatureUser                                                        ;// 是否是自然用户
	@Deprecated
	public     boolean                   useTTCustomImei                                                        ;
	public     String                    shuMengAppKey                                                          ;
	public     String                    csjGameAppId                                                           ;
	public     String                    csjGameMinimumAdId                                                     ;
	public     String                    tanxAppId                                                              ;
	public     String                    tanxAppKey                                                             ;
	public     boolean                   useLocalAndroid                                                        ;// 是否使用本地安卓壳子
	public     boolean                   canWriteLogFile                                                        ;
	/**
	 * Becomes -1 when setMaxAdCacheMinute was never called. Any explicit value, 0 included,
	 * replaces that default.
	 */
	public     int                       maxAdCacheMinute                                                       ;// 最大广告缓存分钟时间
	public     boolean                   supportGroupPackages                                                   ;
	public     boolean                   enableProductId                                                        ;
	public     String                    listenUsageTimeActivityFullName                                        ;// 监听使用时长的页面名称
	public     boolean                   enableAidRiskManagement                                                ;
	public     Class<? extends StatisticsTracker> thirdPartyStatisticsClass                                     ;// 第三方统计
	public     Class<? extends PrivacyHint> beforeLogoutHint                                                    ;// 注销账号前的弹窗
	public     InitListener              shumengInitListener                                                    ;// 数盟初始化监听
	public     MaxAdCacheHandler         privacyPolicyListener                                                  ;
	public     Class<? extends Activity> mainActivityClass                                                      ;
	public     AttributionController     customAttributionController                                            ;
	public     String                    companyName                                                            ;
	public     String                    privacyCategory                                                        ;
	public     boolean                   privacySupportExit                                                     ;
	/**
	 * Null unless setLogConfig was called, because defaultLogConfig() returns null. Readers of
	 * getLogConfig must handle a null array.
	 */
	public     LogConfigE[]              logConfig                                                              ;// 日志配置
	public     boolean                   enableAdClickStatisticsInstall                                         ;
	public     int                       privacyMode                                                            ;
	public     List<String>              privacyActivityChannel                                                 ;
	public     int                       privacyDialogStyle                                                     ;// 隐私弹窗样式
	public     RewardParamCreator        extraRewardParamCreator                                                ;
	public     boolean                   existsLoginModule                                                      ;// 是否存在登录模块
	public     boolean                   enableMTrack                                                           ;
	public     boolean                   privacyPureMode                                                        ;
	/**
	 * Unless setMAppKeys was called, this is a new empty HashMap created for each build. In that
	 * case getAppKeys returns null for every key instead of throwing.
	 */
	public     Map<String, List<String>> mAppKeys                                                               ;

	/**
	 * Assigns every argument to the field of the same name without checks or copies. Arguments are
	 * positional and many neighbours share a type (String, boolean, int), so the order here must
	 * match the single call in build(); a swap would still compile but would store values in the
	 * wrong fields.
	 */
	public SdkParams(int netMode, boolean isDebug, String xiaomiAppId, String gdtAppId, String csjAppId, String csjMediationAppId, String baiduAppId, String prdid, String policyPageUrl, String agreementPageUrl, String channel, String activityChannel, String appName, String appPackageName, String appVersion, int appVersionCode, int appPversionCode, String wxAppId, String wxSecret, AccountManager.LoginHandler gotoLoginHandler, String mobvistaAppId, String mobvistaAppKey, String bingomobiAppId, String kuaiShouAppId, String kuaiShouAppKey, String kuaiShouAppWebKey, String sigmobAppId, String sigmobAppKey, String iqiyiAppId, String umAppKey, String umAppSecret, boolean needInitOaid, String yingyongbaoChannel, String xiaomiChannel, List<String> privacyDelayCallbackChannels, boolean needRequestIMEI, boolean enableInnerTrack, String mustangAppKey, String mustangSecurityKey, String oppoAppId, String vivoAppId, String splashSlogan, String beiZiAppId, String zhongJianAppId, String meteorAppId, boolean enableLocationAttribution, boolean forceNatureUser, boolean useTTCustomImei, String shuMengAppKey, String csjGameAppId, String csjGameMinimumAdId, String tanxAppId, String tanxAppKey, boolean useLocalAndroid, boolean canWriteLogFile, int maxAdCacheMinute, boolean supportGroupPackages, boolean enableProductId, String listenUsageTimeActivityFullName, boolean enableAidRiskManagement, Class<? extends StatisticsTracker> thirdPartyStatisticsClass, Class<? extends PrivacyHint> beforeLogoutHint, InitListener shumengInitListener, MaxAdCacheHandler privacyPolicyListener, Class<? extends Activity> mainActivityClass, AttributionController customAttributionController, String companyName, String privacyCategory, boolean privacySupportExit, LogConfigE[] logConfig, boolean enableAdClickStatisticsInstall, int privacyMode, List<String> privacyActivityChannel, int privacyDialogStyle, RewardParamCreator extraRewardParamCreator, boolean existsLoginModule, boolean enableMTrack, boolean privacyPureMode, Map<String, List<String>> mAppKeys) {
		this.netMode = netMode;
		this.isDebug = isDebug;
		this.xiaomiAppId = xiaomiAppId;
		this.gdtAppId = gdtAppId;
		this.csjAppId = csjAppId;
		this.csjMediationAppId = csjMediationAppId;
		this.baiduAppId = baiduAppId;
		this.prdid = prdid;
		this.policyPageUrl = policyPageUrl;
		this.agreementPageUrl = agreementPageUrl;
		this.channel = channel;
		this.activityChannel = activityChannel;
		this.appName = appName;
		this.appPackageName = appPackageName;
		this.appVersion = appVersion;
		this.appVersionCode = appVersionCode;
		this.appPversionCode = appPversionCode;
		this.wxAppId = wxAppId;
		this.wxSecret = wxSecret;
		this.gotoLoginHandler = gotoLoginHandler;
		this.mobvistaAppId = mobvistaAppId;
		this.mobvistaAppKey = mobvistaAppKey;
		this.bingomobiAppId = bingomobiAppId;
		this.kuaiShouAppId = kuaiShouAppId;
		this.kuaiShouAppKey = kuaiShouAppKey;
		this.kuaiShouAppWebKey = kuaiShouAppWebKey;
		this.sigmobAppId = sigmobAppId;
		this.sigmobAppKey = sigmobAppKey;
		this.iqiyiAppId = iqiyiAppId;
		this.umAppKey = umAppKey;
		this.umAppSecret = umAppSecret;
		this.needInitOaid = needInitOaid;
		this.yingyongbaoChannel = yingyongbaoChannel;
		this.xiaomiChannel = xiaomiChannel;
		this.privacyDelayCallbackChannels = privacyDelayCallbackChannels;
		this.needRequestIMEI = needRequestIMEI;
		this.enableInnerTrack = enableInnerTrack;
		this.mustangAppKey = mustangAppKey;
		this.mustangSecurityKey = mustangSecurityKey;
		this.oppoAppId = oppoAppId;
		this.vivoAppId = vivoAppId;
		this.splashSlogan = splashSlogan;
		this.beiZiAppId = beiZiAppId;
		this.zhongJianAppId = zhongJianAppId;
		this.meteorAppId = meteorAppId;
		this.enableLocationAttribution = enableLocationAttribution;
		this.forceNatureUser = forceNatureUser;
		this.useTTCustomImei = useTTCustomImei;
		this.shuMengAppKey = shuMengAppKey;
		this.csjGameAppId = csjGameAppId;
		this.csjGameMinimumAdId = csjGameMinimumAdId;
		this.tanxAppId = tanxAppId;
		this.tanxAppKey = tanxAppKey;
		this.useLocalAndroid = useLocalAndroid;
		this.canWriteLogFile = canWriteLogFile;
		this.maxAdCacheMinute = maxAdCacheMinute;
		this.supportGroupPackages = supportGroupPackages;
		this.enableProductId = enableProductId;
		this.listenUsageTimeActivityFullName = listenUsageTimeActivityFullName;
		this.enableAidRiskManagement = enableAidRiskManagement;
		this.thirdPartyStatisticsClass = thirdPartyStatisticsClass;
		this.beforeLogoutHint = beforeLogoutHint;
		this.shumengInitListener = shumengInitListener;
		this.privacyPolicyListener = privacyPolicyListener;
		this.mainActivityClass = mainActivityClass;
		this.customAttributionController = customAttributionController;
		this.companyName = companyName;
		this.privacyCategory = privacyCategory;
		this.privacySupportExit = privacySupportExit;
		this.logConfig = logConfig;
		this.enableAdClickStatisticsInstall = enableAdClickStatisticsInstall;
		this.privacyMode = privacyMode;
		this.privacyActivityChannel = privacyActivityChannel;
		this.privacyDialogStyle = privacyDialogStyle;
		this.extraRewardParamCreator = extraRewardParamCreator;
		this.existsLoginModule = existsLoginModule;
		this.enableMTrack = enableMTrack;
		this.privacyPureMode = privacyPureMode;
		this.mAppKeys = mAppKeys;
	}

	/**
	 * Each ...Value() method only forwards to its plain default...() counterpart. build() calls
	 * the ...Value() forms, so the literal in the plain method is what a built instance receives
	 * when the matching setter was never called.
	 */
	public static String defaultYingyongbaoChannelValue() {
		return defaultYingyongbaoChannel();
	}

	/**
	 * Log file writing is off unless the builder's setCanWriteLogFile(true) is called.
	 */
	public static boolean defaultCanWriteLogFile() {
		return false;
	}

	public static int defaultPrivacyDialogStyleValue() {
		return defaultPrivacyDialogStyle();
	}

	public static boolean defaultForceNatureUser() {
		return false;
	}

	public static boolean defaultNeedInitOaidValue() {
		return defaultNeedInitOaid();
	}

	/**
	 * Default for xiaomiChannel when setXiaomiChannel was never called; the value is used as an
	 * opaque string here.
	 */
	public static String defaultXiaomiChannel() {
		return "68";
	}

	/**
	 * One of only two boolean defaults that are true; the other is defaultNeedInitOaid(). All
	 * other boolean defaults in this class return false.
	 */
	public static boolean defaultExistsLoginModule() {
		return true;
	}

	public static boolean defaultPrivacyPureMode() {
		return false;
	}

	public static boolean defaultEnableProductId() {
		return false;
	}

	public static int defaultMaxAdCacheMinuteValue() {
		return defaultMaxAdCacheMinute();
	}

	/**
	 * Default for yingyongbaoChannel when setYingyongbaoChannel was never called; like the other
	 * channel default, it is handled only as an opaque string.
	 */
	public static String defaultYingyongbaoChannel() {
		return "65";
	}

	/**
	 * privacyDialogStyle and privacyMode both default to 0 when their setters are not called.
	 */
	public static int defaultPrivacyDialogStyle() {
		return 0;
	}

	public static boolean defaultForceNatureUserValue() {
		return defaultForceNatureUser();
	}

	public static int defaultNetModeValue() {
		return defaultNetMode();
	}

	public static boolean defaultEnableMTrack() {
		return false;
	}

	public static boolean defaultPrivacySupportExit() {
		return false;
	}

	/**
	 * Gives maxAdCacheMinute the value -1 for builders that never call setMaxAdCacheMinute.
	 */
	public static int defaultMaxAdCacheMinute() {
		return -1;
	}

	public static boolean defaultExistsLoginModuleValue() {
		return defaultExistsLoginModule();
	}

	public static int defaultPrivacyModeValue() {
		return defaultPrivacyMode();
	}

	public static boolean defaultEnableProductIdValue() {
		return defaultEnableProductId();
	}

	public static boolean defaultPrivacySupportExitValue() {
		return defaultPrivacySupportExit();
	}

	public static String defaultXiaomiChannelValue() {
		return defaultXiaomiChannel();
	}

	public static boolean defaultSupportGroupPackagesValue() {
		return defaultSupportGroupPackages();
	}

	public static int defaultPrivacyMode() {
		return 0;
	}

	/**
	 * A null default means getLogConfig() returns null on a default build, not an empty array.
	 */
	public static LogConfigE[] defaultLogConfig() {
		return null;
	}

	/**
	 * Returns a new map on every call, so two instances built without setMAppKeys never share, or
	 * change, each other's key map.
	 */
	public static Map<String, List<String>> defaultMAppKeys() {
		return new HashMap<>();
	}

	public static boolean defaultEnableMTrackValue() {
		return defaultEnableMTrack();
	}

	public static boolean defaultUseTTCustomImeiValue() {
		return defaultUseTTCustomImei();
	}

	public static boolean defaultEnableAidRiskManagementValue() {
		return defaultEnableAidRiskManagement();
	}

	public static boolean defaultSupportGroupPackages() {
		return false;
	}

	public static boolean defaultPrivacyPureModeValue() {
		return defaultPrivacyPureMode();
	}

	/**
	 * The raw Map return type forwards the same new HashMap; build() assigns it to a typed
	 * Map<String, List<String>> local through an unchecked conversion.
	 */
	public static Map defaultMAppKeysValue() {
		return defaultMAppKeys();
	}

	public static boolean defaultEnableAidRiskManagement() {
		return false;
	}

	public static LogConfigE[] defaultLogConfigValue() {
		return defaultLogConfig();
	}

	public static boolean defaultUseTTCustomImei() {
		return false;
	}

	/**
	 * Same value as DEFAULT_NET_MODE; this method, not the constant, decides the built default.
	 */
	public static int defaultNetMode() {
		return 1;
	}

	/**
	 * A new builder starts with every ...Set flag false, so build() on an untouched builder
	 * applies all nineteen defaults and leaves the other fields null, false or 0.
	 */
	public static SdkParamsBuilder builder() {
		return new SdkParamsBuilder();
	}

	public static boolean defaultCanWriteLogFileValue() {
		return defaultCanWriteLogFile();
	}

	/**
	 * OAID initialisation is on by default; only an explicit setNeedInitOaid(false) turns it off.
	 */
	public static boolean defaultNeedInitOaid() {
		return true;
	}

	/**
	 * 获取广告源配置
	 *
	 * @param defaultValue  默认值
	 * @param adSource      广告源
	 * @param smartConfigId 配置类型，-1 直接使用默认值，0 appId，1 appKey，2 appSecret
	 * @return 配置下发的值，没有时返回默认值
	 */
	public final String resolveAdSourceValue(String defaultValue, String adSource, int smartConfigId) {
		// -1 returns the local value at once, without reading the remote map and without writing a
		// log line.
		if (smartConfigId == -1) {
			return defaultValue;
		}
		// The map is fetched again on every call, so the result reflects whatever the manager
		// holds at that moment. Getters that use this method do not cache their result.
		Map<String, AdSourceIDConfig> adSourceConfigMap = AdSourceConfigManager.getInstance().getAdSourceConfigMap();
		// Keys are matched in upper case using Locale.ROOT, so the result does not depend on the
		// device locale. For example, "abc" becomes "ABC" on every locale. Because of this,
		// getters can pass any letter case. adSource must not be null, since toUpperCase is called
		// on it before any check.
		String adSourceKey = adSource.toUpperCase(Locale.ROOT);
		// containsKey is checked first and the value is then tested for null separately, because a
		// key can be present while mapping to null. Both cases fall through to the local default.
		if (adSourceConfigMap.containsKey(adSourceKey)) {
			AdSourceIDConfig wrapper = adSourceConfigMap.get(adSourceKey);
			if (wrapper != null) {
				String config = null;
				// Any smartConfigId other than 0, 1 or 2 (and other than -1, which returned
				// earlier) hits default and leaves config null, so the method falls back to the
				// local value. Because such an id is not CONFIG_APP_ID, that fallback is logged
				// masked.
				switch (smartConfigId) {
					default:
						break;
					case CONFIG_APP_ID:
						config = wrapper.appId;
						break;
					case CONFIG_APP_KEY:
						config = wrapper.appKey;
						break;
					case CONFIG_APP_SECRET:
						config = wrapper.appSecret;
						break;
				}
				// A remote value that is null or empty never overrides the local one. For example,
				// if the entry has appKey "" and the local value is "k0", the call with id 1 skips
				// this branch and returns "k0".
				if (!TextUtils.isEmpty(config)) {
					// appId 以外的值属于密钥，日志中不输出明文
					EventTracker.log("ygsdk_AD_SOURCE", "初始化广告源使用配置下发，" + adSource + "，" + (smartConfigId == CONFIG_APP_ID ? config : "***"));
					// A remote non-empty value always wins over the local field, even when the
					// local field is also set. For example, a remote appId "r1" with local "l1"
					// returns "r1" and logs "r1" in plain text.
					return config;
				}
			}
		}
		// Reached when the key is absent, its entry is null, the chosen column is empty, or the id
		// is unknown. The masking rule matches the remote branch: only an app id is shown, and key
		// or secret values are replaced by ***.
		EventTracker.log("ygsdk_AD_SOURCE", "初始化广告源使用本地配置，" + adSource + "，" + (smartConfigId == CONFIG_APP_ID ? defaultValue : "***"));
		return defaultValue;
	}

	public boolean isEnableInnerTrack() {
		// Returns the stored flag; build() never substitutes a default for enableInnerTrack, so it
		// is false unless setEnableInnerTrack(true) was called.
		return enableInnerTrack;
	}

	public String getAccountManagerValue() {
		// Reads the static AccountManager.getValue() and uses no state of this instance, so every
		// SdkParams object returns the same result.
		return AccountManager.getValue();
	}

	public boolean isEnableLocationAttribution() {
		return enableLocationAttribution;
	}

	public List<String> getPrivacyActivityChannel() {
		return privacyActivityChannel;
	}

	public String getCsjGameMinimumAdId() {
		return csjGameMinimumAdId;
	}

	public boolean isEnableMTrack() {
		return enableMTrack;
	}

	public int getAppPversionCode() {
		return appPversionCode;
	}

	public boolean isEnableProductId() {
		return enableProductId;
	}

	public String getMustangAppKey() {
		return mustangAppKey;
	}

	public boolean isExistsLoginModule() {
		return existsLoginModule;
	}

	public boolean isForceNatureUser() {
		return forceNatureUser;
	}

	public boolean isNeedInitOaid() {
		return needInitOaid;
	}

	public String getMobvistaAppId() {
		// Uses the appId column for this source; the lower-case name is upper-cased inside
		// resolveAdSourceValue before matching.
		return resolveAdSourceValue(mobvistaAppId, "mobvista", CONFIG_APP_ID);
	}

	public boolean isNeedRequestIMEI() {
		return needRequestIMEI;
	}

	public boolean isPrivacyPureMode() {
		return privacyPureMode;
	}

	public boolean isPrivacySupportExit() {
		return privacySupportExit;
	}

	public String getOppoAppId() {
		// Like the other app-id getters, each call may log, so calling this in a loop writes one
		// EventTracker line per call.
		return resolveAdSourceValue(oppoAppId, "OPPO", CONFIG_APP_ID);
	}

	public boolean isSupportGroupPackages() {
		return supportGroupPackages;
	}

	public boolean isUseLocalAndroid() {
		return useLocalAndroid;
	}

	@Deprecated
	public boolean isUseTTCustomImei() {
		return useTTCustomImei;
	}

	public void setActivityChannel(String activityChannel) {
		// Changes the value on this instance only. A later toBuilder() copies the new value, but
		// the original builder keeps the old one.
		this.activityChannel = activityChannel;
	}

	public int getNetMode() {
		return netMode;
	}

	public void setChannel(String channel) {
		// Overwrites channel after build; no other field is updated with it.
		this.channel = channel;
	}

	public int getMaxAdCacheMinute() {
		// Returns -1 on a default build; see defaultMaxAdCacheMinute().
		return maxAdCacheMinute;
	}

	public String getKuaiShouAppId() {
		// Remote override for the id; the web key of the same source has no remote lookup and is
		// returned by getKuaiShouAppWebKey as stored.
		return resolveAdSourceValue(kuaiShouAppId, "KuaiShou", CONFIG_APP_ID);
	}

	public void setEnableMTrack(boolean enableMTrack) {
		// After build this is the only way, besides a direct field write, to change enableMTrack;
		// the builder's set flag plays no further part.
		this.enableMTrack = enableMTrack;
	}

	public String getPolicyPageUrl() {
		return policyPageUrl;
	}

	public String getCsjGameAppId() {
		return csjGameAppId;
	}

	public void setPrivacyPolicyListener(MaxAdCacheHandler privacyPolicyListener) {
		// Replaces the listener held by this instance; objects that already read the old listener
		// keep their own reference.
		this.privacyPolicyListener = privacyPolicyListener;
	}

	public LogConfigE[] getLogConfig() {
		// Returns the stored array itself, not a copy, so changes to its elements affect this
		// instance.
		return logConfig;
	}

	public String getGdtAppId() {
		return resolveAdSourceValue(gdtAppId, "GDT", CONFIG_APP_ID);
	}

	public String getPrivacyCategory() {
		return privacyCategory;
	}

	public RewardParamCreator getExtraRewardParamCreator() {
		return extraRewardParamCreator;
	}

	public String getBingomobiAppId() {
		return resolveAdSourceValue(bingomobiAppId, "bingomobi", CONFIG_APP_ID);
	}

	public void setShumengInitListener(InitListener shumengInitListener) {
		// Like setPrivacyPolicyListener, this replaces the stored reference without notifying
		// anyone.
		this.shumengInitListener = shumengInitListener;
	}

	public Map<String, List<String>> getMAppKeys() {
		// Returns the live map, not a copy. Adding entries through it changes what getAppKeys
		// returns.
		return mAppKeys;
	}

	public String getAgreementPageUrl() {
		return agreementPageUrl;
	}

	public SdkParamsBuilder toBuilder() {
		// Copies every field into a new builder through its setters, which also marks all nineteen
		// ...Set flags true. Calling build() on the copy therefore keeps the current values, even
		// when a value equals a Java default such as false or 0. Lists, maps, arrays and callbacks
		// are passed by reference, so the copy and this instance share them.
		return new SdkParamsBuilder()
				.setNetMode(netMode)
				.setIsDebug(isDebug)
				.setXiaomiAppId(xiaomiAppId)
				.setGdtAppId(gdtAppId)
				.setCsjAppId(csjAppId)
				.setCsjMediationAppId(csjMediationAppId)
				.setBaiduAppId(baiduAppId)
				.setPrdid(prdid)
				.setPolicyPageUrl(policyPageUrl)
				.setAgreementPageUrl(agreementPageUrl)
				.setChannel(channel)
				.setActivityChannel(activityChannel)
				.setAppName(appName)
				.setAppPackageName(appPackageName)
				.setAppVersion(appVersion)
				.setAppVersionCode(appVersionCode)
				.setAppPversionCode(appPversionCode)
				.setWxAppId(wxAppId)
				.setWxSecret(wxSecret)
				.setGotoLoginHandler(gotoLoginHandler)
				.setMobvistaAppId(mobvistaAppId)
				.setMobvistaAppKey(mobvistaAppKey)
				.setBingomobiAppId(bingomobiAppId)
				.setKuaiShouAppId(kuaiShouAppId)
				.setKuaiShouAppKey(kuaiShouAppKey)
				.setKuaiShouAppWebKey(kuaiShouAppWebKey)
				.setSigmobAppId(sigmobAppId)
				.setSigmobAppKey(sigmobAppKey)
				.setIqiyiAppId(iqiyiAppId)
				.setUmAppKey(umAppKey)
				.setUmAppSecret(umAppSecret)
				.setNeedInitOaid(needInitOaid)
				.setYingyongbaoChannel(yingyongbaoChannel)
				.setXiaomiChannel(xiaomiChannel)
				.setPrivacyDelayCallbackChannels(privacyDelayCallbackChannels)
				.setNeedRequestIMEI(needRequestIMEI)
				.setEnableInnerTrack(enableInnerTrack)
				.setMustangAppKey(mustangAppKey)
				.setMustangSecurityKey(mustangSecurityKey)
				.setOppoAppId(oppoAppId)
				.setVivoAppId(vivoAppId)
				.setSplashSlogan(splashSlogan)
				.setBeiZiAppId(beiZiAppId)
				.setZhongJianAppId(zhongJianAppId)
				.setMeteorAppId(meteorAppId)
				.setEnableLocationAttribution(enableLocationAttribution)
				.setForceNatureUser(forceNatureUser)
				.setUseTTCustomImei(useTTCustomImei)
				.setShuMengAppKey(shuMengAppKey)
				.setCsjGameAppId(csjGameAppId)
				.setCsjGameMinimumAdId(csjGameMinimumAdId)
				.setTanxAppId(tanxAppId)
				.setTanxAppKey(tanxAppKey)
				.setUseLocalAndroid(useLocalAndroid)
				.setCanWriteLogFile(canWriteLogFile)
				.setMaxAdCacheMinute(maxAdCacheMinute)
				.setSupportGroupPackages(supportGroupPackages)
				.setEnableProductId(enableProductId)
				.setListenUsageTimeActivityFullName(listenUsageTimeActivityFullName)
				.setEnableAidRiskManagement(enableAidRiskManagement)
				.setThirdPartyStatisticsClass(thirdPartyStatisticsClass)
				.setBeforeLogoutHint(beforeLogoutHint)
				.setShumengInitListener(shumengInitListener)
				.setPrivacyPolicyListener(privacyPolicyListener)
				.setMainActivityClass(mainActivityClass)
				.setCustomAttributionController(customAttributionController)
				.setCompanyName(companyName)
				.setPrivacyCategory(privacyCategory)
				.setPrivacySupportExit(privacySupportExit)
				.setLogConfig(logConfig)
				.setEnableAdClickStatisticsInstall(enableAdClickStatisticsInstall)
				.setPrivacyMode(privacyMode)
				.setPrivacyActivityChannel(privacyActivityChannel)
				.setPrivacyDialogStyle(privacyDialogStyle)
				.setExtraRewardParamCreator(extraRewardParamCreator)
				.setExistsLoginModule(existsLoginModule)
				.setEnableMTrack(enableMTrack)
				.setPrivacyPureMode(privacyPureMode)
				.setMAppKeys(mAppKeys);
	}

	public String getActivityChannel() {
		return activityChannel;
	}

	public List<String> getAppKeys(String key) {
		// Returns null for a missing key. This throws a NullPointerException only when mAppKeys
		// itself is null, which can happen only if setMAppKeys(null) was called.
		return mAppKeys.get(key);
	}

	public String getMeteorAppId() {
		// The remote lookup for this source uses the appId column.
		return resolveAdSourceValue(meteorAppId, "meteor", CONFIG_APP_ID);
	}

	public String getListenUsageTimeActivityFullName() {
		return listenUsageTimeActivityFullName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getMustangSecurityKey() {
		return mustangSecurityKey;
	}

	public AttributionController getCustomAttributionController() {
		return customAttributionController;
	}

	public int getPrivacyDialogStyle() {
		return privacyDialogStyle;
	}

	public int getPrivacyMode() {
		return privacyMode;
	}

	public MaxAdCacheHandler getPrivacyPolicyListener() {
		return privacyPolicyListener;
	}

	public String getShuMengAppKey() {
		// Returns the fixed literal whenever the stored key is null or empty, so callers never
		// receive null from this getter. The value is not passed through resolveAdSourceValue.
		return TextUtils.isEmpty(shuMengAppKey) ? "YOUR_SHUMENG_APP_KEY" : shuMengAppKey;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public InitListener getShumengInitListener() {
		return shumengInitListener;
	}

	public String getSigmobAppId() {
		// The id and the key of this source come from two separate lookups. The remote id and the
		// local key can therefore be mixed when only one of the two is configured remotely.
		return resolveAdSourceValue(sigmobAppId, "Sigmob", CONFIG_APP_ID);
	}

	public String getIqiyiAppId() {
		return resolveAdSourceValue(iqiyiAppId, "IQIYI", CONFIG_APP_ID);
	}

	public String getSigmobAppKey() {
		// Uses the appKey column, so both log lines of this lookup mask the value as ***.
		return resolveAdSourceValue(sigmobAppKey, "Sigmob", CONFIG_APP_KEY);
	}

	public String getSplashSlogan() {
		return splashSlogan;
	}

	public String getCsjAppId() {
		// Resolved via the appId column; the mediation id of the same network is a separate source
		// name with its own map entry.
		return resolveAdSourceValue(csjAppId, "CSJ", CONFIG_APP_ID);
	}

	public String getTanxAppId() {
		return resolveAdSourceValue(tanxAppId, "tanx", CONFIG_APP_ID);
	}

	public String getPrdid() {
		return prdid;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public String getTanxAppKey() {
		// The appKey column; the masked log line is written even when the local value is returned.
		return resolveAdSourceValue(tanxAppKey, "tanx", CONFIG_APP_KEY);
	}

	public Class<? extends StatisticsTracker> getThirdPartyStatisticsClass() {
		return thirdPartyStatisticsClass;
	}

	public String getUmAppKey() {
		// Resolved under the same source name as getUmAppSecret, but through a different column.
		return resolveAdSourceValue(umAppKey, "Umeng", CONFIG_APP_ID);
	}

	public String getUmAppSecret() {
		return resolveAdSourceValue(umAppSecret, "Umeng", CONFIG_APP_KEY);
	}

	public String getVivoAppId() {
		return resolveAdSourceValue(vivoAppId, "VIVO", CONFIG_APP_ID);
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public String getWxSecret() {
		return wxSecret;
	}

	public String getXiaomiAppId() {
		// Not passed through resolveAdSourceValue, unlike most other app-id getters, so only the
		// locally built value is ever returned.
		return xiaomiAppId;
	}

	public String getBaiduAppId() {
		return resolveAdSourceValue(baiduAppId, "baidu", CONFIG_APP_ID);
	}

	public String getChannel() {
		return channel;
	}

	public String getXiaomiChannel() {
		return xiaomiChannel;
	}

	public List<String> getPrivacyDelayCallbackChannels() {
		return privacyDelayCallbackChannels;
	}

	public String getYingyongbaoChannel() {
		return yingyongbaoChannel;
	}

	public String getMobvistaAppKey() {
		// Shares its source key with getMobvistaAppId; each of the two getters performs its own
		// lookup and log.
		return resolveAdSourceValue(mobvistaAppKey, "mobvista", CONFIG_APP_KEY);
	}

	public String getZhongJianAppId() {
		return resolveAdSourceValue(zhongJianAppId, "ZhongJian", CONFIG_APP_ID);
	}

	public String getKuaiShouAppKey() {
		return resolveAdSourceValue(kuaiShouAppKey, "KuaiShou", CONFIG_APP_KEY);
	}

	public String getKuaiShouAppWebKey() {
		// Returned as stored; no remote override applies to this web key.
		return kuaiShouAppWebKey;
	}

	public String getBeiZiAppId() {
		return resolveAdSourceValue(beiZiAppId, "BeiZi", CONFIG_APP_ID);
	}

	public boolean isCanWriteLogFile() {
		return canWriteLogFile;
	}

	public String getCsjMediationAppId() {
		// The source name passed here differs from the one used by getCsjAppId, so the two values
		// are resolved independently.
		return resolveAdSourceValue(csjMediationAppId, "CSJMediation", CONFIG_APP_ID);
	}

	public boolean isDebug() {
		return isDebug;
	}

	public Class<? extends PrivacyHint> getBeforeLogoutHint() {
		return beforeLogoutHint;
	}

	public boolean isEnableAdClickStatisticsInstall() {
		return enableAdClickStatisticsInstall;
	}

	public boolean isEnableAidRiskManagement() {
		return enableAidRiskManagement;
	}

	public AccountManager.LoginHandler getGotoLoginHandler() {
		return gotoLoginHandler;
	}

	public String getAppName() {
		return appName;
	}

	public Class<? extends Activity> getMainActivityClass() {
		return mainActivityClass;
	}

	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * Collects values through chained setters, each of which returns this. For nineteen fields
	 * with defaults, a parallel ...Set boolean records whether the setter ran. build() then
	 * chooses between the stored value and the static default. Fields without a flag go to the
	 * constructor exactly as stored: null, false or 0 when their setter was never called.
	 */
	public static class SdkParamsBuilder {
		public int netMode;
		/**
		 * A flag is needed because a primitive field cannot show whether it was assigned. Without
		 * it, an explicit setNetMode(0) could not be told apart from no call at all.
		 */
		public boolean netModeSet;
		public boolean isDebug;
		public String xiaomiAppId;
		public String gdtAppId;
		public String csjAppId;
		public String csjMediationAppId;
		public String baiduAppId;
		public String prdid;
		public String policyPageUrl;
		public String agreementPageUrl;
		public String channel;
		public String activityChannel;
		public String appName;
		public String appPackageName;
		public String appVersion;
		public int appVersionCode;
		public int appPversionCode;
		public String wxAppId;
		public String wxSecret;
		public AccountManager.LoginHandler gotoLoginHandler;
		public String mobvistaAppId;
		public String mobvistaAppKey;
		public String bingomobiAppId;
		public String kuaiShouAppId;
		public String kuaiShouAppKey;
		public String kuaiShouAppWebKey;
		public String sigmobAppId;
		public String sigmobAppKey;
		public String iqiyiAppId;
		public String umAppKey;
		public String umAppSecret;
		public boolean needInitOaid;
		/**
		 * Same pattern: needInitOaid false together with needInitOaidSet true means the caller
		 * turned the option off on purpose, so build() must not replace it with the true default.
		 */
		public boolean needInitOaidSet;
		public String yingyongbaoChannel;
		/**
		 * For String fields, the flag lets an explicit null survive build() instead of being
		 * replaced by the default literal.
		 */
		public boolean yingyongbaoChannelSet;
		public String xiaomiChannel;
		public boolean xiaomiChannelSet;
		public List<String> privacyDelayCallbackChannels;
		public boolean needRequestIMEI;
		public boolean enableInnerTrack;
		public String mustangAppKey;
		public String mustangSecurityKey;
		public String oppoAppId;
		public String vivoAppId;
		public String splashSlogan;
		public String beiZiAppId;
		public String zhongJianAppId;
		public String meteorAppId;
		public boolean enableLocationAttribution;
		public boolean forceNatureUser;
		public boolean forceNatureUserSet;
		public boolean useTTCustomImei;
		public boolean useTTCustomImeiSet;
		public String shuMengAppKey;
		public String csjGameAppId;
		public String csjGameMinimumAdId;
		public String tanxAppId;
		public String tanxAppKey;
		public boolean useLocalAndroid;
		public boolean canWriteLogFile;
		public boolean canWriteLogFileSet;
		public int maxAdCacheMinute;
		public boolean maxAdCacheMinuteSet;
		public boolean supportGroupPackages;
		public boolean supportGroupPackagesSet;
		public boolean enableProductId;
		public boolean enableProductIdSet;
		public String listenUsageTimeActivityFullName;
		public boolean enableAidRiskManagement;
		public boolean enableAidRiskManagementSet;
		public Class<? extends StatisticsTracker> thirdPartyStatisticsClass;
		public Class<? extends PrivacyHint> beforeLogoutHint;
		public InitListener shumengInitListener;
		public MaxAdCacheHandler privacyPolicyListener;
		public Class<? extends Activity> mainActivityClass;
		public AttributionController customAttributionController;
		public String companyName;
		public String privacyCategory;
		public boolean privacySupportExit;
		public boolean privacySupportExitSet;
		public LogConfigE[] logConfig;
		public boolean logConfigSet;
		public boolean enableAdClickStatisticsInstall;
		public int privacyMode;
		public boolean privacyModeSet;
		public List<String> privacyActivityChannel;
		public int privacyDialogStyle;
		public boolean privacyDialogStyleSet;
		public RewardParamCreator extraRewardParamCreator;
		public boolean existsLoginModule;
		public boolean existsLoginModuleSet;
		public boolean enableMTrack;
		public boolean enableMTrackSet;
		public boolean privacyPureMode;
		public boolean privacyPureModeSet;
		public Map<String, List<String>> mAppKeys;
		/**
		 * When true, even a null map passed to setMAppKeys is kept, and no empty HashMap is
		 * substituted.
		 */
		public boolean mAppKeysSet;

		public SdkParams.SdkParamsBuilder setZhongJianAppId(String zhongJianAppId) {
			// Setters without a flag simply store the value; the last call wins if a setter is
			// called more than once.
			this.zhongJianAppId = zhongJianAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setGdtAppId(String gdtAppId) {
			this.gdtAppId = gdtAppId;
			return this;
		}

		@Deprecated
		public SdkParams.SdkParamsBuilder setUseTTCustomImei(boolean useTTCustomImei) {
			this.useTTCustomImei = useTTCustomImei;
			// Setting the flag makes build() keep the passed value, false included, instead of
			// calling defaultUseTTCustomImei().
			this.useTTCustomImeiSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setMobvistaAppKey(String mobvistaAppKey) {
			this.mobvistaAppKey = mobvistaAppKey;
			return this;
		}

		public SdkParams.SdkParamsBuilder setVivoAppId(String vivoAppId) {
			this.vivoAppId = vivoAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setCsjMediationAppId(String csjMediationAppId) {
			this.csjMediationAppId = csjMediationAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setForceNatureUser(boolean forceNatureUser) {
			this.forceNatureUser = forceNatureUser;
			this.forceNatureUserSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setCsjGameAppId(String csjGameAppId) {
			this.csjGameAppId = csjGameAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setXiaomiChannel(String channel) {
			this.xiaomiChannel = channel;
			// Marks the channel as chosen, so build() uses this value, even null, rather than
			// defaultXiaomiChannel().
			this.xiaomiChannelSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setYingyongbaoChannel(String channel) {
			this.yingyongbaoChannel = channel;
			this.yingyongbaoChannelSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setKuaiShouAppId(String kuaiShouAppId) {
			this.kuaiShouAppId = kuaiShouAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setBeiZiAppId(String beiZiAppId) {
			this.beiZiAppId = beiZiAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setUseLocalAndroid(boolean useLocalAndroid) {
			this.useLocalAndroid = useLocalAndroid;
			return this;
		}

		public SdkParams.SdkParamsBuilder setKuaiShouAppKey(String kuaiShouAppKey) {
			this.kuaiShouAppKey = kuaiShouAppKey;
			return this;
		}

		public SdkParams.SdkParamsBuilder setMobvistaAppId(String mobvistaAppId) {
			this.mobvistaAppId = mobvistaAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setMeteorAppId(String meteorAppId) {
			this.meteorAppId = meteorAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setNeedInitOaid(boolean needInitOaid) {
			this.needInitOaid = needInitOaid;
			// Needed so that setNeedInitOaid(false) survives build(); without the flag, the true
			// default would replace it.
			this.needInitOaidSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setXiaomiAppId(String xiaomiAppId) {
			this.xiaomiAppId = xiaomiAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setAgreementPageUrl(String agreementPageUrl) {
			this.agreementPageUrl = agreementPageUrl;
			return this;
		}

		public SdkParams.SdkParamsBuilder setCsjAppId(String csjAppId) {
			this.csjAppId = csjAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setCanWriteLogFile(boolean canWriteLogFile) {
			this.canWriteLogFile = canWriteLogFile;
			// The flag, not the value, decides: setCanWriteLogFile(false) gives false, and leaving
			// it uncalled also gives false through the default.
			this.canWriteLogFileSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setBaiduAppId(String baiduAppId) {
			this.baiduAppId = baiduAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setPolicyPageUrl(String policyPageUrl) {
			this.policyPageUrl = policyPageUrl;
			return this;
		}

		/**
		 * @param activityChannel 渠道号
		 */
		public SdkParams.SdkParamsBuilder setActivityChannel(String activityChannel) {
			this.activityChannel = activityChannel;
			return this;
		}

		/**
		 * 接入应用的包名
		 *
		 * @param appPackageName 包名
		 */
		public SdkParams.SdkParamsBuilder setAppPackageName(String appPackageName) {
			this.appPackageName = appPackageName;
			return this;
		}

		public SdkParams.SdkParamsBuilder setNeedRequestIMEI(boolean needRequestIMEI) {
			this.needRequestIMEI = needRequestIMEI;
			return this;
		}

		public SdkParams.SdkParamsBuilder setOppoAppId(String appId) {
			// Stores the local fallback only; the getter may still return a remote id instead.
			this.oppoAppId = appId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setEnableProductId(boolean enableProductId) {
			this.enableProductId = enableProductId;
			this.enableProductIdSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setChannel(String channel) {
			this.channel = channel;
			return this;
		}

		public SdkParams.SdkParamsBuilder setEnableLocationAttribution(boolean enableLocationAttribution) {
			this.enableLocationAttribution = enableLocationAttribution;
			return this;
		}

		public SdkParams.SdkParamsBuilder setTanxAppId(String tanxAppId) {
			this.tanxAppId = tanxAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setTanxAppKey(String tanxAppKey) {
			this.tanxAppKey = tanxAppKey;
			return this;
		}

		public SdkParams.SdkParamsBuilder setMaxAdCacheMinute(int maxAdCacheMinute) {
			this.maxAdCacheMinute = maxAdCacheMinute;
			// For example, setMaxAdCacheMinute(0) builds with 0, while never calling it builds
			// with -1.
			this.maxAdCacheMinuteSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setCsjGameMinimumAdId(String csjGameMinimumAdId) {
			this.csjGameMinimumAdId = csjGameMinimumAdId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setAppName(String appName) {
			this.appName = appName;
			return this;
		}

		public SdkParams.SdkParamsBuilder setGotoLoginHandler(AccountManager.LoginHandler gotoLoginHandler) {
			this.gotoLoginHandler = gotoLoginHandler;
			return this;
		}

		public SdkParams.SdkParamsBuilder setUmAppKey(String umAppKey) {
			this.umAppKey = umAppKey;
			return this;
		}

		public SdkParams.SdkParamsBuilder setShumengInitListener(InitListener shumengInitListener) {
			this.shumengInitListener = shumengInitListener;
			return this;
		}

		public SdkParams.SdkParamsBuilder setUmAppSecret(String umAppSecret) {
			this.umAppSecret = umAppSecret;
			return this;
		}

		public SdkParams.SdkParamsBuilder setAppVersionCode(int appVersionCode) {
			this.appVersionCode = appVersionCode;
			return this;
		}

		public SdkParams.SdkParamsBuilder setAppPversionCode(int appPversionCode) {
			this.appPversionCode = appPversionCode;
			return this;
		}

		public SdkParams.SdkParamsBuilder setWxSecret(String wxSecret) {
			this.wxSecret = wxSecret;
			return this;
		}

		public SdkParams.SdkParamsBuilder setWxAppId(String wxAppId) {
			this.wxAppId = wxAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setPrdid(String prdid) {
			this.prdid = prdid;
			return this;
		}

		public SdkParams.SdkParamsBuilder setMAppKeys(Map<String, List<String>> mAppKeys) {
			this.mAppKeys = mAppKeys;
			// Keeps the given map by reference; later changes to it by the caller show up in the
			// built instance.
			this.mAppKeysSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setAppVersion(String appVersion) {
			this.appVersion = appVersion;
			return this;
		}

		public SdkParams.SdkParamsBuilder setBingomobiAppId(String bingomobiAppId) {
			this.bingomobiAppId = bingomobiAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setBeforeLogoutHint(Class<? extends PrivacyHint> logoutHintClass) {
			this.beforeLogoutHint = logoutHintClass;
			return this;
		}

		/**
		 * 唯一用户隐私环境配置
		 *
		 * @param pureMode 唯一用户隐私环境配置
		 */
		public SdkParams.SdkParamsBuilder setPrivacyPureMode(boolean pureMode) {
			this.privacyPureMode = pureMode;
			// Without this flag the field would fall back to defaultPrivacyPureMode(), which is
			// false.
			this.privacyPureModeSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setKuaiShouAppWebKey(String kuaiShouAppWebKey) {
			this.kuaiShouAppWebKey = kuaiShouAppWebKey;
			return this;
		}

		public SdkParams.SdkParamsBuilder setMustangAppKey(String mustangAppKey) {
			this.mustangAppKey = mustangAppKey;
			return this;
		}

		public SdkParams.SdkParamsBuilder setSigmobAppKey(String sigmobAppKey) {
			this.sigmobAppKey = sigmobAppKey;
			return this;
		}

		public SdkParams.SdkParamsBuilder setSigmobAppId(String sigmobAppId) {
			this.sigmobAppId = sigmobAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setMustangSecurityKey(String mustangSecurityKey) {
			this.mustangSecurityKey = mustangSecurityKey;
			return this;
		}

		public SdkParams.SdkParamsBuilder setCustomAttributionController(AttributionController customAttributionController) {
			this.customAttributionController = customAttributionController;
			return this;
		}

		public SdkParams.SdkParamsBuilder setPrivacyActivityChannel(List<String> classList) {
			this.privacyActivityChannel = classList;
			return this;
		}

		public SdkParams.SdkParamsBuilder setSplashSlogan(String splashSlogan) {
			this.splashSlogan = splashSlogan;
			return this;
		}

		public SdkParams.SdkParamsBuilder setListenUsageTimeActivityFullName(String listenUsageTimeActivityFullName) {
			this.listenUsageTimeActivityFullName = listenUsageTimeActivityFullName;
			return this;
		}

		public SdkParams.SdkParamsBuilder setEnableInnerTrack(boolean enableInnerTrack) {
			this.enableInnerTrack = enableInnerTrack;
			return this;
		}

		public SdkParams.SdkParamsBuilder setPrivacyDelayCallbackChannels(List<String> privacyDelayCallbackChannels) {
			this.privacyDelayCallbackChannels = privacyDelayCallbackChannels;
			return this;
		}

		public SdkParams.SdkParamsBuilder setEnableAidRiskManagement(boolean enableAidRiskManagement) {
			this.enableAidRiskManagement = enableAidRiskManagement;
			this.enableAidRiskManagementSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setSupportGroupPackages(boolean supportGroupPackages) {
			this.supportGroupPackages = supportGroupPackages;
			this.supportGroupPackagesSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setPrivacyCategory(String privacyCategory) {
			this.privacyCategory = privacyCategory;
			return this;
		}

		public SdkParams.SdkParamsBuilder setNetMode(int netMode) {
			this.netMode = netMode;
			// The flag is set even when the value equals the default, so build() skips
			// defaultNetModeValue() entirely.
			this.netModeSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setThirdPartyStatisticsClass(Class<? extends StatisticsTracker> thirdPartyStatisticsClass) {
			this.thirdPartyStatisticsClass = thirdPartyStatisticsClass;
			return this;
		}

		public SdkParams.SdkParamsBuilder setExistsLoginModule(boolean existsLoginModule) {
			this.existsLoginModule = existsLoginModule;
			// Needed because the default here is true: without the flag,
			// setExistsLoginModule(false) would be lost in build().
			this.existsLoginModuleSet = true;
			return this;
		}

		/**
		 * 设置隐私弹窗的样式
		 */
		public SdkParams.SdkParamsBuilder setPrivacyDialogStyle(int privacyDialogStyle) {
			this.privacyDialogStyle = privacyDialogStyle;
			// Recording the call lets an explicit style 0 stay distinct from the unset case,
			// although both currently give 0.
			this.privacyDialogStyleSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setPrivacyMode(int privacyMode) {
			this.privacyMode = privacyMode;
			this.privacyModeSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setIqiyiAppId(String iqiyiAppId) {
			this.iqiyiAppId = iqiyiAppId;
			return this;
		}

		public SdkParams.SdkParamsBuilder setShuMengAppKey(String shuMengAppKey) {
			this.shuMengAppKey = shuMengAppKey;
			return this;
		}

		public SdkParams.SdkParamsBuilder setEnableAdClickStatisticsInstall(boolean enableAdClickStatisticsInstall) {
			this.enableAdClickStatisticsInstall = enableAdClickStatisticsInstall;
			return this;
		}

		public SdkParams.SdkParamsBuilder setLogConfig(LogConfigE[] logConfig) {
			this.logConfig = logConfig;
			// Keeps the passed array, null included. A null passed here gives the same result as
			// the null default.
			this.logConfigSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setCompanyName(String companyName) {
			this.companyName = companyName;
			return this;
		}

		public SdkParams.SdkParamsBuilder setIsDebug(boolean isDebug) {
			this.isDebug = isDebug;
			return this;
		}

		public SdkParams.SdkParamsBuilder setMainActivityClass(Class<? extends Activity> mainActivityClass) {
			this.mainActivityClass = mainActivityClass;
			return this;
		}

		public SdkParams.SdkParamsBuilder setPrivacyPolicyListener(MaxAdCacheHandler privacyPolicyListener) {
			this.privacyPolicyListener = privacyPolicyListener;
			return this;
		}

		public SdkParams.SdkParamsBuilder setPrivacySupportExit(boolean privacySupportExit) {
			this.privacySupportExit = privacySupportExit;
			this.privacySupportExitSet = true;
			return this;
		}

		public SdkParams.SdkParamsBuilder setEnableMTrack(boolean enableMTrack) {
			this.enableMTrack = enableMTrack;
			this.enableMTrackSet = true;
			// Makes build() keep this value instead of defaultEnableMTrackValue().
			return this;
		}

		public SdkParams.SdkParamsBuilder setExtraRewardParamCreator(RewardParamCreator extraRewardParamCreator) {
			this.extraRewardParamCreator = extraRewardParamCreator;
			return this;
		}

		public SdkParams build() {
			// Each block reads the builder field into a local and replaces it with the static
			// default only when the matching flag is false. The builder's own fields are never
			// changed, so calling build() twice on one builder gives two instances with equal
			// values. When mAppKeys is unset, each of those instances gets its own new map.
			int netMode = this.netMode;
			if (!netModeSet) {
				netMode = SdkParams.defaultNetModeValue();
			}
			boolean needInitOaid = this.needInitOaid;
			if (!needInitOaidSet) {
				needInitOaid = SdkParams.defaultNeedInitOaidValue();
			}
			String yingyongbaoChannel = this.yingyongbaoChannel;
			if (!yingyongbaoChannelSet) {
				yingyongbaoChannel = SdkParams.defaultYingyongbaoChannelValue();
			}
			String xiaomiChannel = this.xiaomiChannel;
			if (!xiaomiChannelSet) {
				xiaomiChannel = SdkParams.defaultXiaomiChannelValue();
			}
			boolean forceNatureUser = this.forceNatureUser;
			if (!forceNatureUserSet) {
				forceNatureUser = SdkParams.defaultForceNatureUserValue();
			}
			boolean useTTCustomImei = this.useTTCustomImei;
			if (!useTTCustomImeiSet) {
				useTTCustomImei = SdkParams.defaultUseTTCustomImeiValue();
			}
			boolean canWriteLogFile = this.canWriteLogFile;
			if (!canWriteLogFileSet) {
				canWriteLogFile = SdkParams.defaultCanWriteLogFileValue();
			}
			int maxAdCacheMinute = this.maxAdCacheMinute;
			if (!maxAdCacheMinuteSet) {
				maxAdCacheMinute = SdkParams.defaultMaxAdCacheMinuteValue();
			}
			boolean supportGroupPackages = this.supportGroupPackages;
			if (!supportGroupPackagesSet) {
				supportGroupPackages = SdkParams.defaultSupportGroupPackagesValue();
			}
			boolean enableProductId = this.enableProductId;
			if (!enableProductIdSet) {
				enableProductId = SdkParams.defaultEnableProductIdValue();
			}
			boolean enableAidRiskManagement = this.enableAidRiskManagement;
			if (!enableAidRiskManagementSet) {
				enableAidRiskManagement = SdkParams.defaultEnableAidRiskManagementValue();
			}
			boolean privacySupportExit = this.privacySupportExit;
			if (!privacySupportExitSet) {
				privacySupportExit = SdkParams.defaultPrivacySupportExitValue();
			}
			LogConfigE[] logConfig = this.logConfig;
			if (!logConfigSet) {
				logConfig = SdkParams.defaultLogConfigValue();
			}
			int privacyMode = this.privacyMode;
			if (!privacyModeSet) {
				privacyMode = SdkParams.defaultPrivacyModeValue();
			}
			int privacyDialogStyle = this.privacyDialogStyle;
			if (!privacyDialogStyleSet) {
				privacyDialogStyle = SdkParams.defaultPrivacyDialogStyleValue();
			}
			boolean existsLoginModule = this.existsLoginModule;
			if (!existsLoginModuleSet) {
				existsLoginModule = SdkParams.defaultExistsLoginModuleValue();
			}
			boolean enableMTrack = this.enableMTrack;
			if (!enableMTrackSet) {
				enableMTrack = SdkParams.defaultEnableMTrackValue();
			}
			boolean privacyPureMode = this.privacyPureMode;
			if (!privacyPureModeSet) {
				privacyPureMode = SdkParams.defaultPrivacyPureModeValue();
			}
			// Without setMAppKeys this becomes a new empty HashMap, so getAppKeys on the result
			// returns null instead of throwing.
			Map<String, List<String>> mAppKeys = this.mAppKeys;
			if (!mAppKeysSet) {
				mAppKeys = SdkParams.defaultMAppKeysValue();
			}
			// Fields without a flag come straight from the builder fields; flagged fields come
			// from the locals resolved above. The argument order must stay aligned with the
			// constructor's parameter list.
			SdkParams params = new SdkParams(netMode, isDebug, xiaomiAppId, gdtAppId, csjAppId, csjMediationAppId, baiduAppId, prdid, policyPageUrl, agreementPageUrl, channel, activityChannel, appName, appPackageName, appVersion, appVersionCode, appPversionCode, wxAppId, wxSecret, gotoLoginHandler, mobvistaAppId, mobvistaAppKey, bingomobiAppId, kuaiShouAppId, kuaiShouAppKey, kuaiShouAppWebKey, sigmobAppId, sigmobAppKey, iqiyiAppId, umAppKey, umAppSecret, needInitOaid, yingyongbaoChannel, xiaomiChannel, privacyDelayCallbackChannels, needRequestIMEI, enableInnerTrack, mustangAppKey, mustangSecurityKey, oppoAppId, vivoAppId, splashSlogan, beiZiAppId, zhongJianAppId, meteorAppId, enableLocationAttribution, forceNatureUser, useTTCustomImei, shuMengAppKey, csjGameAppId, csjGameMinimumAdId, tanxAppId, tanxAppKey, useLocalAndroid, canWriteLogFile, maxAdCacheMinute, supportGroupPackages, enableProductId, listenUsageTimeActivityFullName, enableAidRiskManagement, thirdPartyStatisticsClass, beforeLogoutHint, shumengInitListener, privacyPolicyListener, mainActivityClass, customAttributionController, companyName, privacyCategory, privacySupportExit, logConfig, enableAdClickStatisticsInstall, privacyMode, privacyActivityChannel, privacyDialogStyle, extraRewardParamCreator, existsLoginModule, enableMTrack, privacyPureMode, mAppKeys);
			return params;
		}

		@Override
		public String toString() {
			// Prints the raw builder fields, not the values build() would produce. An unset field
			// therefore shows its Java default: for example, maxAdCacheMinute shows 0 here even
			// though build() would give -1. The $value suffix marks exactly the nineteen fields
			// that have a flag and a default, and Arrays.deepToString prints the log config
			// contents instead of the array identity.
			return "YGSdkParams.YGSdkParamsBuilder(" +
					"netMode$value=" + this.netMode +
					", isDebug=" + this.isDebug +
					", xiaomiAppId=" + this.xiaomiAppId +
					", gdtAppId=" + this.gdtAppId +
					", csjAppId=" + this.csjAppId +
					", csjMediationAppId=" + this.csjMediationAppId +
					", baiduAppId=" + this.baiduAppId +
					", prdid=" + this.prdid +
					", policyPageUrl=" + this.policyPageUrl +
					", agreementPageUrl=" + this.agreementPageUrl +
					", channel=" + this.channel +
					", activityChannel=" + this.activityChannel +
					", appName=" + this.appName +
					", appPackageName=" + this.appPackageName +
					", appVersion=" + this.appVersion +
					", appVersionCode=" + this.appVersionCode +
					", appPversionCode=" + this.appPversionCode +
					", wxAppId=" + this.wxAppId +
					", wxSecret=" + this.wxSecret +
					", gotoLoginHandler=" + this.gotoLoginHandler +
					", mobvistaAppId=" + this.mobvistaAppId +
					", mobvistaAppKey=" + this.mobvistaAppKey +
					", bingomobiAppId=" + this.bingomobiAppId +
					", kuaiShouAppId=" + this.kuaiShouAppId +
					", kuaiShouAppKey=" + this.kuaiShouAppKey +
					", kuaiShouAppWebKey=" + this.kuaiShouAppWebKey +
					", sigmobAppId=" + this.sigmobAppId +
					", sigmobAppKey=" + this.sigmobAppKey +
					", iqiyiAppId=" + this.iqiyiAppId +
					", umAppKey=" + this.umAppKey +
					", umAppSecret=" + this.umAppSecret +
					", needInitOaid$value=" + this.needInitOaid +
					", yingyongbaoChannel$value=" + this.yingyongbaoChannel +
					", xiaomiChannel$value=" + this.xiaomiChannel +
					", privacyDelayCallbackChannels=" + this.privacyDelayCallbackChannels +
					", needRequestIMEI=" + this.needRequestIMEI +
					", enableInnerTrack=" + this.enableInnerTrack +
					", mustangAppKey=" + this.mustangAppKey +
					", mustangSecurityKey=" + this.mustangSecurityKey +
					", oppoAppId=" + this.oppoAppId +
					", vivoAppId=" + this.vivoAppId +
					", SplashSlogan=" + this.splashSlogan +
					", beiZiAppId=" + this.beiZiAppId +
					", zhongJianAppId=" + this.zhongJianAppId +
					", meteorAppId=" + this.meteorAppId +
					", enableLocationAttribution=" + this.enableLocationAttribution +
					", forceNatureUser$value=" + this.forceNatureUser +
					", useTTCustomImei$value=" + this.useTTCustomImei +
					", shuMengAppKey=" + this.shuMengAppKey +
					", csjGameAppId=" + this.csjGameAppId +
					", csjGameMinimumAdId=" + this.csjGameMinimumAdId +
					", tanxAppId=" + this.tanxAppId +
					", tanxAppKey=" + this.tanxAppKey +
					", useLocalAndroid=" + this.useLocalAndroid +
					", canWriteLogFile$value=" + this.canWriteLogFile +
					", maxAdCacheMinute$value=" + this.maxAdCacheMinute +
					", supportGroupPackages$value=" + this.supportGroupPackages +
					", enableProductId$value=" + this.enableProductId +
					", listenUsageTimeActivityFullName=" + this.listenUsageTimeActivityFullName +
					", enableAidRiskManagement$value=" + this.enableAidRiskManagement +
					", thirdPartyStatisticsClass=" + this.thirdPartyStatisticsClass +
					", beforeLogoutHint=" + this.beforeLogoutHint +
					", shumengInitListener=" + this.shumengInitListener +
					", privacyPolicyListener=" + this.privacyPolicyListener +
					", mainActivityClass=" + this.mainActivityClass +
					", customAttributionController=" + this.customAttributionController +
					", companyName=" + this.companyName +
					", privacyCategory=" + this.privacyCategory +
					", privacySupportExit$value=" + this.privacySupportExit +
					", logConfig$value=" + Arrays.deepToString(this.logConfig) +
					", enableAdClickStatisticsInstall=" + this.enableAdClickStatisticsInstall +
					", privacyMode$value=" + this.privacyMode +
					", privacyActivityChannel=" + this.privacyActivityChannel +
					", privacyDialogStyle$value=" + this.privacyDialogStyle +
					", extraRewardParamCreator=" + this.extraRewardParamCreator +
					", existsLoginModule$value=" + this.existsLoginModule +
					", enableMTrack$value=" + this.enableMTrack +
					", privacyPureMode$value=" + this.privacyPureMode +
					", mAppKeys$value=" + this.mAppKeys + ")";
		}

	}

}

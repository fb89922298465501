/*
 * Gathers the SDK's shared constants in nested interfaces: a public key string, the SDK name,
 * platform identifier strings, storage key names, API and agreement path fragments, and many
 * groups of small integer codes. Every field of an interface is implicitly public, static and
 * final. The int and literal String values are compile-time constants that Java copies into each
 * class that uses them, so changing one means recompiling its users. Several groups reuse the same
 * numbers, so an int alone doesn't show which group it came from.
 */
package unnamed;

import java.io.File;

public interface SdkConstants {
    /**
     * Kept as one string literal; nothing here parses or checks it.
     */
    String PUBLIC_KEY = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALyxMfPpNma9/uJRo0vWI1wrKIa7Gb5pTwqt5A9DPKGPGHP67iD4Vhde1Vx7ltuiBpjdj/ZT79bU5ut1lSGnSj0CAwEAAQ==";
    /**
     * The StorageKeys values begin with this same text plus an underscore, but as separate
     * literals, so changing SDK_NAME leaves them as they are.
     */
    String SDK_NAME = "ygsdk";
    /**
     * Unlike the other fields this is not a compile-time constant: it is read from File.separator
     * when the interface is initialised, so it matches the host system.
     */
    String FILE_SEPARATOR = File.separator;

    /**
     * Relative fragments with a query string and no leading slash, while the ApiPaths values start
     * with a slash, so joining each kind to a base needs different slash handling.
     */
    interface AgreementUrls {
        String USER_AGREEMENT_URL = "scenead-frontend/agreement?type=1";
        String PRIVACY_AGREEMENT_URL = "scenead-frontend/agreement?type=2";
    }

    /**
     * Case differs from entry to entry (all lower, mixed or all upper), so these match other
     * strings under String.equals only with exactly the same case; the explicit public static
     * final adds nothing inside an interface.
     */
    interface PlatformIds {
        public static final String PLATFORM_METEOR = "meteor";
        public static final String PLATFORM_BAIDU = "baidu";
        public static final String PLATFORM_TANX = "tanx";
        public static final String PLATFORM_EMPTY = "EMPTY";

        public static final String PLATFORM_ALL = "ALL";
        public static final String PLATFORM_GDT = "GDT";
        public static final String PLATFORM_CSJ = "CSJ";
        public static final String PLATFORM_KUAISHOU = "KuaiShou";
        public static final String PLATFORM_SIGMOB = "Sigmob";
        public static final String PLATFORM_QTT = "QTT";
        /**
         * Deprecated only makes the compiler warn users; the value stays the same and usable.
         */
        @Deprecated
        public static final String PLATFORM_XIAOMI = "xiaomi";

        public static final String PLATFORM_BEIZI = "BeiZi";
        public static final String PLATFORM_HUAWEI = "HUAWEI";
        public static final String PLATFORM_ZHONGJIAN = "ZhongJian";
        public static final String PLATFORM_IQIYI = "IQIYI";

        public static final String PLATFORM_UMENG = "Umeng";
        public static final String PLATFORM_VLOVEPLAY = "Vloveplay";
        public static final String PLATFORM_TOPON = "TopOn";
        public static final String PLATFORM_COMMONAD = "commonad";
        public static final String PLATFORM_CSJ_MEDIATION = "CSJMediation";

        public static final String PLATFORM_OPPO = "OPPO";
        public static final String PLATFORM_VIVO = "VIVO";

        public static final String PLATFORM_MUSTANG = "Mustang";
        public static final String PLATFORM_BINGOMOBI = "bingomobi";
        public static final String PLATFORM_HUDONG = "HuDong";
        public static final String PLATFORM_MOBVISTA = "mobvista";
    }

    /**
     * Three of these four values are the same literals as PlatformIds constants, but they are
     * separate fields, so changing one copy doesn't change the other.
     */
    interface MediationPlatforms {
        String TOPON = "TopOn";
        String MUSTANG = "Mustang";
        String CSJ_MEDIATION = "CSJMediation";
        String XMILES = "Xmiles";
    }

    /**
     * The int groups from here on hold small positive codes named only by number; gaps in a
     * sequence, such as EventCodesA jumping from 6 to 9, simply have no constant in that group.
     */
    interface ChannelCodes {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
    }

    /**
     * SingleCodeA and SingleCodeB both hold only CODE_1 = 1 but are separate types.
     */
    interface SingleCodeA {
        int CODE_1 = 1;
    }

    /**
     * TypeCodesA, TypeCodesB, TypeCodesD and TypeOptions all hold 1 to 4 under the same names, so
     * using a constant from the wrong one still compiles and the compiler can't catch it.
     */
    interface TypeCodesA {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
    }

    interface SingleCodeB {
        int CODE_1 = 1;
    }

    interface TypeCodesB {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
    }

    interface TypeCodesC {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
    }

    interface TypeCodesD {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
    }

    interface EventCodesA {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_9 = 9;
    }

    interface EventCodesB {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_8 = 8;
        int CODE_12 = 12;
    }

    interface EventCodesC {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_12 = 12;
    }

    interface EventCodesD {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_10 = 10;
    }

    interface EventCodesE {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_4 = 4;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_12 = 12;
    }

    interface EventCodesF {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_12 = 12;
    }

    interface EventCodesG {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
    }

    interface EventCodesH {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
    }

    interface EventCodesI {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_11 = 11;
    }

    interface EventCodesJ {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
    }

    interface EventCodesK {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
    }

    interface EventCodesL {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
    }

    interface EventCodesM {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
    }

    /**
     * CODE_5 and the deprecated CODE_5B both equal 5, so they compare equal and a switch over this
     * group can list only one of them, since duplicate case labels don't compile.
     */
    interface EventCodesN {
        int CODE_1 = 1;
        int CODE_2 = 2;
        @Deprecated
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        @Deprecated
        int CODE_5B = 5;
        int CODE_6 = 6;
        @Deprecated
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_11 = 11;
    }

    interface TypeCodesE {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
    }

    interface TypeCodesF {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
    }

    /**
     * Runs from 2 up to 18 with gaps; this group has no CODE_1.
     */
    interface CodeSetA {
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        @Deprecated
        int CODE_7 = 7;
        int CODE_8 = 8;
        @Deprecated
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_11 = 11;
        int CODE_12 = 12;
        int CODE_13 = 13;
        int CODE_14 = 14;
        int CODE_15 = 15;
        int CODE_18 = 18;
    }

    /**
     * LevelOptions and PhaseOptions both use 1, 2 and 4, skipping 3.
     */
    interface LevelOptions {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_4 = 4;
    }

    interface StageOptions {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
    }

    interface TypeOptions {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
    }

    interface ResultCodes {
        int CODE_1 = 1;
        int CODE_6 = 6;
        int CODE_8 = 8;
    }

    interface StatusOptions {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
    }

    /**
     * BooleanFlags uses 0 and 1, while BoolCodes and BinaryCodes use 1 and 2, so the number 1 sits
     * at a different place depending on the group.
     */
    interface BooleanFlags {
        int CODE_0 = 0;
        int CODE_1 = 1;
    }

    interface BoolCodes {
        int CODE_1 = 1;
        int CODE_2 = 2;
    }

    interface BinaryCodes {
        int CODE_1 = 1;
        int CODE_2 = 2;
    }

    interface PhaseOptions {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_4 = 4;
    }

    interface StepCodes {
        int CODE_1 = 1;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_8 = 8;
    }

    /**
     * The int group with the most entries, running 1 to 29 with gaps.
     */
    interface CodeSetB {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_12 = 12;
        int CODE_15 = 15;
        int CODE_16 = 16;
        int CODE_17 = 17;
        int CODE_20 = 20;
        int CODE_21 = 21;
        int CODE_22 = 22;
        int CODE_23 = 23;
        int CODE_25 = 25;
        int CODE_26 = 26;
        int CODE_27 = 27;
        int CODE_29 = 29;
    }

    interface CodeSetC {
        int CODE_3 = 3;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_11 = 11;
        int CODE_12 = 12;
        int CODE_13 = 13;
        int CODE_22 = 22;
        int CODE_23 = 23;
    }

    /**
     * All keys but MTS_KEY start with the SDK name and an underscore; MTS_KEY has a different
     * prefix, so picking keys by that prefix misses it.
     */
    interface StorageKeys {
        String PUSH = "ygsdk_PUSH";
        String AD_LOAD = "ygsdk_AD_LOAD";
        String AD_CACHE_NOTIFY = "ygsdk_AD_CACHE_NOTIFY";
        String STORAGE_USER = "ygsdk_USER";
        String AD_CACHE_POOL = "ygsdk_AD_CACHE_POOL";
        String AD_LOADER_INTERCEPT = "ygsdk_AD_LOADER_INTERCEPT";
        String AD_STATIST = "ygsdk_AD_STATIST";
        String AD_HIGH_ECPM = "ygsdk_AD_HIGH_ECPM";
        String AD_SOURCE = "ygsdk_AD_SOURCE";
        String WIND_CONTROL = "ygsdk_WIND_CONTROL";
        String DEBUGGING = "ygsdk_DEBUGGING";
        String RECORD_AD_SHOW_COUNT = "ygsdk_RECORD_AD_SHOW_COUNT";
        String BEHAVIOR = "ygsdk_BEHAVIOR";
        String MTS_KEY = "YG_MTS";
        String NET_REQUEST = "ygsdk_NET_REQUEST";
        String STAT_UPLOAD = "ygsdk_STAT_UPLOAD";
        String INNER_SENSORS_DATA = "ygsdk_INNER_SENSORS_DATA";
        String AUTO_STG = "ygsdk_AUTO_STG";
    }

    /**
     * Plain names without the SDK prefix the storage keys carry.
     */
    interface DebugKeys {
        String USER = "USER";
        String DEBUG_AD_SOURCE = "Debug_Ad_Source";
    }

    interface AdPlatformKeys {
        String AD_PLATFORM = "adPlatform";
        String AD_PLATFORM_ID = "adPlatformId";
        String AVG = "avg";
    }

    interface ClearTags {
        String DEFAULT_TAG = "Default";
        String INFO_CLEAR_TAG = "InfoClear";
    }

    /**
     * The deprecated CODE_NEG1 is the only negative int in these constants; the others here run 1
     * to 6.
     */
    interface ErrorCodes {
        @Deprecated
        int CODE_NEG1 = -1;
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
    }

    interface SingleValue {
        int CODE_1 = 1;
    }

    /**
     * These start with a slash and carry no query string, unlike the agreement fragments.
     */
    interface ApiPaths {
        String API_AD_PLUGIN_CONFIG = "/api/adPlugin/config/sdk";
        String API_DESKTOP_PENDANT_SWITCH = "/api/common/desktopPendant/switch";

    }

}

/*
 * Picks the waterfall strategy group for an ad request from the config held by ConfigHolder:
 * findAdConfig locates an AdConfig by ad type or by ad position id, findStrategyGroup chooses a
 * group by scene and bid price, and findBidSegment narrows to a bid range inside that group.
 * Whenever an AdConfig is found, checkAutoStrategy asks the lazily fetched StrategyManager to
 * download groups if it has none. getStrategyGroup wraps the search so callers always get a
 * BidPriceRange.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * 策略选择器
 *
 */
public class StrategySelector {

    /**
     * Scene used both in place of EMPTY and as the catch-all when no group lists the requested
     * scene.
     */
    public static final String COMMON_KEY = "COMMON";
    /**
     * Returned by validateType for any relyType outside 1-6 and 8.
     */
    public static final int INVALID_TYPE = -1;
    public static StrategyManager manager;

    /**
     * 自动策略未包含策略组时重新发起下载
     */
    public static void checkAutoStrategy(StrategyConfig.AdConfig adConfig) {
        if (adConfig == null) {
            return;
        }
        List<StrategyConfig.StrategyGroupConfig> strategyGroups = adConfig.getStrategyGroups();
        // A null or empty group list triggers a logged warning and a download request; the current
        // call still sees no groups.
        if (strategyGroups == null || strategyGroups.size() == 0) {
            EventTracker.warn("ygsdk_AUTO_STG", "检查到自动策略：" + adConfig.getAdPositionId() + "可能未下载具体配置文件，重新发起下载");
            getManager().downloadAutoStrategy(adConfig.getAdPositionId(), adConfig.getAdScene());
        }
    }

    /**
     * Half-open range whose ends may come in either order: inRange(5, 10, 0) is true, inRange(10,
     * 0, 10) is false, and equal bounds match nothing.
     */
    public static boolean inRange(double value, double bound1, double bound2) {
        double min = Math.min(bound1, bound2);
        double max = Math.max(bound1, bound2);
        return value >= min && value < max;
    }

    /**
     * True only when an AdConfig is found and it has at least one group; scene and bid are not
     * checked.
     */
    public static boolean hasStrategy(int type, String adPositionId, int relyType) {
        StrategyConfig.AdConfig adConfig = findAdConfig(type, ConfigHolder.getStrategyConfig(), adPositionId, relyType);
        if (adConfig != null) {
            checkAutoStrategy(adConfig);
        }
        return hasValidConfig(adConfig);
    }

    @Nullable
    public static StrategyConfig.BidRangeConfig findBidSegment(double bidPrice, BidPriceRange bidPriceRange) {
        if (bidPriceRange == null || bidPriceRange.strategy == null || bidPriceRange.strategy.getBidRanges() == null || bidPrice < 0) {
            return null;
        }
        final double basePrice = bidPriceRange.bidPrice;
        // Ranges are relative to the base price: with bidPrice 100 on the BidPriceRange and a
        // range of 0 to 50, a bid of 120 falls in [100, 150) and that range is returned; the first
        // match wins.
        for (StrategyConfig.BidRangeConfig range : bidPriceRange.strategy.getBidRanges()) {
            // 区段上下限加上基础价格后比较
            if (inRange(bidPrice, range.getRangeMin() + basePrice, range.getRangeMax() + basePrice)) {
                return range;
            }
        }
        return null;
    }

    @Nullable
    public static BidPriceRange findStrategyGroup(int type, @Nullable String adPositionId, int relyType, double bidPrice, String adScene) {
        StrategyConfig.AdConfig adConfig = findAdConfig(type, ConfigHolder.getStrategyConfig(), adPositionId, relyType);
        if (adConfig != null) {
            checkAutoStrategy(adConfig);
        }
        // EMPTY 场景按 COMMON 匹配
        String matchScene = adScene;
        if (TextUtils.equals("EMPTY", adScene)) {
            matchScene = COMMON_KEY;
        }
        BidPriceRange bidPriceRange = null;
        boolean valid = hasValidConfig(adConfig);
        if (valid) {
            // hit turns true once a group lists the scene, even if the bid is outside its range,
            // so the COMMON pass runs only when no group lists the scene; a listed scene with no
            // fitting bid yields null.
            boolean hit = false;
            for (StrategyConfig.StrategyGroupConfig strategyGroup : adConfig.getStrategyGroups()) {
                if (strategyGroup.getAdScenes() != null && strategyGroup.getAdScenes().size() > 0 && strategyGroup.getAdScenes().contains(matchScene)) {
                    hit = true;
                    if (inRange(bidPrice, strategyGroup.getBidMin(), strategyGroup.getBidMax())) {
                        // Passes the caller's adScene, not matchScene, so EMPTY still becomes the
                        // avg unit text.
                        bidPriceRange = createStrategyGroup(adConfig.getAdPositionId(), adScene, strategyGroup, bidPrice);
                        break;
                    }
                }
            }
            // 没有策略组包含该场景时使用 COMMON 策略组
            if (!hit) {
                for (StrategyConfig.StrategyGroupConfig strategyGroup : adConfig.getStrategyGroups()) {
                    if (strategyGroup.getAdScenes() != null && strategyGroup.getAdScenes().size() > 0 && strategyGroup.getAdScenes().contains(COMMON_KEY)) {
                        if (inRange(bidPrice, strategyGroup.getBidMin(), strategyGroup.getBidMax())) {
                            bidPriceRange = createStrategyGroup(adConfig.getAdPositionId(), adScene, strategyGroup, bidPrice);
                            break;
                        }
                    }
                }
            }
        }

        return bidPriceRange;
    }

    @Nullable
    public static StrategyConfig.AdConfig findAdConfig(int type, StrategyConfig strategyConfig, @Nullable String adPositionId, int relyType) {
        // Unknown relyType values become -1, so with type 5 they only match an AdConfig whose type
        // is -1; adPositionId is ignored on that path.
        relyType = validateType(relyType);
        // 类型 5 按广告类型匹配
        if (type == 5) {
            if (strategyConfig != null && strategyConfig.getAdConfigs() != null && strategyConfig.getAdConfigs().size() > 0) {
                EventTracker.info("ygsdk_AUTO_STG", "优先使用广告类型，匹配裁剪瀑布流区段");
                for (StrategyConfig.AdConfig adConfig : strategyConfig.getAdConfigs()) {
                    if (relyType == adConfig.getType()) {
                        return adConfig;
                    }
                }
            }
        } else {
            // Other types need a non-empty position id and take the first AdConfig with an equal
            // id.
            if (TextUtils.isEmpty(adPositionId) || strategyConfig == null || strategyConfig.getAdConfigs() == null) {
                return null;
            }
            for (StrategyConfig.AdConfig adConfig : strategyConfig.getAdConfigs()) {
                if (adPositionId.equals(adConfig.getAdPositionId())) {
                    return adConfig;
                }
            }
        }
        return null;
    }

    /**
     * synchronized so concurrent first calls store a single StrategyManager.getInstance() result
     * into manager.
     */
    @SuppressWarnings("all")
    public static synchronized StrategyManager getManager() {
        if (manager == null) {
            manager = StrategyManager.getInstance();
        }
        return manager;
    }

    @NonNull
    public static BidPriceRange getStrategyGroup(int type, @Nullable String adPositionId, int relyType, double bidPrice, String adScene) {
        // Never null: a miss becomes a BidPriceRange with a null strategy that still carries the
        // bid and scene text.
        BidPriceRange result = findStrategyGroup(type, adPositionId, relyType, bidPrice, adScene);
        if (result == null) {
            result = createStrategyGroup(adPositionId, adScene, null, bidPrice);
        }
        return result;
    }

    @SuppressWarnings("all")
    public static BidPriceRange createStrategyGroup(String adPositionId, String adScene, StrategyConfig.StrategyGroupConfig config, double bidPrice) {
        BidPriceRange result = new BidPriceRange();
        // The adScene field receives the position id, while the scene goes into bidUnitText with
        // EMPTY shown as avg; rangeMin and rangeMax stay 0.
        result.adScene = adPositionId;
        result.bidUnitText = TextUtils.equals("EMPTY", adScene) ? "avg" : adScene;
        result.strategy = config;
        result.bidPrice = bidPrice;
        return result;
    }

    @SuppressWarnings("all")
    public static boolean hasValidConfig(StrategyConfig.AdConfig adConfig) {

        return adConfig != null && adConfig.getStrategyGroups() != null && adConfig.getStrategyGroups().size() > 0;
    }

    public static int validateType(int relyType) {
        // 7 and every value below 1 or above 8 map to INVALID_TYPE.
        switch (relyType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                return relyType;
            default:
                return INVALID_TYPE;
        }
    }

    /** 策略区段匹配结果 */
    public static final class BidPriceRange {
        public String adScene;
        public double rangeMin;
        public double rangeMax;
        public String bidMinText;
        public String bidMaxText;
        public String bidUnitText;
        /** 当前bid价格 */
        public double bidPrice;
        /** 当前区段配置 */
        public StrategyConfig.StrategyGroupConfig strategy;

        /**
         * bidPrice starts at bidMin and one unit string fills all three text fields; strategy
         * stays null.
         */
        public static BidPriceRange create(String adScene, double bidMin, double bidMax, String bidUnit) {
            BidPriceRange bidPriceRange = new BidPriceRange();
            bidPriceRange.adScene = adScene;
            bidPriceRange.rangeMin = bidMin;
            bidPriceRange.rangeMax = bidMax;
            bidPriceRange.bidMinText = bidUnit;
            bidPriceRange.bidMaxText = bidUnit;
            bidPriceRange.bidUnitText = bidUnit;
            bidPriceRange.bidPrice = bidMin;
            return bidPriceRange;
        }

        @NonNull
        public String describe() {
            // Without a strategy only the bid is shown; otherwise the group's bounds print as the
            // half-open interval inRange checks.
            if (strategy == null) {
                return "当前Bid价格：" + bidPrice + ", 瀑布流区段配置：null";
            }
            return "当前Bid价格：" + bidPrice + ", Bid区段：[" + strategy.getBidMin() + "," + strategy.getBidMax() + "), 瀑布流区段配置：" + strategy;

        }
    }
}

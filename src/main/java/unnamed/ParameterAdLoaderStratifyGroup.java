/*
 * Carries the settings one ad-loading pass needs as sixteen public, mutable fields that callers
 * may set directly or through the setters. copy() makes a shallow duplicate, so the copy and the
 * original point at the same worker, listener, context and CommonParams, and counts bumped through
 * CommonParams.increment() on one are seen by the other. equals and hashCode cover the same
 * sixteen fields. Because CommonParams equality includes its fill counter, a group's hash changes,
 * and its equality to groups with other CommonParams can change, as soon as that counter moves.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * 参数类
 */
public class ParameterAdLoaderStratifyGroup {

    /** 广告位id */
    public String adPositionID;
    /**
     * copy() passes this same AdLoader2 instance to the copy rather than creating a new one.
     */
    public AdLoader2 targetWorker;
    /**
     * Shared by reference across copies, so state changed inside this AdContainer shows in every
     * copy.
     */
    public AdContainer adWorkerParams;
    /** 上下文 */
    public Context context;
    /**
     * Like the other String fields, null is allowed: equals treats two nulls as equal and hashCode
     * counts null as 43.
     */
    public String adProductID;

    /** 策略组id */
    public String stgId;

    /** 回调 */
    public @Nullable AdListener2 listener;
    /** 广告位类型 */
    public int adPositionType;
    /** 当前优先级 */
    public int priorityS;
    /** 配置填充次数 */
    public int configFillCount;
    /** 公共参数 */
    public CommonParams commonParams;
    /** 会话id */
    public String sessionId;

    /** 是否自动策略 */
    public boolean autoStrategy;

    /** 自动策略id */
    public String autoStrategyId;

    /**
     * Plain int with no range check in the setter; equals compares it directly and hashCode adds
     * it unchanged.
     */
    public int autoStrategyType;

    /**
     * Printed by toString under the label isBidStrategy, not bidStrategy; hashCode counts true as
     * 79 and false as 97.
     */
    public boolean bidStrategy;

    /**
     * Builds a new group and copies each of the sixteen fields one by one, so copy.equals(this) is
     * true right after the call. References are not duplicated: reassigning a field on the copy
     * leaves the original alone, but mutating a shared object such as commonParams affects both.
     */
    public ParameterAdLoaderStratifyGroup copy(){
        ParameterAdLoaderStratifyGroup copy = new ParameterAdLoaderStratifyGroup();
        copy.targetWorker = this.targetWorker;
        copy.priorityS = this.priorityS;
        copy.adProductID = this.adProductID;
        copy.adPositionID = this.adPositionID;
        copy.listener = this.listener;
        copy.context = this.context;
        copy.adWorkerParams = this.adWorkerParams;
        copy.stgId = this.stgId;
        copy.adPositionType = this.adPositionType;
        copy.sessionId = this.sessionId;
        copy.autoStrategy = this.autoStrategy;
        copy.autoStrategyId = this.autoStrategyId;
        copy.autoStrategyType = this.autoStrategyType;
        copy.bidStrategy = this.bidStrategy;
        copy.configFillCount = this.configFillCount;
        copy.commonParams = this.commonParams;
        return copy;
    }

    /**
     * Any ParameterAdLoaderStratifyGroup, including a subclass instance, passes; equals asks the
     * other object, so a subclass that overrides this to be stricter can refuse equality from
     * either side.
     */
    public boolean canEqual(final Object other) {
        return other instanceof ParameterAdLoaderStratifyGroup;
    }

    public AdContainer getAdWorkerParams() {
        return this.adWorkerParams;
    }

    public boolean isBidStrategy() {
        return this.bidStrategy;
    }

    public String getAdProductID() {
        return this.adProductID;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public int getAdPositionType() {
        return this.adPositionType;
    }

    public String getAdPositionID() {
        return this.adPositionID;
    }

    public String getStgId() {
        return this.stgId;
    }

    public CommonParams getCommonParams() {
        return this.commonParams;
    }

    public int getAutoStrategyType() {
        return this.autoStrategyType;
    }

    @SuppressWarnings("all")
    public boolean isAutoStrategy() {
        return this.autoStrategy;
    }

    public int getPriorityS() {
        return this.priorityS;
    }

    public String getAutoStrategyId() {
        return this.autoStrategyId;
    }

    public int getConfigFillCount() {
        return this.configFillCount;
    }

    public AdLoader2 getTargetWorker() {
        return this.targetWorker;
    }

    @Nullable
    public AdListener2 getListener() {
        return this.listener;
    }

    public Context getContext() {
        return this.context;
    }

    public void setAdProductID(final String adProductID) {
        this.adProductID = adProductID;
    }

    public void setStgId(final String stgId) {
        this.stgId = stgId;
    }

    public void setContext(final Context context) {
        this.context = context;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAutoStrategyId(final String autoStrategyId) {
        this.autoStrategyId = autoStrategyId;
    }

    public void setAutoStrategyType(final int autoStrategyType) {
        this.autoStrategyType = autoStrategyType;
    }

    public void setAdWorkerParams(final AdContainer adWorkerParams) {
        this.adWorkerParams = adWorkerParams;
    }

    public void setPriorityS(final int priorityS) {
        this.priorityS = priorityS;
    }

    public void setBidStrategy(final boolean bidStrategy) {
        this.bidStrategy = bidStrategy;
    }

    public void setCommonParams(CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    public void setConfigFillCount(final int configFillCount) {
        this.configFillCount = configFillCount;
    }

    public void setAutoStrategy(final boolean autoStrategy) {
        this.autoStrategy = autoStrategy;
    }

    public void setTargetWorker(final AdLoader2 targetWorker) {
        this.targetWorker = targetWorker;
    }

    @SuppressWarnings("all")
    public void setAdPositionType(final int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setListener(@Nullable final AdListener2 listener) {
        this.listener = listener;
    }

    @SuppressWarnings("all")
    public void setAdPositionID(final String adPositionID) {
        this.adPositionID = adPositionID;
    }

    /**
     * Checks identity first, then type and the other side's canEqual, then the six primitive
     * fields, and only after those the ten reference fields, stopping at the first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ParameterAdLoaderStratifyGroup)) return false;
        final ParameterAdLoaderStratifyGroup other = (ParameterAdLoaderStratifyGroup) o;
        if (!other.canEqual((Object) this)) return false;
        // Primitive comparisons come first because they cost little and settle many mismatches
        // before any equals() call on a referenced object.
        if (this.getPriorityS() != other.getPriorityS()) return false;
        if (this.getAdPositionType() != other.getAdPositionType()) return false;
        if (this.isAutoStrategy() != other.isAutoStrategy()) return false;
        if (this.getAutoStrategyType() != other.getAutoStrategyType()) return false;
        if (this.isBidStrategy() != other.isBidStrategy()) return false;
        if (this.getConfigFillCount() != other.getConfigFillCount()) return false;
        final Object this$targetWorker = this.getTargetWorker();
        final Object other$targetWorker = other.getTargetWorker();
        // Null-safe rule used for each reference field: null equals only null, otherwise the
        // field's own equals decides.
        if (this$targetWorker == null) {
            if (other$targetWorker != null) return false;
        } else if (!this$targetWorker.equals(other$targetWorker)) return false;
        final Object this$adProductID = this.getAdProductID();
        final Object other$adProductID = other.getAdProductID();
        if (this$adProductID == null) {
            if (other$adProductID != null) return false;
        } else if (!this$adProductID.equals(other$adProductID)) return false;
        final Object this$adPositionID = this.getAdPositionID();
        final Object other$adPositionID = other.getAdPositionID();
        if (this$adPositionID == null) {
            if (other$adPositionID != null) return false;
        } else if (!this$adPositionID.equals(other$adPositionID)) return false;
        final Object this$listener = this.getListener();
        final Object other$listener = other.getListener();
        if (this$listener == null) {
            if (other$listener != null) return false;
        } else if (!this$listener.equals(other$listener)) return false;
        final Object this$context = this.getContext();
        final Object other$context = other.getContext();
        if (this$context == null) {
            if (other$context != null) return false;
        } else if (!this$context.equals(other$context)) return false;
        final Object this$adWorkerParams = this.getAdWorkerParams();
        final Object other$adWorkerParams = other.getAdWorkerParams();
        if (this$adWorkerParams == null) {
            if (other$adWorkerParams != null) return false;
        } else if (!this$adWorkerParams.equals(other$adWorkerParams)) return false;
        final Object this$stgId = this.getStgId();
        final Object other$stgId = other.getStgId();
        if (this$stgId == null) {
            if (other$stgId != null) return false;
        } else if (!this$stgId.equals(other$stgId)) return false;
        final Object this$sessionId = this.getSessionId();
        final Object other$sessionId = other.getSessionId();
        if (this$sessionId == null) {
            if (other$sessionId != null) return false;
        } else if (!this$sessionId.equals(other$sessionId)) return false;
        final Object this$autoStrategyId = this.getAutoStrategyId();
        final Object other$autoStrategyId = other.getAutoStrategyId();
        if (this$autoStrategyId == null) {
            if (other$autoStrategyId != null) return false;
        } else if (!this$autoStrategyId.equals(other$autoStrategyId)) return false;
        // CommonParams equality includes its fill counter, so two groups sharing one CommonParams
        // stay equal, while groups with separate CommonParams diverge once either counter moves.
        final Object this$commonParams = this.getCommonParams();
        final Object other$commonParams = other.getCommonParams();
        if (this$commonParams == null) {
            if (other$commonParams != null) return false;
        } else if (!this$commonParams.equals(other$commonParams)) return false;
        return true;
    }

    /**
     * Folds the same sixteen fields as equals in a fixed order, multiplying the running value by
     * 59 before each addition, so groups that are equal always hash alike.
     */
    @Override
    public int hashCode() {
        // Example with every int zero: 1 becomes 59 after priorityS and 3481 after adPositionType;
        // autoStrategy false then adds 97, giving 3481*59+97 = 205476.
        int result = 1;
        result = result * 59 + this.getPriorityS();
        result = result * 59 + this.getAdPositionType();
        // Booleans map to 79 for true and 97 for false so that either value moves the hash.
        result = result * 59 + (this.isAutoStrategy() ? 79 : 97);
        result = result * 59 + this.getAutoStrategyType();
        result = result * 59 + (this.isBidStrategy() ? 79 : 97);
        result = result * 59 + this.getConfigFillCount();
        final Object $targetWorker = this.getTargetWorker();
        // Null references count as 43; int overflow in the multiplications simply wraps around.
        result = result * 59 + ($targetWorker == null ? 43 : $targetWorker.hashCode());
        final Object $adProductID = this.getAdProductID();
        result = result * 59 + ($adProductID == null ? 43 : $adProductID.hashCode());
        final Object $adPositionID = this.getAdPositionID();
        result = result * 59 + ($adPositionID == null ? 43 : $adPositionID.hashCode());
        final Object $listener = this.getListener();
        result = result * 59 + ($listener == null ? 43 : $listener.hashCode());
        final Object $context = this.getContext();
        result = result * 59 + ($context == null ? 43 : $context.hashCode());
        final Object $adWorkerParams = this.getAdWorkerParams();
        result = result * 59 + ($adWorkerParams == null ? 43 : $adWorkerParams.hashCode());
        final Object $stgId = this.getStgId();
        result = result * 59 + ($stgId == null ? 43 : $stgId.hashCode());
        final Object $sessionId = this.getSessionId();
        result = result * 59 + ($sessionId == null ? 43 : $sessionId.hashCode());
        final Object $autoStrategyId = this.getAutoStrategyId();
        result = result * 59 + ($autoStrategyId == null ? 43 : $autoStrategyId.hashCode());
        final Object $commonParams = this.getCommonParams();
        // Since the commonParams hash includes the mutable fill counter, this value changes
        // whenever that counter changes, so a group in a hash-based collection is found only while
        // the counter holds the value it had when inserted.
        result = result * 59 + ($commonParams == null ? 43 : $commonParams.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists fields in the order copy() assigns them rather than declaration order; context and
        // listener are printed through their own toString.
        return "ParameterAdLoaderStratifyGroup(targetWorker=" + this.getTargetWorker() + ", priorityS=" + this.getPriorityS() + ", adProductID=" + this.getAdProductID() + ", adPositionID=" + this.getAdPositionID() + ", listener=" + this.getListener() + ", context=" + this.getContext() + ", adWorkerParams=" + this.getAdWorkerParams() + ", stgId=" + this.getStgId() + ", adPositionType=" + this.getAdPositionType() + ", sessionId=" + this.getSessionId() + ", autoStrategy=" + this.isAutoStrategy() + ", autoStrategyId=" + this.getAutoStrategyId() + ", autoStrategyType=" + this.getAutoStrategyType() + ", isBidStrategy=" + this.isBidStrategy() + ", configFillCount=" + this.getConfigFillCount() + ", commonParams=" + this.getCommonParams() + ")";
    }

    /**
     * Holds values shared by every group that references it, since copy() hands the same instance
     * on; its fill counter is the only field written under a lock.
     */
    public static class CommonParams {
        /** 填充次数 */
        public volatile int wtfFillCount = 0;
        /** 成功时的优先级 */
        public int wtfCallSuccessPriority;
        /** 广告请求 */
        public AdRequest sceneAdRequest;

        /**
         * Stored as a long; hashCode folds its two 32-bit halves together with XOR.
         */
        public long configTimeCost;

        /**
         * synchronized makes the read-add-write of ++ atomic across threads calling increment,
         * which volatile alone would not; two racing calls on a counter at 3 leave it at 5.
         */
        public synchronized void increment() {
            ++this.wtfFillCount;
        }

        public boolean canEqual(final Object other) {
            return other instanceof CommonParams;
        }

        public int getWtfFillCount() {
            return this.wtfFillCount;
        }

        public int getWtfCallSuccessPriority() {
            return this.wtfCallSuccessPriority;
        }

        public AdRequest getSceneAdRequest() {
            return this.sceneAdRequest;
        }

        public void setWtfCallSuccessPriority(final int wtfCallSuccessPriority) {
            this.wtfCallSuccessPriority = wtfCallSuccessPriority;
        }

        /**
         * Writes the volatile counter directly without taking the increment lock, replacing
         * whatever count is there.
         */
        public final void setWtfFillCount(final int wtfFillCount) {
            this.wtfFillCount = wtfFillCount;
        }

        public void setConfigTimeCost(long configTimeCost) {
            this.configTimeCost = configTimeCost;
        }

        public void setSceneAdRequest(final AdRequest sceneAdRequest) {
            this.sceneAdRequest = sceneAdRequest;
        }

        /**
         * Compares the fill counter, success priority and config time cost, then sceneAdRequest
         * with the same null-safe rule as the outer class.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof CommonParams)) return false;
            final CommonParams other = (CommonParams) o;
            if (!other.canEqual((Object) this)) return false;
            if (this.getWtfFillCount() != other.getWtfFillCount()) return false;
            if (this.getWtfCallSuccessPriority() != other.getWtfCallSuccessPriority()) return false;
            if (this.getConfigTimeCost() != other.getConfigTimeCost()) return false;
            final Object this$sceneAdRequest = this.getSceneAdRequest();
            final Object other$sceneAdRequest = other.getSceneAdRequest();
            if (this$sceneAdRequest == null) {
                if (other$sceneAdRequest != null) return false;
            } else if (!this$sceneAdRequest.equals(other$sceneAdRequest)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // A fresh instance with all values zero and a null sceneAdRequest hashes to
            // ((1*59+0)*59+0)*59+0, then *59+43 = 12117404.
            int result = 1;
            result = result * 59 + this.getWtfFillCount();
            result = result * 59 + this.getWtfCallSuccessPriority();
            final long configTimeCost = this.getConfigTimeCost();
            // Folds the long: configTimeCost 0x100000002 has high half 1 and low half 2, so
            // (int)(value ^ value>>>32) contributes 3.
            result = result * 59 + (int) (configTimeCost ^ configTimeCost >>> 32);
            final Object $sceneAdRequest = this.getSceneAdRequest();
            result = result * 59 + ($sceneAdRequest == null ? 43 : $sceneAdRequest.hashCode());
            return result;
        }

        public long getConfigTimeCost() {
            return configTimeCost;
        }

        @Override
        public String toString() {
            // Reads the fill counter once at call time, so concurrent increments can make
            // successive calls print different counts.
            return "ParameterAdLoaderStratifyGroup.CommonParams(wtfFillCount=" + this.getWtfFillCount() + ", wtfCallSuccessPriority=" + this.getWtfCallSuccessPriority() + ", sceneAdRequest=" + this.getSceneAdRequest() + ", configTimeCost=" + this.getConfigTimeCost() + ")";
        }
    }
}

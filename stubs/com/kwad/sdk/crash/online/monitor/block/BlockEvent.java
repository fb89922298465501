/* Stand-in for the ad SDK's BlockEvent: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.crash.online.monitor.block;

import com.kwad.sdk.core.JsonModel;
import java.util.List;

public class BlockEvent extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long blockDuration;
    public long blockTimeThreshold;
    public long blockLoopInterval;
    public long calcBlockOverhead;
    public String currentActivity;
    public String processName;
    public List<BlockEvent.BlockEventInfo> stackTraceSample;

    public static class BlockEventInfo extends com.kwad.sdk.core.response.a.a implements JsonModel {
        public long timestamp;
        public int repeatCount;
        public boolean isMain;
        public String stack;
        public long duration;
    }
}

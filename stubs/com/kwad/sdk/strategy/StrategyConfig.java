/* Stand-in for the ad SDK's StrategyConfig: only the members the app's com.kwad parsers use. */
package com.kwad.sdk.strategy;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.strategy.matrix.MatrixAdInfo;
import java.util.List;

public class StrategyConfig extends com.kwad.sdk.core.response.a.a implements JsonModel {
    public long funcSwitch;
    public List<String> stringList;
    public List<StrategyConfig.ItemPairInfo> itemPairInfos;
    public long byteCount;
    public double sampleRate;
    public List<MatrixAdInfo> matrixAdInfos;

    public static class ItemPairInfo extends com.kwad.sdk.core.response.a.a {
    }
}

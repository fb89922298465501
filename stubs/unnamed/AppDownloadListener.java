/* Stand-in for the ad SDK's download listener of an ad-source loader; the placeholder ads download nothing. */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public class AppDownloadListener implements TTAppDownloadListener {
    public final AbstractAdLoader loader;

    public AppDownloadListener(AbstractAdLoader loader) {
        this.loader = loader;
    }
}

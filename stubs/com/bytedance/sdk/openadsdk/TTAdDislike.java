/* Stand-in for Pangle's TTAdDislike: only the callback an express ad's dislike reports to. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}

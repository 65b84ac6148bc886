// Stand-in for the (unserved) ByteDance open ad SDK: only the members this app calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    /**
     * Exactly these two methods: the app's anonymous callbacks implement no others.
     */
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}

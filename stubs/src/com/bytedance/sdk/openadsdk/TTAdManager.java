// Stand-in for the (unserved) ByteDance open ad SDK: only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    /**
     * Views of the ads loaded through the returned object are made with this context, so pass the
     * Activity that shows them.
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * The stand-in reads no device data, so it has no permission to ask for.
     */
    public void requestPermissionIfNecessary(Context context) {
    }
}

// Stand-in for the (unserved) ByteDance open ad SDK: only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * SDK start: once per process, from the Application. The stand-in keeps nothing of the context.
 */
public class TTAdSdk {

    private static TTAdManager adManager;

    public static TTAdManager init(Context context) {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
        return adManager;
    }
}

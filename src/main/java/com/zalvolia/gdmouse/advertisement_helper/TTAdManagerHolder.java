package com.zalvolia.gdmouse.advertisement_helper;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲SDK初始化，保存唯一的TTAdManager
 */
public class TTAdManagerHolder {

    private static TTAdManager ttAdManager;

    /**
     * Called once by the Application, before any screen asks for get().
     */
    public static void init(Context context) {
        ttAdManager = TTAdSdk.init(context);
    }

    public static TTAdManager get() {
        return ttAdManager;
    }
}

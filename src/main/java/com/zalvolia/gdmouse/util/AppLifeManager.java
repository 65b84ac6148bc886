/*
 * A process-wide singleton that holds one current page, so any code can close that page through
 * finishActivity without holding a reference to it.
 */
package com.zalvolia.gdmouse.util;

import android.app.Activity;


/**
 * 页面管理：记录当前显示在最上面的页面。
 */
public class AppLifeManager {

    private static AppLifeManager instance;
    private Activity currentActivity;

    private AppLifeManager() {
    }

    public static synchronized AppLifeManager getAppManager() {
        if (instance == null) {
            instance = new AppLifeManager();
        }
        return instance;
    }

    public void removeActivity(Activity activity) {
        // This only clears the record when the given page is still the current one, so removing an
        // older page keeps a newer page recorded.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * 页面回到前台时调用，记为当前页面
     */
    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * 关闭当前页面
     */
    public void finishActivity() {
        // When no page is recorded, this does nothing.
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }
}

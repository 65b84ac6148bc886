package com.zalvolia.gdmouse.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面管理：记录打开的页面和当前显示在最上面的页面。
 */
public class AppLifeManager {

    private static AppLifeManager instance;
    private final List<Activity> activityList = new ArrayList<>();
    private Activity currentActivity;

    private AppLifeManager() {
    }

    public static synchronized AppLifeManager getAppManager() {
        if (instance == null) {
            instance = new AppLifeManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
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
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }
}

/*
 * Runs once at process start: it stores this Application for getInstance, which returns null until
 * then, and initializes the utility library, the ad manager holder, the push SDK and the analytics
 * SDK.
 */
package com.zalvolia.gdmouse;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.zalvolia.gdmouse.advertisement_helper.TTAdManagerHolder;
import com.zhuge.analysis.stat.ZhugeSDK;

import cn.jpush.android.api.JPushInterface;

public class MainAppcation extends Application {

    private static MainAppcation instance;

    public static MainAppcation getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        TTAdManagerHolder.init(this);
        JPushInterface.init(this);
        ZhugeSDK.getInstance().init(this);
    }
}

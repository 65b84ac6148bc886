/*
 * Reads and writes values in one private SharedPreferences file, and keeps the ad config list as a
 * Gson JSON string under a key. Writes use apply, so they reach memory at once and disk in the
 * background.
 */
package com.zalvolia.gdmouse.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvolia.gdmouse.been.AdConfigInfo;

import java.util.ArrayList;
import java.util.List;

public class SPUtils {

    private static final String FILE_NAME = "gdmouse";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, never null.
        return getSp(context).getString(key, "");
    }

    /**
     * 保存广告配置列表（JSON）
     */
    public static void setDataList(Context context, String key, List<AdConfigInfo> list) {
        // The whole list becomes one JSON array string, which replaces whatever the key held
        // before.
        getSp(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    /**
     * 读取广告配置列表，没有时返回空列表
     */
    public static List<AdConfigInfo> getDataList(Context context, String key) {
        String json = getSp(context).getString(key, "");
        List<AdConfigInfo> list = null;
        // An empty stored string means nothing was saved, so Gson is never given empty input.
        if (!json.equals("")) {
            list = new Gson().fromJson(json, new TypeToken<List<AdConfigInfo>>() {
            }.getType());
        }
        // Gson returns null for the stored text "null", and that case also becomes an empty list.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}

/*
 * Collects request parameters in a ConcurrentHashMap that getUrlParams returns directly, so
 * callers hand the live map to the API call.
 */
package com.zalvolia.gdmouse.http;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求参数，以 JSON 请求体发送
 */
public class AjaxParams {

    private final ConcurrentHashMap<String, Object> urlParams = new ConcurrentHashMap<>();

    public AjaxParams() {
    }

    /**
     * 值为 null 的参数不发送
     */
    public void put(String key, Object value) {
        // Also needed because ConcurrentHashMap throws NullPointerException on a null value.
        if (value != null) {
            urlParams.put(key, value);
        }
    }

    public ConcurrentHashMap<String, Object> getUrlParams() {
        return urlParams;
    }
}

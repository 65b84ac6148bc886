/*
 * Logs the method and URL before passing the request on, and the status code after the response
 * comes back. The response is returned unread, so its body remains for the caller.
 */
package com.zalvolia.gdmouse.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求地址和返回码
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "LoggingInterceptor";

    public LoggingInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.i(TAG, request.method() + " " + request.url());
        // An IOException from proceed propagates, so a failed call logs only the first line.
        Response response = chain.proceed(request);
        Log.i(TAG, response.code() + " " + request.url());
        return response;
    }
}

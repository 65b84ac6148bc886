/*
 * Reads the saved token from preferences on every request, so a token stored after login applies
 * to later calls without rebuilding the client. The header name is the same FileStreamUtil.TOKEN
 * key that is used for storage.
 */
package com.zalvolia.gdmouse.http.interceptor;

import android.content.Context;

import com.zalvolia.gdmouse.util.FileStreamUtil;
import com.zalvolia.gdmouse.util.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头带上登录时保存的用户 token
 */
public class TokenInterceptor implements Interceptor {

    private Context context;

    public TokenInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = SPUtils.getString(context, FileStreamUtil.TOKEN);
        // An empty stored token leaves the request without the token header.
        if (!token.equals("")) {
            request = request.newBuilder().header(FileStreamUtil.TOKEN, token).build();
        }
        return chain.proceed(request);
    }
}

/*
 * Builds the Retrofit service proxy for IRetrofitServer, with Gson conversion and an OkHttp client
 * carrying three interceptors. The builder is created once and kept statically, and each
 * getInstance call gives it a new client and creates a new proxy.
 */
package com.zalvolia.gdmouse.http;

import android.content.Context;

import com.zalvolia.gdmouse.http.interceptor.HeaderInterceptor;
import com.zalvolia.gdmouse.http.interceptor.LoggingInterceptor;
import com.zalvolia.gdmouse.http.interceptor.TokenInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    private static final int urlSwitch =1;
    private static IRetrofitServer retrofitServer;
    private static Retrofit.Builder builder;

    private RetrofitFactory() {

    }

    /**
     * A urlSwitch of 1 picks the HTTPS host and 0 picks the test host; a gdmouse.baseUrl system
     * property, when set, overrides either one.
     */
    public static String getBaseUrl(){
        String baseUrl = "";
        switch (urlSwitch){
            case 0:
                baseUrl = "http://api-test.example/";
                break;
            case 1:
                baseUrl = "https://api.example/";
                break;
        }
        return System.getProperty("gdmouse.baseUrl", baseUrl);
    }

    public static IRetrofitServer getInstance(Context context) {
        if (null == retrofitServer) {
            synchronized (RetrofitFactory.class) {
                if (null == retrofitServer) {
                    builder = new Retrofit.Builder()
                            .baseUrl(getBaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            ;
                }
            }
        }
        // Runs on every call, not just the first, so the returned proxy always uses a client built
        // from the latest context and replaces the shared field.
        builder.client(getClientInstance(context));
        retrofitServer = builder.build().create(IRetrofitServer.class);
        return retrofitServer;
    }


    private static OkHttpClient getClientInstance(Context context) {
        // Interceptors run in the order added: header, then logging, then token; connect, read and
        // write each time out after 10 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(context))
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new TokenInterceptor(context))
                .build();
        return okHttpClient;
    }
}

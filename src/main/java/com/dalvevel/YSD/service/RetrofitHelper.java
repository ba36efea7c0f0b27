/*
 * Builds one ApiService from Retrofit over an OkHttp client whose interceptor sets a cookie header
 * from App and a client-type header of "android" on every request, with Gson converting bodies.
 * getInstance is synchronized and returns the same instance until the base URL it resolves differs
 * from the one the instance was built with.
 */
package com.dalvevel.YSD.service;

import com.dalvevel.YSD.App;
import com.dalvevel.YSD.constant.Constant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例：每个请求带上 Cookie 和客户端类型
 */

public class RetrofitHelper {

    private static RetrofitHelper instance;
    private final String baseUrl;
    private final ApiService server;

    private RetrofitHelper(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The cookie is read per request, so a re-login takes effect at once.
                        Request request = chain.request().newBuilder()
                                .header(Constant.COOKIE, App.getCookie() == null ? "" : App.getCookie())
                                .header(Constant.CLIENT_TYPE, "android")
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        server = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * 服务器地址：系统属性 ysd.baseUrl（本地测试服务），否则线上地址；地址变了才重建
     */
    public static synchronized RetrofitHelper getInstance() {
        String baseUrl = System.getProperty("ysd.baseUrl", Constant.BASE_URL);
        // Example: setting ysd.baseUrl to a local address makes the next call build a new client;
        // callers still holding the old ApiService keep using the old address.
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new RetrofitHelper(baseUrl);
        }
        return instance;
    }

    public ApiService getServer() {
        return server;
    }
}

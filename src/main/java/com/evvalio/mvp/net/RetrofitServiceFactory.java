/*
 * Builds Retrofit service proxies that share one injected OkHttpClient and Gson instance and use
 * RxJava2 call adapters. Each createService call reads the interface's public BASE_URL field by
 * reflection and builds a new Retrofit around it.
 */
package com.evvalio.mvp.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Singleton
public class RetrofitServiceFactory {
    private Gson mGsonDateFormat;
    private OkHttpClient httpClient;

    @Inject
    public RetrofitServiceFactory(Gson gsonDateFormat, OkHttpClient httpClient) {
        this.mGsonDateFormat = gsonDateFormat;
        this.httpClient = httpClient;
    }


    /**
     * Nothing is cached, so calling this twice for the same interface builds two Retrofit
     * instances.
     */
    public <S> S createService(Class<S> clazz) {
        String baseUrl = "";
        // If BASE_URL is missing, not static or not a String, the exception is printed and baseUrl
        // stays empty.
        try {
            //通过反射获取baseUrl 字段
            baseUrl = (String) clazz.getField("BASE_URL").get(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With an empty URL, no base URL is set on the builder.
        Retrofit.Builder builder = TextUtils.isEmpty(baseUrl) ? new Retrofit.Builder() :
                new Retrofit.Builder().baseUrl(baseUrl);
        Retrofit retrofit = builder
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(mGsonDateFormat))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }
}

package com.ralvalor.servicebus.http;

import com.ralvalor.servicebus.http.api.UrlConverterApi;
import com.ralvalor.servicebus.utils.UrlConstant;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit工厂
 */
public class RetrofitFactory {
    private static final RetrofitFactory INSTANCE = new RetrofitFactory();

    private RetrofitFactory() {
    }

    public static RetrofitFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Built on the server address in force now, so an address set later is used by the next call.
     */
    public UrlConverterApi getUrlConverterApi() {
        return new Retrofit.Builder()
                .baseUrl(UrlConstant.getSearchResourceUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(UrlConverterApi.class);
    }
}

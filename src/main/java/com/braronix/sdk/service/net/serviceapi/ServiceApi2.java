package com.braronix.sdk.service.net.serviceapi;

import com.braronix.sdk.util.Constants;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend API (Service) over Retrofit: JSON bodies, RxJava 2 calls, at Constants.API_BASE_URL.
 */
public class ServiceApi2 {
    private static Service service;
    private static String baseUrl;

    /** Made again when the base URL has changed (the host comes from the settings at start-up). */
    public static synchronized Service getInstance() {
        String url = Constants.API_BASE_URL + "/";
        if (service == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Service.class);
            baseUrl = url;
        }
        return service;
    }
}

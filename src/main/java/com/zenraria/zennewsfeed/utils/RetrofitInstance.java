package com.zenraria.zennewsfeed.utils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the server named by the setting "newsfeed.server" (a system property, default
 * this machine's port 8080). Callbacks run on the main thread, where they touch views.
 */
public class RetrofitInstance {

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitClient() {
        String baseUrl = System.getProperty("newsfeed.server", "http://localhost:8080/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainThread::post)
                    .build();
        }
        return retrofit;
    }
}

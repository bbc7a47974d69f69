package com.raldaro.finquest.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client of the app. The base is the build's base.url setting when one is
 * given (the same value the build writes into R.string.base_url), else ApiServiceInterface.BASE_URL.
 * Callbacks run on the main thread, since every caller updates views and starts activities.
 */
public class RestClient {
    private static ApiServiceInterface client;

    public static ApiServiceInterface getClient() {
        if (client == null) {
            String baseUrl = System.getProperty("base.url", "");
            Handler mainHandler = new Handler(Looper.getMainLooper());
            client = new Retrofit.Builder()
                    .baseUrl(baseUrl.isEmpty() ? ApiServiceInterface.BASE_URL : baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(ApiServiceInterface.class);
        }
        return client;
    }
}

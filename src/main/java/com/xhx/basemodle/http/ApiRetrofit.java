package com.xhx.basemodle.http;

import android.util.Log;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The shared Retrofit client. Every request passes an absolute URL, so the base URL is only a
 * placeholder that Retrofit requires.
 */
public class ApiRetrofit {
    private static ApiRetrofit instance;
    private final ApiService apiService;

    private ApiRetrofit(final boolean log) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (log) {
            client.addInterceptor(chain -> {
                Log.d("ApiRetrofit", chain.request().url().toString());
                return chain.proceed(chain.request());
            });
        }
        apiService = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * @param log whether the instance, when this call creates it, logs each request's URL
     */
    public static synchronized ApiRetrofit getInstance(boolean log) {
        if (instance == null) {
            instance = new ApiRetrofit(log);
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}

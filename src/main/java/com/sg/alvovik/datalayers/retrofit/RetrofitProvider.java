/*
 * Builds and caches Retrofit instances that turn service interfaces such as ApiInterface into
 * working HTTP clients. Each getter creates its Retrofit on first use, with a base URL passed
 * through serverUrl, the shared OkHttpClient and a Gson converter, and then returns the cached
 * instance on later calls. The ad and general instances use the same base URL but are kept
 * separately; the consent instance uses its own URL.
 */
package com.sg.alvovik.datalayers.retrofit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    private static Retrofit retrofit;
    private static Retrofit adRetrofit;
    private static Retrofit retrofitConsent;
    private static OkHttpClient okHttpClient;
    private static HttpLoggingInterceptor loggingInterceptor;

    static {
        // The logger ignores every message it is given, so even though the level is BODY, nothing
        // is written anywhere.
        loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    public static <S> S createAdService(Class<S> serviceClass) {
        return getAdRetrofit().create(serviceClass);
    }

    /**
     * Unlike the two static factories, this one needs an instance of the provider, though it reads
     * the same static cache.
     */
    public <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

    public static <S> S createConsentService(Class<S> serviceClass) {
        return getRetrofitForConsent().create(serviceClass);
    }

    private static Retrofit getAdRetrofit() {
        if (adRetrofit != null) {
            return adRetrofit;
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        // The URL is resolved only when this instance is first built, so setting the property
        // later has no effect on a cached instance.
        builder.baseUrl(serverUrl("https://ads.example/"));
        builder.client(getHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());
        adRetrofit = builder.build();
        return adRetrofit;
    }

    private static Retrofit getRetrofit() {
        if (retrofit != null) {
            return retrofit;
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(serverUrl("https://ads.example/"));
        builder.client(getHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit;
    }

    private static Retrofit getRetrofitForConsent() {
        if (retrofitConsent != null) {
            return retrofitConsent;
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(serverUrl("https://consent.example:8081/"));
        builder.client(getHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofitConsent = builder.build();
        return retrofitConsent;
    }

    /**
     * The setting alvovik.server.url points every service at another server, such as the stand-in
     * on this machine; without it the given URL is used.
     */
    private static String serverUrl(String givenUrl) {
        return System.getProperty("alvovik.server.url", givenUrl);
    }

    /**
     * One client with 60-second connect and read timeouts is shared by all three Retrofit
     * instances.
     */
    private static OkHttpClient getHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.addInterceptor(loggingInterceptor);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }


}

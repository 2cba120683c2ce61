/*
 * Dagger builds a chain: the interceptor goes into the OkHttp client, the client and an RxJava 2
 * adapter factory go into Retrofit, and Retrofit creates RxApiService. All but the adapter factory
 * are @Singleton, so each is made once per component.
 */
package com.garvanex.xindb.di;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garvanex.xindb.network.ApiUrlInterceptor;
import com.garvanex.xindb.network.RxApiService;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds the one Retrofit service of the app. Every request goes through the ApiUrlInterceptor,
 * which moves it to the server that the splash screen sets.
 */
@dagger.Module
public class NetworkModule {

    /**
     * Retrofit requires a base URL at build time, even though the interceptor may later redirect
     * requests.
     */
    private String baseUrl;

    public NetworkModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Provides
    @Singleton
    ApiUrlInterceptor provideHostSelectionInterceptor() {
        // As a singleton, the instance in the client is the same one injected anywhere else.
        return new ApiUrlInterceptor();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(ApiUrlInterceptor apiUrlInterceptor) {
        return new OkHttpClient.Builder().addInterceptor(apiUrlInterceptor).build();
    }

    @Provides
    RxJava2CallAdapterFactory provideRxJava2CallAdapterFactory() {
        return RxJava2CallAdapterFactory.create();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient okHttpClient, RxJava2CallAdapterFactory rxJava2CallAdapterFactory) {
        // With FAIL_ON_UNKNOWN_PROPERTIES off, every response type tolerates extra keys, not only
        // classes marked ignoreUnknown.
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .build();
    }

    @Provides
    @Singleton
    RxApiService provideRxAPIService(Retrofit retrofit) {
        return retrofit.create(RxApiService.class);
    }
}

/*
 * Supplies one Retrofit instance for the app's API calls, built lazily with lenient Gson parsing
 * and 30-second connect, read and write timeouts. The base URL comes from the
 * "moneywallet.baseUrl" system property, with a built-in default.
 */
package com.norsaza.MoneyWalletPay;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * Static and shared by every ApiClient. The Gson and OkHttpClient of the first instance that
     * calls getRetrofit are the ones used. Those built by later instances are unused.
     */
    static Retrofit retrofit = null;
    Gson gson = new GsonBuilder().setLenient().create();

    final OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).build();

    public Retrofit getRetrofit() {
        if (null == retrofit) {
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("moneywallet.baseUrl", "https://www.service-host.example/native/")).addConverterFactory(GsonConverterFactory.create(gson)).client(httpClient).build();
        }
        return retrofit;
    }
}

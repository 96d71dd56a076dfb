package com.norsaza.MoneyWalletPay;

import a.w;

import c.m;

import com.google.a.f;
import com.google.a.g;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    static m retrofit = null;
    f gson = new g().a().b();

    final w httpClient = new w.a_2().a(30L, TimeUnit.SECONDS).c(30L, TimeUnit.SECONDS).b(30L, TimeUnit.SECONDS).a();

    public m getRetrofit() {
        if (null == retrofit) {
            retrofit = new m.a_2().a("https://www.service-host.example/native/").a(c.a.a.a_2.a(gson)).a(httpClient).a();
        }
        return retrofit;
    }
}

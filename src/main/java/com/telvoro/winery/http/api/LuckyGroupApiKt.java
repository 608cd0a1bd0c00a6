package com.telvoro.winery.http.api;

import com.telvoro.winery.http.model.RequestServer;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

public final class LuckyGroupApiKt {

    @NotNull
    public static final String bastUrl;

    @NotNull
    public static final String getBastUrl() {
        return RequestServer.getDomain();
    }

    static {
        String baseurl;
        baseurl = (StringsKt.contains((CharSequence)RequestServer.getDomain(), (CharSequence)"uat", false) ? "https://api-uat.example/" : "https://api.example/");
        bastUrl = baseurl;
    }
}

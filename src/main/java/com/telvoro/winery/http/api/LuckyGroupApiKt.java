/*
 * Supplies the host for the lucky group requests.
 */
package com.telvoro.winery.http.api;

import com.telvoro.winery.http.model.RequestServer;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

public final class LuckyGroupApiKt {

    @NotNull
    public static final String baseUrl;

    @NotNull
    public static final String getBaseUrl() {
        // Reads RequestServer's domain on every call rather than returning baseUrl.
        return RequestServer.getDomain();
    }

    static {
        // Fixed once at class load by a case-sensitive search for "uat" in the domain.
        baseUrl = StringsKt.contains(RequestServer.getDomain(), "uat", false) ? "https://api-uat.example/" : "https://api.example/";
    }
}

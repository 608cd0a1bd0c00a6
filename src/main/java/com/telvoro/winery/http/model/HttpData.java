package com.telvoro.winery.http.model;

import androidx.annotation.Nullable;

/**
 * 统一接口数据结构：{"code": 200, "message": "...", "data": ...}
 *
 * Java getters, so Kotlin callers may write both `getData()` and `data`.
 */
public class HttpData<T> {

    /** 返回码，200 为成功 */
    private int code;
    /** 提示语 */
    @Nullable
    private String message;
    /** 数据 */
    @Nullable
    private T data;

    public int getCode() {
        return code;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public T getData() {
        return data;
    }

    /**
     * 是否请求成功
     */
    public boolean isSuccess() {
        return code == 200;
    }
}

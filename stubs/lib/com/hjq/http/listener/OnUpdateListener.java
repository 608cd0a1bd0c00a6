// Stand-in for EasyHttp's OnUpdateListener (com.hjq.http, served only by JitPack): a listener that
// also hears the upload progress of a multipart body.
package com.hjq.http.listener;

public interface OnUpdateListener<T> extends OnHttpListener<T> {

    /** 上传字节改变（已上传 / 总字节数） */
    default void onByte(long totalByte, long updateByte) {}

    /** 上传进度改变（0 ~ 100） */
    void onProgress(int progress);
}

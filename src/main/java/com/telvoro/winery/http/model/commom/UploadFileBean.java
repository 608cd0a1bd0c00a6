/*
 * Upload reply holding the returned URLs. The getter returns that list itself, not a copy.
 */
package com.telvoro.winery.http.model.commom;

import java.util.List;

/**
 * 上传结果：每个文件的访问地址，顺序与上传时相同
 */
public final class UploadFileBean {

    public List<String> urls;

    public final List<String> getUrls() {
        return urls;
    }
}

/*
 * Uploads a list of files in one request. setFile holds the list as given, and it is sent as the
 * file field.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;
import java.util.List;

/**
 * 上传文件（头像、售后凭证、评价图片和视频），一次可传多个；回复 UploadFileBean 按顺序给出地址
 */
public final class UploadApi implements IRequestApi {

    public List<? extends File> file;

    public final UploadApi setFile(List<? extends File> file) {
        this.file = file;
        return this;
    }

    @Override
    public String getApi() {
        return "site_public/v1/upload";
    }
}

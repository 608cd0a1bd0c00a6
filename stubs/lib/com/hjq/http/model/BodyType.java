// Stand-in for EasyHttp's BodyType (com.hjq.http, served only by JitPack).
package com.hjq.http.model;

public enum BodyType {

    /** 表单提交（有文件时为 multipart） */
    FORM,

    /** JSON 提交 */
    JSON
}

/*
 * Request that submits a real name, ID number and ID type, all fixed in the constructor.
 * FaceVerifyBean.url holds the returned address of the face check page, which is opened in a
 * browser.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 实名认证：提交姓名与证件，回复人脸核验页的地址（在浏览器中打开）
 */
public final class FaceVerifyUrlApi implements IRequestApi {

    public final String real_name;
    public final String cert_no;
    public final int cert_type;

    public FaceVerifyUrlApi(String realName, String certNo, int certType) {
        this.real_name = realName;
        this.cert_no = certNo;
        this.cert_type = certType;
    }

    @Override
    public String getApi() {
        return "member/v1/face_verify/url";
    }

    public static final class FaceVerifyBean {

        public String url;

        public final String getUrl() {
            return url;
        }
    }
}

/*
 * Asks the server to send an SMS code to mobile, passing three captcha result values and param
 * along with it. The setters fill the public fields and return this for chaining. No body type is
 * declared, so the library's default encoding applies.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

public final class CaptchaSendCodeApi implements IRequestApi {

    public String geetest_challenge;
    public String param;
    public String mobile;
    public String geetest_seccode;
    public String geetest_validate;

    public final CaptchaSendCodeApi setChallenge(String geetest_challenge) {
        this.geetest_challenge = geetest_challenge;
        return this;
    }

    public final CaptchaSendCodeApi setParam(String param) {
        this.param = param;
        return this;
    }

    /**
     * setPhone writes the field named mobile, so mobile, not phone, is the name the value travels
     * under.
     */
    public final CaptchaSendCodeApi setPhone(String phone) {
        this.mobile = phone;
        return this;
    }

    public final CaptchaSendCodeApi setSeccode(String geetest_seccode) {
        this.geetest_seccode = geetest_seccode;
        return this;
    }

    public final CaptchaSendCodeApi setValidate(String geetest_validate) {
        this.geetest_validate = geetest_validate;
        return this;
    }

    @Override
    public String getApi() {
        return "captcha/v1/sms/send_code";
    }
}

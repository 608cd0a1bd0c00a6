/*
 * Builds the face-verify request. Callers chain the setters to fill five public string fields, and
 * the request goes to the path from getApi. getBodyType returns JSON, so these fields travel as a
 * JSON body rather than as form parameters.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class AppFaceVerifyApi implements IRequestApi, IRequestType {

    public String data;
    public String skey;
    public String x_device_id;
    public String card;
    public String real_name;

    /**
     * Each setter stores its argument and returns this so calls can be chained; a field whose
     * setter is never called stays null.
     */
    public final AppFaceVerifyApi setData(String text) {
        data = text;
        return this;
    }

    public final AppFaceVerifyApi setDeviceId(String text) {
        x_device_id = text;
        return this;
    }

    public final AppFaceVerifyApi setIdCard(String text) {
        card = text;
        return this;
    }

    public final AppFaceVerifyApi setName(String text) {
        real_name = text;
        return this;
    }

    public final AppFaceVerifyApi setSkey(String text) {
        skey = text;
        return this;
    }


    @Override
    public String getApi() {
        return "member/v1/face_verify/app_face_verify";
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}

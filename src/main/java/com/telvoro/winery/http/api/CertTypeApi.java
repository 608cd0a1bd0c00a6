/*
 * Parameterless request for the ID types accepted in real-name verification.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 实名认证可用的证件类型
 */
public final class CertTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "member/v1/cert_type";
    }

    /**
     * 证件类型；弹出列表以 toString() 显示名称
     */
    public static final class CertTypeBean {

        public Integer id;
        public String name;

        public final Integer getId() {
            return id;
        }

        public final String getName() {
            return name;
        }

        /**
         * Returning name lets a picker that renders items through toString show each type's label.
         * A null name gives null.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}

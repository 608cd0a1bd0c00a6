/*
 * Describes a request to the about path, which sends no parameters, and the shape of its reply,
 * Bean, whose five string fields are filled from the response and read through getters.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

public final class AboutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "site_public/v1/about";
    }


    /**
     * The fields are public and not final, so they can be filled directly; any field missing from
     * the reply stays null.
     */
    public static final class Bean {

        public String kf_email;
        public String kf_mobile;
        public String kf_qq;
        public String kf_time;
        public String kf_weibo;

        public final String getKf_email() {
            return kf_email;
        }

        public final String getKf_mobile() {
            return kf_mobile;
        }

        public final String getKf_qq() {
            return kf_qq;
        }

        public final String getKf_time() {
            return kf_time;
        }

        public final String getKf_weibo() {
            return kf_weibo;
        }
    }
}

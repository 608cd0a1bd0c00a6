/*
 * Version check request with no parameters. The reply's fields map onto the nested Bean by their
 * snake_case names, and each getter returns its field unchanged.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 检查 App 更新
 */
public final class UpdateApi implements IRequestApi {

    @Override
    public String getApi() {
        return "site_public/v1/version";
    }

    /**
     * Every field is a String, so flags such as has_up and force_up must be compared as text like
     * "1", not as numbers or booleans.
     */
    public static final class Bean {

        /** 最新版本号，如 "1.2.3" */
        public String new_ver;
        /** "1" = 有更新 */
        public String has_up;
        /** 更新说明 */
        public String up_info;
        /** "1" = 强制更新 */
        public String force_up;
        /** 更新提示 */
        public String tip_up;

        public final String getNew_ver() {
            return new_ver;
        }

        public final String getHas_up() {
            return has_up;
        }

        public final String getUp_info() {
            return up_info;
        }

        public final String getForce_up() {
            return force_up;
        }

        public final String getTip_up() {
            return tip_up;
        }
    }
}

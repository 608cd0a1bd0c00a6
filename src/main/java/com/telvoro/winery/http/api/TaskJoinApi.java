/*
 * Claims one task. Its id is fixed by the constructor and sent under the name id.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 领取任务
 */
public final class TaskJoinApi implements IRequestApi {

    public final String id;

    public TaskJoinApi(String id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/task/join";
    }
}

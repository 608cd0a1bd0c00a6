/*
 * A request with no parameters that names only the path of my task list.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的酿酒任务
 */
public final class TaskMyListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "ssg_api/v1/task/my_list";
    }
}

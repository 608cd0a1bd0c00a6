/*
 * A request with no parameters. The path alone selects the claimable task list.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 可领取的酿酒任务
 */
public final class TaskListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "ssg_api/v1/task/list";
    }
}

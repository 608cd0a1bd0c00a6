/*
 * Paged bounty task request. page and size are required constructor arguments and cannot change
 * afterwards.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 赏金任务
 */
public final class TaskRewardListApi implements IRequestApi {

    public final int page;
    public final int size;

    public TaskRewardListApi(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/task/reward_list";
    }
}

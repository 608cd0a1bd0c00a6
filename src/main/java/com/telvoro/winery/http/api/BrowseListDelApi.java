/*
 * Request that deletes browsing history records. setIds sets the record ids to remove and returns
 * this for chaining.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 删除足迹记录
 */
public final class BrowseListDelApi implements IRequestApi {

    public List<String> ids;

    public final BrowseListDelApi setIds(List<String> ids) {
        this.ids = ids;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/browse/delete";
    }
}

/*
 * Request that deletes favorite records. setIds sets the ids to remove and returns this so calls
 * can be chained.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 删除收藏记录
 */
public final class CollectionListDelApi implements IRequestApi {

    public List<String> ids;

    public final CollectionListDelApi setIds(List<String> ids) {
        this.ids = ids;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/collection/delete";
    }
}

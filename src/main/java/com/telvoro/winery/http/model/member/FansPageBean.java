/*
 * One page of the fan list with its counters. The counters are primitive ints, so any the reply
 * leaves out read as 0. A missing list reads as null, not as an empty list.
 */
package com.telvoro.winery.http.model.member;

import java.util.List;

/**
 * 我的粉丝：人数统计（直推页用 vip/active，团队页用 direct/indirect）与粉丝列表
 */
public final class FansPageBean {

    public int total_count;
    public int vip_count;
    public int active_count;
    public int direct_count;
    public int indirect_count;
    public List<FansBean> list;

    public final int getTotalCount() {
        return total_count;
    }

    public final int getVipCount() {
        return vip_count;
    }

    public final int getActiveCount() {
        return active_count;
    }

    public final int getDirectCount() {
        return direct_count;
    }

    public final int getIndirectCount() {
        return indirect_count;
    }

    public final List<FansBean> getList() {
        return list;
    }
}

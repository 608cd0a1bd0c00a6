/*
 * A request with no parameters, sent once a video has been watched. It carries nothing beyond its
 * path.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 看完视频，领取红包释放奖励（回复 reward_amount、reward_status）
 */
public final class RedPacketLockVideoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "ssg_api/v1/red_packet/lock_video";
    }
}

// Stand-in for EasyHttp's EasyConfig (com.hjq.http, served only by JitPack): the one setup every
// request uses (OkHttp client, server, handler, interceptor).
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    /** 取得已生效的配置，未初始化时抛出异常 */
    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig is not initialized: call EasyConfig.with(..).into() first");
        }
        return sConfig;
    }

    /**
     * This stub keeps only the client, server, handler and interceptor. EasyHttp's config also
     * holds global parameters, headers, a retry count and logging settings, and requests here
     * never get any of them.
     */
    private final OkHttpClient mClient;
    private IRequestServer mServer;
    private IRequestHandler mHandler;
    private IRequestInterceptor mInterceptor;

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public EasyConfig setInterceptor(IRequestInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    /** 让这份配置生效 */
    public void into() {
        if (mClient == null) {
            throw new IllegalArgumentException("The OkHttp client cannot be empty");
        }
        if (mServer == null) {
            throw new IllegalArgumentException("The request server cannot be empty");
        }
        if (mHandler == null) {
            throw new IllegalArgumentException("The request handler cannot be empty");
        }
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public IRequestInterceptor getInterceptor() {
        return mInterceptor;
    }
}

// Stand-in for the Baidu face SDK (facelive, a local AAR from the vendor): holds the app's capture
// settings for the next capture.
package com.baidu.idl.facelive.api;

import com.baidu.idl.facelive.api.entity.FaceLiveConfig;

public final class FaceLiveManager {

    private static final FaceLiveManager INSTANCE = new FaceLiveManager();

    private volatile FaceLiveConfig faceConfig = new FaceLiveConfig();

    private FaceLiveManager() {
    }

    public static FaceLiveManager getInstance() {
        return INSTANCE;
    }

    public void setFaceConfig(FaceLiveConfig config) {
        faceConfig = config == null ? new FaceLiveConfig() : config;
    }

    public FaceLiveConfig getFaceConfig() {
        return faceConfig;
    }
}

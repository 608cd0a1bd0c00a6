// Stand-in for FaceLiveManager of the Baidu face SDK (facelive, not served): holds the capture settings.
package com.baidu.idl.facelive.api;

import com.baidu.idl.facelive.api.entity.FaceLiveConfig;

public class FaceLiveManager {
    private static final FaceLiveManager INSTANCE = new FaceLiveManager();
    private FaceLiveConfig faceConfig = new FaceLiveConfig();

    public static FaceLiveManager getInstance() { return INSTANCE; }

    public void setFaceConfig(FaceLiveConfig config) { faceConfig = config; }

    public FaceLiveConfig getFaceConfig() { return faceConfig; }
}

// Stand-in for FaceInitCallback of the Baidu face SDK (face-api, not served).
package com.baidu.idl.face.api.manager;

public interface FaceInitCallback {
    void onCallback(int status, String msg);
}

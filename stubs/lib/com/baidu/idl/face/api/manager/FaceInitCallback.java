// Stand-in for the Baidu face SDK (face-api, a local AAR from the vendor): the result of init.
package com.baidu.idl.face.api.manager;

public interface FaceInitCallback {
    /** status 0: ready; otherwise msg tells why not. */
    void onCallback(int status, String msg);
}

// Stand-in for the Baidu face SDK (face-api, a local AAR from the vendor): the result of a face
// service (its own spelling), delivered off the UI thread.
package com.baidu.idl.face.api.manager;

import java.util.Map;

public interface FaceServiceCallbck {
    /** resultCode 0: done, resultMap holds the result; otherwise resultMap's "resultMsg" tells why not. */
    void onCallback(int resultCode, Map<String, Object> resultMap);
}

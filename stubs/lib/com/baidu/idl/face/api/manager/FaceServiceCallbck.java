// Stand-in for FaceServiceCallbck (sic) of the Baidu face SDK (face-api, not served).
package com.baidu.idl.face.api.manager;

import java.util.Map;

public interface FaceServiceCallbck {
    void onCallback(int resultCode, Map<String, Object> resultMap);
}

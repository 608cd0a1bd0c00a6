// Stand-in for FaceLivenessType of the Baidu face SDK (facelive, not served).
package com.baidu.idl.facelive.api.entity;

public enum FaceLivenessType {
    COLORLIVENESS, ACTIONLIVENESS, SILENTLIVENESS
}

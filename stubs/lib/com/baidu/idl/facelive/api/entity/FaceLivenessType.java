// Stand-in for the Baidu face SDK (facelive, a local AAR from the vendor): the kinds of liveness.
package com.baidu.idl.facelive.api.entity;

public enum FaceLivenessType {
    /** Colour lights (with or without actions). */
    COLORLIVENESS,
    /** Actions only. */
    ACTIONLIVENESS,
    /** Neither: one still look. */
    SILENTLIVENESS
}

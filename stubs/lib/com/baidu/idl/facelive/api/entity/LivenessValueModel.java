// Stand-in for the Baidu face SDK (facelive, a local AAR from the vendor): the liveness values of a
// capture: the actions to ask for, how many of them, the silent-liveness pass score.
package com.baidu.idl.facelive.api.entity;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class LivenessValueModel {
    public List<LivenessTypeEnum> actionList = new ArrayList<>();
    /** How many actions are drawn at random from actionList; 0 asks for all of them in order. */
    public int actionRandomNumber = 0;
    /** Pass score of the silent liveness, 0..1. */
    public float livenessScore = 0f;
}

package com.baidu.navisdk.api.setting.roadcondition.interfaces;

/**
 * Told when the road condition setting is switched.
 */
public interface RoadConditionListener {
    void onRoadConditionChanged(boolean isOn);
}

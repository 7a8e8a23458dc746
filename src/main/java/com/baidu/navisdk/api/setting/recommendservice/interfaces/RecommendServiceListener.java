package com.baidu.navisdk.api.setting.recommendservice.interfaces;

/**
 * Told when a recommendation setting is switched; implementers override the ones they follow.
 */
public interface RecommendServiceListener {
    default void onAccidentRecommendChanged(boolean isOn) {
    }

    default void onServiceAllRecommendChanged(boolean isOn) {
    }

    default void onAlongRecommendChanged(boolean isOn) {
    }

    default void onChargingRecommendChanged(boolean isOn) {
    }

    default void onDeskParkRecommendChanged(boolean isOn) {
    }

    default void onDestRecommendChanged(boolean isOn) {
    }
}

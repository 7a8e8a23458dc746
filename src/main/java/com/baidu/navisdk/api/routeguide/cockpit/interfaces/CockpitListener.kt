package com.baidu.navisdk.api.routeguide.cockpit.interfaces

import com.baidu.navisdk.model.datastruct.CameraInfo
import com.baidu.navisdk.model.datastruct.TrafficLightInfo

/** Hears the cameras and traffic lights ahead, for the cockpit display. */
interface CockpitListener {
    fun onCameraListUpdate(cameras: List<CameraInfo>) {}

    fun onTrafficLightListUpdate(lights: List<TrafficLightInfo>) {}
}

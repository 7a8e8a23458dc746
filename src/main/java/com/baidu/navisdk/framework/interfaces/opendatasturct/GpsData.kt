package com.baidu.navisdk.framework.interfaces.opendatasturct

/** One position fix as the guidance hands it to its listeners; speed in km/h. */
class GpsData(
    @JvmField var longitude: Double = 0.0,
    @JvmField var latitude: Double = 0.0,
    @JvmField var speed: Float = 0f
)

package com.baidu.navisdk.module.pronavi.model

/** The latest speed of the vehicle the guidance knows, in km/h. */
class SpeedInfoModel private constructor() {

    @Volatile
    var speed: Float = 0f
        private set

    fun updateSpeed(speed: Float) {
        this.speed = speed
    }

    companion object {
        private val instance = SpeedInfoModel()

        @JvmStatic
        fun getInstance(): SpeedInfoModel = instance
    }
}

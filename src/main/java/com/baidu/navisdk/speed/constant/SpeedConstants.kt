package com.baidu.navisdk.speed.constant

/**
 * Ids of the speed service's api requests.
 */
object SpeedConstants {

    enum class ParamKey(private val id: Int) {
        /** The current speed sent by the location service. */
        SPEED_SPAN(1);

        fun getId(): Int = id
    }

    object SpeedEvents {
        object ids {
            /** The request id that carries a new current speed to the speed service. */
            val updateSpeedId: Int = ParamKey.SPEED_SPAN.getId()
        }
    }
}

package com.baidu.navisdk.model.datastruct

/** A traffic light ahead: its position (GCJ-02) and the state of each of its directions. */
data class TrafficLightInfo(
    val longitude: Double,
    val latitude: Double,
    val details: List<TrafficLightDetail>
) {
    /** One direction of the light: colour, countdown and blinking. */
    data class TrafficLightDetail(
        val mainFlow: Boolean,
        val direction: Int,
        val color: Int,
        val countdownTime: Int,
        val blinkPeriod: Long,
        val blinkShowCountDown: Boolean,
        val blinkText: String
    )
}

package com.baidu.navisdk.pronavi.logic.service.recommend.accident.data

/** The accident ahead as it is announced: where it is, how far, and the voice text to speak (null none). */
class AccidentPanelState {
    var distanceText: String? = null
    var distanceNumber: String? = null
    var distanceUnit: String? = null
    var accidentId = 0L
    var totalDistance = 0
    var passedDistance = 0
    var typeName: String? = null
    var icon: String? = null
    var voiceContent: String? = null

    override fun toString(): String =
        "AccidentPanelState(accidentId=$accidentId, distance=$distanceText, voice=$voiceContent)"
}

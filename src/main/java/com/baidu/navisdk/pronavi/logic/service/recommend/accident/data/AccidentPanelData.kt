package com.baidu.navisdk.pronavi.logic.service.recommend.accident.data

import com.baidu.navisdk.api.recommendservice.accident.data.BackgroundColor

/**
 * What the accident panel shows of the accident ahead: the distance to it (number, unit, suffix),
 * its panel's title and looping tag, its button (text, colours, icon) and the panel's colours.
 * A colour of 0 is not set. The panel reads some fields under its own names (meters, unit, detail…).
 */
class AccidentPanelData {
    var distanceText: String? = null
    var distanceNumber: String? = null
    var distanceSuffix: String? = null
    var distanceUnit: String? = null
    /** The accident's distance along the route and the car's, in metres. */
    var totalDistance = 0
    var carAddDist = 0
    var accidentId = 0L
    var typeName: String? = null
    var title: String? = null
    var subtitle: String? = null
    var distType = 0
    var imageUrl: String? = null
    var icon: String? = null
    var btnTitle: String? = null
    var titleTextColor = 0
    var metersTextColor = 0
    var unitTextColor = 0
    var loopTextColor = 0
    var detailTextColor = 0
    var detailBgColor = 0
    var inBgColor: BackgroundColor? = null
    var outBgColor: BackgroundColor? = null

    val meters: String?
        get() = distanceNumber
    val unit: String?
        get() = distanceUnit
    val iconUrl: String?
        get() = imageUrl
    val detail: String?
        get() = btnTitle
    val loopText: String?
        get() = subtitle
    val dataId: String
        get() = accidentId.toString()
    val accidentAddist: Int
        get() = totalDistance
    val carAddist: Int
        get() = carAddDist

    override fun toString(): String =
        "AccidentPanelData(accidentId=$accidentId, title=$title, subtitle=$subtitle, distance=$distanceText, total=$totalDistance, car=$carAddDist)"
}

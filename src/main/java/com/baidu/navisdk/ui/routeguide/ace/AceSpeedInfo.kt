package com.baidu.navisdk.ui.routeguide.ace

/** The speed band (km/h) that rides the green wave, as the guidance reports it. */
data class AceSpeedInfo(val lowerBound: Int, val upperBound: Int)

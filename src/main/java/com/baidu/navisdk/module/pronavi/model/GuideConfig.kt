package com.baidu.navisdk.module.pronavi.model

/**
 * The parameters a guidance page starts with, handed to its logic and UI contexts.
 */
class GuideConfig {

    /** The guide mode; 1 is the normal mode. */
    var guideMode: Int = 1

    /** The vehicle type; 1 is a car. */
    var vehicleType: Int = 1

    var isNewEnergy: Boolean = false

    var isValid: Boolean = false

    var isGuideActive: Boolean = false

    var isNavigationSuspended: Boolean = false

    companion object {
        /** Whether a guidance session has begun. */
        @JvmStatic
        var isNaviBegin: Boolean = false
    }
}

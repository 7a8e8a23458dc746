/*
 * Keeps the visibility of six panel controls and four padding values, and converts them to and
 * from a bitmask and a pipe-separated string. init decodes both inputs, and toViewFlag and
 * getPaddingString encode the current state back, so values round-trip. Before init, every control
 * is visible and all padding is 0.
 */
package com.baidu.navisdk.trafficlightcruise.data

open class PanelLayoutConfig {
    companion object {
        /**
         * Each flag owns its own bit, so the flags combine with or and never overlap.
         */
        private const val FLAG_BACK = 0x0001
        private const val FLAG_SPEED = 0x0002
        private const val FLAG_VOICE = 0x0004
        private const val FLAG_LANE_LINE = 0x0008
        private const val FLAG_SCALE = 0x0010
        private const val FLAG_LOCATION = 0x0020
    }

    var isBackVisible = true
    var isSpeedVisible = true
    var isVoiceVisible = true
    var isLaneLineVisible = true
    var isScaleVisible = true
    var isLocationVisible = true

    var leftPadding = 0
    var topPadding = 0
    var rightPadding = 0
    var bottomPadding = 0


    fun getPaddingString() = "$leftPadding|$topPadding|$rightPadding|$bottomPadding"


    fun init(smallView: Int, paddingString: String) {
        // Every flag is overwritten, and bits above 0x0020 are ignored; for example, 0x0003 leaves
        // only back and speed visible.
        isBackVisible = (smallView and FLAG_BACK) != 0
        isSpeedVisible = (smallView and FLAG_SPEED) != 0
        isVoiceVisible = (smallView and FLAG_VOICE) != 0
        isLaneLineVisible = (smallView and FLAG_LANE_LINE) != 0
        isScaleVisible = (smallView and FLAG_SCALE) != 0
        isLocationVisible = (smallView and FLAG_LOCATION) != 0
        parsePaddingValue(paddingString)
    }

    // Expects "left|top|right|bottom"; missing or non-numeric parts become 0
    fun parsePaddingValue(paddingString: String) {
        // Entries with surrounding spaces also fail toIntOrNull and become 0, and entries after
        // the fourth are dropped; "5|10" gives 5, 10, 0, 0.
        val paddingArray = paddingString.split("|").map {
            it.toIntOrNull() ?: 0
        }
        leftPadding = paddingArray.getOrElse(0) { 0 }
        topPadding = paddingArray.getOrElse(1) { 0 }
        rightPadding = paddingArray.getOrElse(2) { 0 }
        bottomPadding = paddingArray.getOrElse(3) { 0 }
    }

    fun toViewFlag(): Int {
        // With every control visible, the result is 0x003F.
        return (if (isBackVisible) FLAG_BACK else 0) or
                (if (isSpeedVisible) FLAG_SPEED else 0) or
                (if (isVoiceVisible) FLAG_VOICE else 0) or
                (if (isLaneLineVisible) FLAG_LANE_LINE else 0) or
                (if (isScaleVisible) FLAG_SCALE else 0) or
                (if (isLocationVisible) FLAG_LOCATION else 0)
    }
}

package com.baidu.navisdk.api.routeguide.guidance.data

class FuzzyGuideData {
    var vdrFuzzyNextRoadName: String = ""
    var fuzzyNextRoadName: String = ""
    var turnIconId: Int = -1

    /** The VDR fuzzy text, that is [vdrFuzzyNextRoadName]. */
    var text: String
        get() = vdrFuzzyNextRoadName
        set(value) { vdrFuzzyNextRoadName = value }

    /** The distance text of the fuzzy panel; "" while the engine gives none. */
    var distanceText: String = ""

    /** Same as [distanceText]. */
    val distance: String get() = distanceText

    /** Same as [fuzzyNextRoadName]. */
    var nextRoadName: String
        get() = fuzzyNextRoadName
        set(value) { fuzzyNextRoadName = value }

    /** Same as [vdrFuzzyNextRoadName]. */
    val vdrNextRoadName: String get() = vdrFuzzyNextRoadName

    /** Same as [turnIconId]. */
    val turnIconResId: Int get() = turnIconId

    /**
     * turnIconId is not reset here, so it keeps its last value across resets.
     */
    fun reset() {
        vdrFuzzyNextRoadName = ""
        fuzzyNextRoadName = ""
        distanceText = ""
    }

    override fun toString(): String {
        return "RGFuzzyData(vdrFuzzyNextRoadName='$vdrFuzzyNextRoadName', fuzzyNextRoadName='$fuzzyNextRoadName', turnIconId=$turnIconId)"
    }
}

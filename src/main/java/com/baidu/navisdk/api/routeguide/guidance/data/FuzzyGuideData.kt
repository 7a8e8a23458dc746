package com.baidu.navisdk.api.routeguide.guidance.data

class FuzzyGuideData {
    var vdrFuzzyNextRoadName: String = ""
    var fuzzyNextRoadName: String = ""
    var turnIconId: Int = -1

    /** The VDR fuzzy text, that is [vdrFuzzyNextRoadName]. */
    var text: String
        get() = vdrFuzzyNextRoadName
        set(value) { vdrFuzzyNextRoadName = value }

    /**
     * turnIconId is not reset here, so it keeps its last value across resets.
     */
    fun reset() {
        vdrFuzzyNextRoadName = ""
        fuzzyNextRoadName = ""
    }

    override fun toString(): String {
        return "RGFuzzyData(vdrFuzzyNextRoadName='$vdrFuzzyNextRoadName', fuzzyNextRoadName='$fuzzyNextRoadName', turnIconId=$turnIconId)"
    }
}

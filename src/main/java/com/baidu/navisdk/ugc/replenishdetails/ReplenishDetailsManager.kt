package com.baidu.navisdk.ugc.replenishdetails

import com.baidu.navisdk.ugc.UgcSwitch
import org.json.JSONObject

/**
 * The follow-up of a road event report: when the server answers an inquiring report with the
 * event's id, the report can be completed with details (a photo from the dynamic bucket, or the
 * supply-detail page) on the page type it came from. While a photo is being added the manager is
 * replenishing; dismissing drops the follow-up.
 */
class ReplenishDetailsManager private constructor() {

    @Volatile
    private var replenishing = false

    @Volatile
    private var supplyDetail: TalosSupplyDetailParams? = null

    @Volatile
    private var pageType = 0

    fun setReplenishing(replenishing: Boolean) {
        this.replenishing = replenishing
    }

    /** Takes the server's answer to a report from [reportSource] on [pageType]; an answer with an event id opens a follow-up. */
    fun handleReportSuccess(reportSource: Int, data: JSONObject?, reportContent: String, pageType: Int) {
        val result = data?.optJSONObject("data") ?: data
        val eventId = result?.optString("event_id").orEmpty()
        this.pageType = pageType
        supplyDetail = if (eventId.isEmpty()) null else TalosSupplyDetailParams(result?.optInt("id", reportSource) ?: reportSource, eventId, reportContent)
    }

    /** True when a follow-up of [pageType] waits for its photo from the dynamic bucket. */
    fun isDynamicBucket(pageType: Int): Boolean = supplyDetail != null && this.pageType == pageType && !replenishing

    /** True when the report of [pageType] waits for the user to verify the event. */
    fun isEventVerify(pageType: Int): Boolean = replenishing && this.pageType == pageType

    fun isReportEnabled(pageType: Int): Boolean = UgcSwitch.isUgcEnabled()

    fun isSupplyDetail(): Boolean = supplyDetail != null

    fun getTalosSupplyDetailParams(): TalosSupplyDetailParams? = supplyDetail

    fun getReportPageType(): Int = pageType

    fun dismiss() {
        supplyDetail = null
        replenishing = false
    }

    companion object {
        private val instance = ReplenishDetailsManager()

        @JvmStatic
        fun getInstance(): ReplenishDetailsManager = instance
    }
}

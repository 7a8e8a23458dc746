/*
 * Parses an event's real-time info JSON into a detail URL, a detail title, a title and day and
 * night icon strings, and reports whether enough of them are present for display.
 */
package com.baidu.navisdk.ugc.eventdetails.model

import android.text.TextUtils
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONObject

class EventRealTimeInfoData {
    private val logTag = "UgcModule_EventDetails"
    private val detailUrlKey = "detail_url"
    private val detailTitleKey = "detail_title"
    private val iconsKey = "icons"
    private val titleKey = "title"
    private val dayKey = "day"
    private val nightKey = "night"
    var detailUrl: String? = null
        private set
    var detailTitle: String? = null
        private set
    var dayGift: String? = null
        private set
    /**
     * Has no public getter and is read only by toString.
     */
    private var nightGift: String? = null
    var title: String? = null
        private set

    /**
     * Writes into the passed instance rather than this one. Keys missing from the JSON leave the
     * existing values unchanged, so a reused instance keeps its earlier values, and null input
     * only logs before returning.
     */
    fun parseRealTimeInfo(realTimeInfo: JSONObject?, eventRealTimeInfoData: EventRealTimeInfoData) {
        try {
            if (realTimeInfo == null) {
                if (LogModule.UGC.isEnabled()) {
                    LogModule.UGC.log(logTag, "realtimeInfo is null ")
                }
                return
            }
            if (LogModule.UGC.isEnabled()) {
                LogModule.UGC.log(logTag, "parseRealTimesInfoData realtimeInfo: $realTimeInfo")
            }
            if (realTimeInfo.has(detailUrlKey)) {
                eventRealTimeInfoData.detailUrl = realTimeInfo.getString(detailUrlKey)
            }
            if (realTimeInfo.has(detailTitleKey)) {
                eventRealTimeInfoData.detailTitle = realTimeInfo.getString(detailTitleKey)
            }
            if (realTimeInfo.has(titleKey)) {
                eventRealTimeInfoData.title = realTimeInfo.getString(titleKey)
            }
            if (realTimeInfo.has(iconsKey)) {
                // If icons is not an object, optJSONObject yields null and both gifts become null.
                // A missing day or night key instead gives an empty string.
                val iconsObject = realTimeInfo.optJSONObject(iconsKey)
                eventRealTimeInfoData.dayGift = iconsObject?.optString(dayKey)
                eventRealTimeInfoData.nightGift = iconsObject?.optString(nightKey)
            }
            if (LogModule.UGC.isEnabled()) {
                LogModule.UGC.log(logTag, "parseRealTimesInfoData $eventRealTimeInfoData")
            }
        } catch (e: Exception) {
            if (LogModule.UGC.isEnabled()) {
                LogModule.UGC.log(logTag, "parseRealTimesInfoData " + e.message)
            }
        }
    }

    /**
     * nightGift is not checked. For example, a title, detail title and detail URL together with
     * icons {"day":"a"} count as complete even with no night icon.
     */
    val isComplete: Boolean
        get() = !TextUtils.isEmpty(title) && !TextUtils.isEmpty(detailTitle)
                && !TextUtils.isEmpty(dayGift) && !TextUtils.isEmpty(detailUrl)

    override fun toString(): String {
        return "EventRealTimeInfoData{" +
                "detailUrl=" + detailUrl +
                ", detailTitle=" + detailTitle +
                ", dayGift=" + dayGift +
                ", nightGift=" + nightGift +
                ", title=" + title +
                '}'
    }
}

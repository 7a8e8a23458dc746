/*
 * Parses the arrival-tip JSON sent by the engine into a ServiceAreaTip and builds its cost text.
 * Null, empty or malformed JSON returns null, and each missing field gets a default from the opt
 * getters. Cost text and a span are set only when the estimated cost is above zero, and arrive
 * type 2 shows the cost struck through after "免费".
 */
package com.baidu.navisdk.impl.recommendservice.serviceArea.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import com.baidu.navisdk.api.common.data.servicearea.ServiceAreaTip
import org.json.JSONObject

/**
 *  解析引擎回调的到达tip数据
 */
object TipParser {
    // 广播文案key
    const val BROADCAST_CONTENT = "broadcast_content"
    const val NOTIFICATION_CONTENT = "notify_content"
    const val NAME = "name"
    const val ID = "id"
    const val LINK_ID = "link_id"
    const val LINK_IDX = "link_idx"
    const val TOLL_TYPE = "toll_type"
    const val ARRIVE_TYPE = "arrive_type"
    const val ESTIMATE_COST_CONTENT = "estimate_cost_content"
    const val ETA = "eta"
    const val ADD_DIST = "add_dist"

    fun parseTip(json: String?): ServiceAreaTip? {
        if (json.isNullOrEmpty()) {
            return null
        }
        val result = ServiceAreaTip()
        var jsonObject: JSONObject
        // The arrive type that switches the cost to the struck-through free display.
        var arrivalToH5FastType = 2
        try {
            jsonObject = JSONObject(json)
        } catch (exception: java.lang.Exception) {
            return null;
        }
        result.setAddDist(jsonObject.optInt(ADD_DIST))
        result.setArriveType(jsonObject.optInt(ARRIVE_TYPE))
        val content_broadcast = jsonObject.optString(BROADCAST_CONTENT, "")
        result.setBroadcastContent(content_broadcast)
        // A missing or non-numeric cost becomes -1.0, which falls into the no-cost branch below.
        val fee_str = jsonObject.optString(ESTIMATE_COST_CONTENT, "-1.0")
        try {
            result.setEstimateCost(fee_str.toDouble())
        } catch (exception: Exception) {
            result.setEstimateCost(-1.0)
        }
        result.setEta(jsonObject.optLong(ETA))
        val id = jsonObject.optString(ID, "")
        result.setId(id)
        val link_idx: Int = jsonObject.optInt(LINK_IDX)
        result.setLinkIdx(link_idx)
        // optDouble returns NaN when link_id is missing.
        val link_id: Double = jsonObject.optDouble(LINK_ID)
        result.setLinkId(link_id)
        val name = jsonObject.optString(NAME, "")
        result.setName(name)
        val content_notify = jsonObject.optString(NOTIFICATION_CONTENT, "")
        result.setNotifyContent(content_notify)
        val toll_type: Int = jsonObject.optInt(TOLL_TYPE)
        result.setTollType(toll_type)
        if (result.getEstimateCost() > 0) {
            // Whole amounts lose their decimal part, so 35.0 gives "35" while 35.5 gives "35.5".
            if (result.getEstimateCost() - result.getEstimateCost().toLong() == 0.0) {
                result.setCostText(result.getEstimateCost().toLong().toString())
            } else {
                result.setCostText(result.getEstimateCost().toString())
            }
            if (arrivalToH5FastType == result.getArriveType()) {
                // For a cost of 35 the text is "免费¥35", and the strikethrough covers index 2 to 5,
                // which is "¥35".
                val textContent = "免费" + '¥' + result.getCostText()
                result.setCostSpan(SpannableString(textContent))
                // 设置删除线样式
                val indexOfLineIndex = textContent.indexOf('¥')
                val contentLength = textContent.length
                result.getCostSpan()?.setSpan(
                    StrikethroughSpan(),
                    indexOfLineIndex,
                    contentLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                ) //SPAN_EXCLUSIVE_EXCLUSIVE 前后都不包括。
            } else {
                // For example, a cost of 35 gives "35元" with no styling.
                val textContent = result.getCostText().toString() + '元'
                result.setCostSpan(SpannableString(textContent)) //总共花费金额数,单位元
            }
        } else {
            // A zero, negative or missing cost clears both the span and the text.
            result.setCostSpan(null)
            result.setCostText("")
        }
        return result
    }

}

/*
 * Builds an AccidentBean from an event Bundle and a JSON string. parseAccidentBean, the one public
 * entry point, copies the ids, distance, type and severity from the bundle, then hands the JSON to
 * parseEventBean, which fills the strong panel, panel and broadcast parts from their own
 * sub-objects with one parser each. Colours fall back to black, and gradient backgrounds go
 * through BackgroundColor and are kept only when at least one colour parsed. Failures are caught
 * and logged, so callers get a partly filled bean rather than an exception.
 */
package com.baidu.navisdk.api.recommendservice.accident.utils

import android.graphics.Color
import android.os.Bundle
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentBean
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentBroadcastBean
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentPanelBean
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentStrongPanelBean
import com.baidu.navisdk.api.recommendservice.accident.data.BackgroundColor
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONObject

class AccidentParser {
    companion object {
        private const val TAG = "ParseUtils"
    }

    /**
     * Any text that Color.parseColor rejects yields Color.BLACK, so one bad colour never aborts
     * the panel being built; the failure is only logged.
     */
    private fun parseColor(color: String): Int {
        return try {
            Color.parseColor(color)
        } catch (e: Throwable) {
            e.printStackTrace();
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "AlongStyle parse ${color} exception:${e}")
            }
            Color.BLACK
        }
    }

    /**
     * 解析事故广播信息
     */
    private fun parseBroadcastBean(jsonObj: JSONObject): AccidentBroadcastBean? {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "parseAccidentBroadCastBean jsonObj: $jsonObj")
        }
        var accidentBroadcastBean: AccidentBroadcastBean? = null
        try {
            accidentBroadcastBean = AccidentBroadcastBean()
            val contentBeg = jsonObj.optString("content_beg")
            val contentEnd = jsonObj.optString("content_end")
            accidentBroadcastBean.broadcastDist = jsonObj.optInt("broadcast_dist")
            accidentBroadcastBean.contentBeg = contentBeg
            accidentBroadcastBean.contentEnd = contentEnd
        } catch (e: Exception) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "parseAccidentBroadCastBean e: ${e.message}")
            }
        }
        return accidentBroadcastBean
    }

    /**
     * 解析事故信息
     */
    private fun parseEventBean(jsonString:String?, bean:AccidentBean?) {
        // Null or empty text leaves bean untouched, so it keeps only the fields taken from the
        // bundle.
        if(jsonString.isNullOrEmpty()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "parseAccidentEventBean jsonString is null")
            }
            return
        }
        try {
            // Malformed JSON throws here and is caught below, so none of the three parts gets set.
            val jsonObj = JSONObject(jsonString)
                // A key that is present but does not hold an object makes optJSONObject return
                // null, so the matching field keeps its previous value; the same holds for the two
                // keys below.
                if (jsonObj.has("event_remind_strong_panel")) {
                    val eventRemindStrongPanel = jsonObj.optJSONObject("event_remind_strong_panel")
                    eventRemindStrongPanel?.apply {
                        // With a null bean the sub-object is still parsed, but the result is
                        // dropped.
                        bean?.strongPanel = parseStrongPanelBean(eventRemindStrongPanel)
                    }
                }
                if (jsonObj.has("event_remind_panel")) {
                    val eventRemindPanel = jsonObj.optJSONObject("event_remind_panel")
                    eventRemindPanel?.apply {
                        bean?.panel = parsePanelBean(eventRemindPanel)
                    }
                }
                if (jsonObj.has("event_remind_broad_cast")) {
                    val eventRemindBroadCast = jsonObj.optJSONObject("event_remind_broad_cast")
                    eventRemindBroadCast?.apply {
                        bean?.broadcast = parseBroadcastBean(eventRemindBroadCast)
                    }
                }
            } catch (e: Exception) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(TAG, "parseAccidentEventBean e: ${e.message}")
                }
            }
    }

    /**
     * 解析弹框提醒信息
     */
    private fun parsePanelBean(jsonObj: JSONObject?): AccidentPanelBean? {
        if(jsonObj == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "parseAccidentPanelBean jsonObj is null")
            }
            return null
        }

        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "parseAccidentBroadCastBean jsonObj: $jsonObj")
        }
        var accidentPanelBean: AccidentPanelBean? = null
        try {
            accidentPanelBean = AccidentPanelBean()
            val title = jsonObj.optString("title")
            val loopTag = jsonObj.optString("loop_tag")
            accidentPanelBean.title = title
            accidentPanelBean.loopTag = loopTag
            // Each colour goes through parseColor, so an invalid value becomes black instead of
            // failing the whole panel.
            accidentPanelBean.titleColor = parseColor(jsonObj.optString("title_color"))
            accidentPanelBean.distDigitColor = parseColor(jsonObj.optString("dist_digit_color"))
            accidentPanelBean.distUnitColor = parseColor(jsonObj.optString("dist_unit_color"))
            accidentPanelBean.loopTagColor = parseColor(jsonObj.optString("loop_tag_color"))
            accidentPanelBean.btnTitle = jsonObj.optString("btn_title")
            accidentPanelBean.btnTitleColor = parseColor(jsonObj.optString("btn_title_color"))
            accidentPanelBean.btnBgColor = parseColor(jsonObj.optString("btn_bg_color"))
            accidentPanelBean.btnUrl = jsonObj.optString("btn_url")
            // A missing or non-numeric panel_dist becomes 0.
            accidentPanelBean.panelDist = jsonObj.optInt("panel_dist")
            val carIconUrl = jsonObj.optString("car_icon_url")
            accidentPanelBean.carIconUrl = carIconUrl
            accidentPanelBean.styleId = jsonObj.optString("style_id")
            accidentPanelBean.carIconUrl = carIconUrl
            // inBgColor is touched only when in_bg_color is an object: it gets the parsed gradient
            // if at least one colour was read, and is otherwise set to null, so a list of only
            // invalid colours counts as no background.
            val inBgColor = jsonObj.optJSONObject("in_bg_color")
            inBgColor?.let {
                val modelInfo = BackgroundColor()
                // A throw inside parseJson is caught here so the rest of the panel survives;
                // colours added before the throw still count for hasColors.
                try {
                    modelInfo.parseJson(inBgColor)
                } catch (e: Throwable) {
                    e.printStackTrace();
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.printException("GradientColor", e)
                    }
                }
                accidentPanelBean.inBgColor = if(modelInfo.hasColors()) modelInfo else null
            }
            val outBgColor = jsonObj.optJSONObject("out_bg_color")
            outBgColor?.let {
                val modelInfo = BackgroundColor()
                try {
                    modelInfo.parseJson(outBgColor)
                } catch (e: Throwable) {
                    e.printStackTrace();
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.printException("GradientColor", e)
                    }
                }
                // Same rule as inBgColor: the gradient is kept only if hasColors is true.
                accidentPanelBean.outBgColor = if (modelInfo.hasColors()) modelInfo else null
            }
        } catch (e: Exception) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "parseAccidentPanelBean e: ${e.message}")
            }
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "parseAccidentBroadCastBean accidentPanelBean: ${accidentPanelBean}")
        }
        return accidentPanelBean
    }

    /**
     * 解析强提醒
     */
    private fun parseStrongPanelBean(jsonObj: JSONObject?): AccidentStrongPanelBean? {
        if(jsonObj == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "parseAccidentStrongPanelBean jsonObj is null")
            }
            return null
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "parseAccidentStrongPanelBean jsonObj: $jsonObj")
        }
        var accidentStrongPanelBean: AccidentStrongPanelBean? = null
        try {
            accidentStrongPanelBean = AccidentStrongPanelBean()
            val strongRemindPicUrl = jsonObj.optString("strong_remind_pic_url")
            val strongRemindContentBeg = jsonObj.optString("strong_remind_content_beg")
            val strongRemindContentEnd = jsonObj.optString("strong_remind_content_end")
            // strong_remind_dist and strong_remind_disp_dur default to 0 when missing or not
            // numeric.
            val strongRemindDist = jsonObj.optInt("strong_remind_dist")
            val strongRemindDispDur = jsonObj.optInt("strong_remind_disp_dur")
            accidentStrongPanelBean.strongRemindDist = strongRemindDist
            accidentStrongPanelBean.strongRemindDispDur = strongRemindDispDur
            accidentStrongPanelBean.strongRemindPicUrl = strongRemindPicUrl
            accidentStrongPanelBean.strongRemindContentBeg = strongRemindContentBeg
            accidentStrongPanelBean.strongRemindContentEnd = strongRemindContentEnd
        } catch (e: Exception) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "parseAccidentStrongPanelBean e: ${e.message}")
            }
        }
        // The result is null only if the constructor throws; otherwise the bean is returned even
        // if a later step failed.
        return accidentStrongPanelBean
    }

    fun parseAccidentBean(event: Bundle, jsonObj: String, ): AccidentBean? {
        // An empty string returns null before the bundle is read, so no bean is built without
        // event JSON.
        if (jsonObj.isEmpty()) {
            if(LogModule.PRO_NAV.isEnabled()){
                LogModule.PRO_NAV.e(TAG, "parseAccidentBean: jsonObj start")
            }
            return null
        }
        val accidentBean = AccidentBean()
        // Each key missing from the event bundle reads as 0.
        accidentBean.nId = event.getLong("nID", 0L)
        accidentBean.groupId = event.getLong("groupID", 0L)
        accidentBean.unAddDist =event.getInt("unAddDist", 0)
        accidentBean.unType = event.getInt("unType", 0)
        accidentBean.enSeverity = event.getInt("enSeverity", 0)
        if(jsonObj.isNotEmpty()){
            if(LogModule.PRO_NAV.isEnabled()){
                LogModule.PRO_NAV.e(TAG, "parseAccidentBean: parseAccidentEventBean start")
            }
            // The bean is returned with whatever parseEventBean managed to fill, so a non-empty
            // but malformed string still gives a bean that carries only the bundle fields.
            parseEventBean(jsonObj, accidentBean)
        }
        return accidentBean
    }
}

package com.baidu.navisdk.model.asr

import com.baidu.navisdk.asr.i.AsrCallback
import org.json.JSONObject

/**
 * 一次语音识别的结果，随指令（ApiRequest 的 "asr_c_result_key"）传给执行动作: the instruction
 * recognized, the text to speak, an engine command, the key of an asynchronous answer, the
 * assistant's callback and the recommendations it offers next.
 */
class AsrResult {
    var instruction: String? = null
    var ttsText: String? = null
    var engineCommand: String? = null
    var uniKey: String = ""
    /** Handed in by the assistant with the result; a JSON result has none to tell. */
    var callback: AsrCallback = NO_CALLBACK
    var recommendations: List<AsrRecommendation>? = null

    /** The text the user said, and the answer spoken back (the same as [ttsText]). */
    var parsedText: String? = null
    val ttsTips: String?
        get() = ttsText

    /** The times, roads and road preference the user named. */
    var arrivalTime: String? = null
    var startTime: String? = null
    var preferRoad: String? = null
    var goRoads: List<String?>? = null

    /** The recognizer's extra data (its "tiny_info" names the dialogue). */
    var extraInfo: JSONObject? = null

    /** An api command to run on the page (target, what, params...). */
    var apiParams: JSONObject? = null

    companion object {
        private val NO_CALLBACK = object : AsrCallback {
            override fun onActionSync(delay: Long) {}

            override fun onActionCancel(delay: Long) {}
        }

        /**
         * The result in the assistant's JSON ("instruction", "ttsText", "engineCommand", "uniKey",
         * "apiParams", "recommendations" of {"content"}); null for no or broken JSON.
         */
        @JvmStatic
        fun fromJson(json: String?): AsrResult? {
            if (json.isNullOrBlank()) {
                return null
            }
            return try {
                val obj = JSONObject(json)
                AsrResult().apply {
                    instruction = obj.optString("instruction", null)
                    ttsText = obj.optString("ttsText", null)
                    engineCommand = obj.optString("engineCommand", null)
                    uniKey = obj.optString("uniKey", "")
                    apiParams = obj.optJSONObject("apiParams")
                    recommendations = obj.optJSONArray("recommendations")?.let { array ->
                        (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
                            AsrRecommendation().apply { content = it.optString("content", null) }
                        }
                    }
                }
            } catch (e: org.json.JSONException) {
                null
            }
        }
    }
}

package com.baidu.navisdk.model.asr

/**
 * 一次语音识别的结果，随指令（ApiRequest 的 "asr_c_result_key"）传给执行动作
 */
class AsrResult {
    /** The recognized text and the answer spoken back. */
    var parsedText: String? = null
    var ttsTips: String? = null

    /** The times, roads and road preference the user named. */
    var arrivalTime: String? = null
    var startTime: String? = null
    var preferRoad: String? = null
    var goRoads: List<String?>? = null

    /** The recognizer's extra data (its "tiny_info" names the dialogue). */
    var extraInfo: org.json.JSONObject? = null
}

/*
 * Turns a speech result into a server request. handleResult first reads the sessionid and
 * dialogue_id from the tiny_info object in the result's extraInfo, and drops the result if either
 * is missing. It then builds a flat parameter map, whose desc entry is a JSON string made from the
 * result's text, times, roads and the current route nodes. Last, it hands the map to AsrManager
 * together with one shared callback. A single lazily created instance is exposed through
 * getInstance.
 */
package com.baidu.navisdk.module.asr

import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.asr.handler.AsrRequest
import com.baidu.navisdk.asr.handler.AsrResultHandler
import com.baidu.navisdk.framework.BNMapProxy
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.nearbysearch.model.ViaPointManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.PackageUtil
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

/**
 * 语音结果请求发送器
 * 解析语音结果中的 tiny_info 并发送请求
 */
class AsrRequestSender private constructor() : AsrResultHandler {

    // 惰性获取结果监听器
    private val resultListenerLazy by lazy {
        ResultListener()
    }
    
    // 获取结果监听器
    private fun getResultListener(): AsrRequest.Callback {
        return resultListenerLazy
    }

    /**
     * 从 VoiceResult 的 extraInfo 中解析 tiny_info，转换为 TinyInfo 对象
     */
    private fun parseTinyInfo(voiceResult: AsrResult): TinyInfo? {
        // If extraInfo is null, or has no tiny_info object, the method returns null and no request
        // is sent.
        val tinyInfoJson = voiceResult.extraInfo?.optJSONObject("tiny_info") ?: return null
        
        // optString gives an empty string when the key is absent, so the empty check also covers a
        // missing sessionid.
        val sessionId = tinyInfoJson.optString("sessionid")
        if (sessionId.isNullOrEmpty()) {
            return null
        }

        if (!tinyInfoJson.has("dialogue_id")) {
            return null
        }

        val dialogueId = tinyInfoJson.opt("dialogue_id")
        
        // Only a value parsed as an Int is accepted, so 3 passes but the text "3" or the decimal
        // 3.5 gives null.
        return if (dialogueId == null || dialogueId == JSONObject.NULL || dialogueId !is Int) {
            null
        } else {
            TinyInfo(sessionId = sessionId, dialogueId = dialogueId)
        }
    }

    /**
     * 构建请求参数
     */
    private fun buildRequestParams(tinyInfo: TinyInfo, voiceResult: AsrResult): Map<String, Any> {
        val params = HashMap<String, Any>()
        
        params["sessionid"] = tinyInfo.sessionId
        
        params["dialogue_id"] = tinyInfo.dialogueId
        
        // A null uid or cuid becomes an empty string, because the map's values are non-null Any.
        params["uid"] = BNMapProxy.getUID() ?: ""
        
        // cuid（设备ID）
        params["cuid"] = PackageUtil.getCuid() ?: ""
        
        // from（固定值）
        params["from"] = "navi_client"
        
        // desc（JSON字符串）
        val descJson = buildRequestJson(voiceResult)
        // desc is stored as a serialized JSON string, not as a nested object.
        params["desc"] = descJson
        
        return params
    }

    /**
     * 构建desc（JSON字符串）
     */
    private fun buildRequestJson(voiceResult: AsrResult): String {
        val descJson = JSONObject().apply {
            // query（用户输入的语音文本）
            put("query", voiceResult.parsedText ?: "")
            
            // response（机器回复的文本）
            put("response", voiceResult.ttsTips ?: "")
            
            // A missing arrival or departure time is sent as an empty string.
            put("arrival_time", voiceResult.arrivalTime ?: "")
            
            put("depature_time", voiceResult.startTime ?: "")
            
            // node_list（起点、经由点、终点列表）
            put("node_list", buildNodeList())

            // prefer（偏好道路）
            val preferArray = JSONArray().apply {
                // prefer always holds exactly one element, preferRoad as it is, while go_road
                // below skips empty entries.
                put(voiceResult.preferRoad)
            }
            put("prefer", preferArray)
            
            // go_road（途径的道路）
            val goRoadArray = JSONArray().apply {
                // A null goRoads list gives an empty array, and any null or empty road name is
                // skipped.
                voiceResult.goRoads?.forEach { road ->
                    if (!road.isNullOrEmpty()) {
                        put(road)
                    }
                }
            }
            put("go_road", goRoadArray)
        }

        return descJson.toString()
    }

    /**
     * 构建节点列表
     * 包含：起点、经由点、终点
     */
    fun buildNodeList(needFreshLocation: Boolean = true): JSONArray {
        val nodeList = JSONArray()
        try {
            // A failed lookup or cast throws here and is handled by the catch below.
            val model = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel

            val startPoint = model.getStartNode()
            val endPoint = model.getEndNode()

            // 添加起点
            val startNode = JSONObject().apply {
                put("name", startPoint.name)
                put("uid", startPoint.uid)
                // Coordinates are divided by 100000, so a stored value of 11639800 becomes
                // 116.398.
                put("point_x", startPoint.longitudeE6 / 100000.0)
                put("point_y", startPoint.latitudeE6 / 100000.0)
            }
            nodeList.put(startNode)

            // 添加经由点
            val passedPoints: List<RoutePlanNode> = if (needFreshLocation) {
                ViaPointManager.INSTANCE.allApproachPoiList
            } else {
                ViaPointManager.INSTANCE.unPassedApproachPoiList
            }
            passedPoints.forEach { passedPoint ->
                val passedNode = JSONObject().apply {
                    put("name", passedPoint.name)
                    put("uid", passedPoint.uid)
                    put("point_x", passedPoint.longitudeE6 / 100000.0)
                    put("point_y", passedPoint.latitudeE6 / 100000.0)
                }
                nodeList.put(passedNode)
            }

            // 添加终点
            val endNode = JSONObject().apply {
                put("name", endPoint.name)
                put("uid", endPoint.uid)
                put("point_x", endPoint.longitudeE6 / 100000.0)
                put("point_y", endPoint.latitudeE6 / 100000.0)
            }
            nodeList.put(endNode)
        } catch (e: Exception) {
            if (LogModule.ASR.isLoggable()) {
                LogModule.ASR.e("XDVoice", "buildNodeList failed: ${e.message}")
            }
            // On any exception the nodes added so far are thrown away, and an empty array is
            // returned.
            return JSONArray()
        }
        return nodeList
    }

    /**
     * 请求处理结果监听器
     */
    private class ResultListener : AsrRequest.Callback
    
    // 实现 AsrResultHandler 接口
    override fun handleResult(voiceResult: AsrResult?): Boolean {
        // Returning false tells the caller that no request was sent.
        if (voiceResult == null) {
            return false
        }
        
        // 从 voiceResult 的 extraInfo 中解析 tiny_info
        val tinyInfo = parseTinyInfo(voiceResult)
        if (tinyInfo == null) {
            if (LogModule.ASR.isLoggable()) {
                LogModule.ASR.e("XDVoice", "null tinyInfo, no need request")
            }
            return false
        }
        
        // 构建请求参数
        val params = buildRequestParams(tinyInfo, voiceResult)
        
        // 发送请求
        AsrManager.getInstance().sendRequest(params, getResultListener())
        
        // true means only that the request was handed to AsrManager.
        return true
    }

    /**
     * 内部使用的 TinyInfo 类
     */
    private data class TinyInfo(
        val sessionId: String,
        val dialogueId: Int
    )

    companion object {
        private val instanceLazy by lazy {
            AsrRequestSender()
        }

        /**
         * This returns the single lazily built sender, typed only as AsrResultHandler, so callers
         * see just handleResult.
         */
        fun getInstance(): AsrResultHandler {
            return instanceLazy
        }
    }
}

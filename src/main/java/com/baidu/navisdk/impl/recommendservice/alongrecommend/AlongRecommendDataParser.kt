/*
 * Turns a JSON response text into along-route recommendation data by writing into the
 * AlongRecommendData instance given to the constructor, which is also what parseRecommendData
 * returns. parseRecommendData unwraps "placeapi", then parses the JSON held as text under
 * "stream". Each "pois" entry goes through parsePoi, which calls parseBubble, and each "styles"
 * entry goes through parseStyle, which uses parseColor. An entry that throws is logged and
 * skipped, so one bad item does not drop the rest. Because the same data object is reused, a later
 * call replaces poiList and styleList only when the response carries those arrays.
 */
package com.baidu.navisdk.impl.recommendservice.alongrecommend

import android.graphics.Color
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.recommendservice.alongrecommend.data.AlongRecommendData
import com.baidu.navisdk.api.recommendservice.alongrecommend.data.RecommendPanelTypes
import com.baidu.navisdk.util.common.CoordinateConverter
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONObject

/**
 * The constructor argument is written in place, so any caller holding the same reference sees each
 * parse result.
 */
class AlongRecommendDataParser(private var bnAlongRecommendData: AlongRecommendData?) {
    private val logTag = "BNAlongRecommendDataUtils"

    /**
     * Parses the "placeapi" response: POIs from the embedded "stream" JSON are sorted by
     * added distance, styles are stored by their style id.
     */
    fun parseRecommendData(responseData: String): AlongRecommendData {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "parse: $responseData")
        }
        // A malformed body makes JSONObject throw here, and the exception is not caught in this
        // method, so it reaches the caller.
        var jsonRoot = JSONObject(responseData)
        jsonRoot = jsonRoot.optJSONObject("placeapi")
        if (jsonRoot != null) {
            val streamStr = jsonRoot.optString("stream")
            if (streamStr != null) {
                // An empty or absent "stream" yields no inner object and leaves the data object
                // unchanged.
                val streamObj: JSONObject? =
                        if (streamStr.isEmpty()) null else JSONObject(streamStr)
                if (streamObj != null) {
                    val jsonPois = streamObj.optJSONArray("pois")
                    if (jsonPois != null) {
                        // A fresh list replaces any earlier POIs, so results from a previous
                        // response do not accumulate.
                        bnAlongRecommendData?.poiList = ArrayList()
                        for (i in 0..<jsonPois.length()) {
                            try {
                                val poi = parsePoi(jsonPois.optJSONObject(i))
                                // Only POIs reporting isValid() are kept; parsePoi fills defaults
                                // for missing keys, so this check decides what survives.
                                if (poi.isValid()) {
                                    bnAlongRecommendData?.poiList?.add(poi)
                                }
                            } catch (e: Throwable) {
                                if (LogModule.PRO_NAV.isEnabled() && LogModule.PRO_NAV.isDebug()) {
                                    LogModule.PRO_NAV.logException(
                                        "Poi parse", Throwable("Poi parse json parse exception:$e")
                                    )
                                }
                            }
                        }
                    }
                    if (bnAlongRecommendData?.poiList != null) {
                        // Sorts ascending by added distance, e.g. dist values 800, 150, 420 become
                        // 150, 420, 800. sortWith is stable, so equal distances keep response
                        // order.
                        if (bnAlongRecommendData!!.poiList!!.size > 1) {
                            bnAlongRecommendData!!.poiList!!.sortWith(compareBy { it.addDistance })
                        }
                    }
                    val jsonStyles = streamObj.optJSONArray("styles")
                    if (jsonStyles != null) {
                        // With capacity 8 and load factor 1, the map holds eight styles before it
                        // resizes.
                        bnAlongRecommendData?.styleList = HashMap(8, 1f)
                        for (i in 0..<jsonStyles.length()) {
                            try {
                                val style = parseStyle(jsonStyles.optJSONObject(i))
                                if (style.hasTitleColor()) {
                                    // Entries are keyed by style id, so a duplicate id overwrites
                                    // the earlier style; POIs carry the same kind of key in
                                    // styleId.
                                    bnAlongRecommendData?.styleList?.put(style.id, style)
                                }
                            } catch (e: Throwable) {
                                if (LogModule.PRO_NAV.isEnabled() && LogModule.PRO_NAV.isDebug()) {
                                    LogModule.PRO_NAV.logException(
                                        "Style parse",
                                        Throwable("Style parse json parse exception:$e")
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        return bnAlongRecommendData!!
    }

    /**
     * A null entry gives a default Poi, and missing keys fall back to 0 from optInt and empty text
     * from optString.
     */
    fun parsePoi(json: JSONObject?): AlongRecommendData.Poi {
        val poi = AlongRecommendData.Poi()
        if (null == json) return poi
        poi.type = json.optInt("type")
        poi.uid = json.optString("uid")
        poi.name = json.optString("name")
        poi.addDistance = json.optInt("dist")
        poi.boardTitle = json.optString("bt")
        poi.voiceContent = json.optString("voice")
        val jsonPos = json.optJSONObject("pos")
        if (null != jsonPos) {
            // Missing coordinates default to 0.0. The raw pair is kept as position, and the
            // integer MCx/MCy values from CoordinateConverter.gcj02ToBd09mc become
            // alternatePosition.
            poi.position = GeoPoint2(jsonPos.optDouble("x", 0.0), jsonPos.optDouble("y", 0.0))
            poi.position?.let { position ->
                val bd09Pos = CoordinateConverter.gcj02ToBd09mc(position.x, position.y)
                val px = bd09Pos.getInt("MCx")
                val py = bd09Pos.getInt("MCy")
                poi.alternatePosition = GeoPoint2(px, py)
            }
        }
        poi.styleId = json.optInt("sid")
        val jsonRecTags = json.optJSONArray("lrl")
        if (null != jsonRecTags) {
            poi.recTag = ArrayList(4)
            for (i in 0..<jsonRecTags.length()) {
                val s = jsonRecTags.optString(i)
                // Empty tags are dropped, so recTag may hold fewer items than "lrl"; 4 is only the
                // initial capacity.
                if (!s.isNullOrEmpty()) poi.recTag?.add(s)
            }
        }
        val jsonBubble = json.optJSONObject("bb")
        if (null != jsonBubble) {
            val bubble = parseBubble(jsonBubble)
            // A bubble without contents is stored as null rather than as an empty object.
            poi.poiBubble = if (bubble.hasContents()) bubble else null
        }

        return poi
    }

    /**
     * The pattern id defaults to -1. "contents" is copied into a string array of the same length,
     * with empty text for null items. A missing or empty array leaves contents at the bubble's
     * default, which hasContents() then reports to parsePoi.
     */
    fun parseBubble(json: JSONObject?): AlongRecommendData.PoiBubble {
        val bubble = AlongRecommendData.PoiBubble()
        if (null != json) {
            bubble.patternId = json.optInt("pid", -1)
            try {
                val jsonArray = json.optJSONArray("contents")
                if (null != jsonArray && jsonArray.length() > 0) {
                    bubble.contents = Array(jsonArray.length()) { "" }
                    for (i in 0..<jsonArray.length()) {
                        val item = jsonArray.optString(i)
                        bubble.contents!![i] = item ?: ""
                    }
                }
            } catch (tr: Throwable) {
                tr.printStackTrace()
            }
        }

        return bubble
    }

    /**
     * The id defaults to -1 when "sid" is missing. Every color key goes through parseColor, so an
     * absent or malformed color becomes black instead of failing the whole style.
     */
    fun parseStyle(json: JSONObject?): AlongRecommendData.AlongRecStyle {
        val style = AlongRecommendData.AlongRecStyle()
        if (null == json) return style

        style.id = json.optInt("sid", -1)
        style.titleColor = parseColor(json.optString("tc"))
        var grad: RecommendPanelTypes.GradientColor2? = RecommendPanelTypes.GradientColor2()
        // A bad "obc" block is caught here so the style stays usable. A gradient that ends up
        // without colors is stored as null.
        try {
            (grad as RecommendPanelTypes.GradientColor2).updateFromJson(json.optJSONObject("obc"))
        } catch (tr: Throwable) {
            tr.printStackTrace()
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.logException("GradientColor", tr)
            }
        }
        style.outBgColor = if (!grad!!.hasColors()) null else grad
        // A new instance is needed for "ibc" because the previous object may already be stored as
        // outBgColor.
        grad = RecommendPanelTypes.GradientColor2()
        try {
            grad.updateFromJson(json.optJSONObject("ibc"))
        } catch (tr: Throwable) {
            tr.printStackTrace()
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "GradientColor parse ibc color exception:$tr")
            }
        }
        style.inBgColor = if (!grad.hasColors()) null else grad
        style.subTitleColor = parseColor(json.optString("stc"))
        style.distDigitColor = parseColor(json.optString("ddc"))
        style.distUnitColor = parseColor(json.optString("duc"))
        style.labelTextColor = parseColor(json.optString("lc"))
        style.imgUrl = RecommendPanelTypes.PanelImg.fromJson(json.optJSONObject("imgs"))

        return style
    }

    /**
     * Accepts whatever Color.parseColor accepts; e.g. "#FF0000" gives 0xFFFF0000. Anything else,
     * including the empty text from a missing key, is logged and mapped to Color.BLACK.
     */
    private fun parseColor(colorStr: String): Int {
        return try {
            Color.parseColor(colorStr)
        } catch (tr: Throwable) {
            tr.printStackTrace()
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "AlongStyle parse $colorStr exception:$tr")
            }
            Color.BLACK
        }
    }
}

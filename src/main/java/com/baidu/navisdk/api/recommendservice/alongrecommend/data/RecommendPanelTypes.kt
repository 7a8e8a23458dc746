/*
 * Converts recommendation-panel styling from protobuf messages or JSON objects into plain holders
 * for gradients, a right-head image, a jump target and a button. Colour strings go through
 * Color.parseColor: inside a gradient a bad entry is logged and dropped, while a button text
 * colour falls back to black through parseColorOrDefault. The updateFromProto methods only
 * overwrite fields whose has-flag is set, so values from earlier calls remain. GradientColor2
 * instead clears its lists on every non-null update, and PanelImg is built by factory functions
 * and compared by its URL.
 */
package com.baidu.navisdk.api.recommendservice.alongrecommend.data

import android.graphics.Color
import com.baidu.entity.pb.GradientColor
import com.baidu.entity.pb.RecPanelButton
import com.baidu.entity.pb.RecPanelImg
import com.baidu.entity.pb.RecPanelJump
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONObject

/**
 * 沿途推荐面板相关的类型定义
 */
class RecommendPanelTypes {

    companion object {
        // falls back to opaque black when the string cannot be parsed
        private fun parseColorOrDefault(colorStr: String): Int {
            // Throwable is caught, so an unknown colour name, a bad hex string and any other
            // failure all yield Color.BLACK.
            return try {
                Color.parseColor(colorStr)
            } catch (e: Throwable) {
                e.printStackTrace()
                if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.e("Style parse $colorStr exception:$e")
                Color.BLACK
            }
        }
    }

    class GradientColor2 {
        /**
         * Both lists are created on first access, which every update and hasColors triggers; 4 is
         * only the initial capacity.
         */
        val colorList: ArrayList<Int> by lazy { ArrayList(4) }
        val locationList: ArrayList<Float> by lazy { ArrayList(4) }
        var startPoint: GeoPoint2? = null
        var endPoint: GeoPoint2? = null

        /**
         * A null message leaves the object untouched. Otherwise both lists are rebuilt, but
         * startPoint and endPoint are replaced only when present, so points from an earlier update
         * survive.
         */
        fun updateFromProto(pb: GradientColor?) {
            if (pb != null) {
                colorList.clear()
                locationList.clear()
                // A dropped colour is not matched by a dropped location, so colorList and
                // locationList can end up with different lengths.
                pb.caList?.forEach {
                    try {
                        colorList.add(Color.parseColor(it.toStringUtf8()))
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.e("GradientColor", "Style parse ${it.toStringUtf8()} exception:$e")
                    }
                }
                pb.laList?.forEach {
                    locationList.add(it)
                }
                if (pb.hasSp()) {
                    pb.sp?.apply {
                        startPoint = GeoPoint2(x, y)
                    }
                }
                if (pb.hasEp()) {
                    pb.ep?.apply {
                        endPoint = GeoPoint2(x, y)
                    }
                }
            }
        }

        /**
         * Reads keys ca (colour strings), la (stops), sp and ep (points), with the same
         * clear-lists, keep-points-when-absent rule as updateFromProto.
         */
        fun updateFromJson(obj: JSONObject?) {
            if (obj == null) return
            colorList.clear()
            locationList.clear()
            obj.optJSONArray("ca")?.apply {
                for (i in 0 until length()) {
                    // An empty or malformed entry makes parseColor throw, so it is logged and
                    // skipped.
                    optString(i)?.also {
                        try {
                            colorList.add(Color.parseColor(it))
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.e("GradientColor", "parse  $it color exception:$e")
                        }
                    }
                }
            }
            obj.optJSONArray("la")?.apply {
                for (i in 0 until length()) {
                    // optDouble yields NaN for a missing or non-numeric entry, which is stored as
                    // Float.NaN rather than skipped.
                    locationList.add(optDouble(i).toFloat())
                }
            }
            obj.optJSONObject("sp")?.apply {
                // A missing x or y becomes 0.0.
                startPoint = GeoPoint2(this.optDouble("x", 0.0), this.optDouble("y", 0.0))
            }
            obj.optJSONObject("ep")?.apply {
                endPoint = GeoPoint2(this.optDouble("x", 0.0), this.optDouble("y", 0.0))
            }
        }

        /**
         * True once at least one colour string has been parsed.
         */
        fun hasColors(): Boolean = colorList.isNotEmpty()

        override fun toString(): String {
            return "GradientColor(colorList=$colorList, locationList=$locationList, " +
                    "startPoint=$startPoint, endPoint=$endPoint)"
        }

    }

    class PanelImg(val rightHeadUrl: String?) {
        companion object {
            fun fromProto(pb: RecPanelImg?): PanelImg? {
                // Only the has-flag is checked, so an empty right-head string still produces a
                // PanelImg here, unlike fromJson.
                return if (pb != null && pb.hasRighthead()) {
                    PanelImg(pb.righthead.toStringUtf8())
                } else null
            }

            fun fromJson(JsonObject: JSONObject?): PanelImg? {
                // A null object, a missing rh key or an empty value all give null.
                return JsonObject?.optString("rh")?.takeIf { it.isNotEmpty() }?.let { PanelImg(it) }
            }
        }

        /**
         * Two images are equal exactly when their URLs are equal (both null included), matching
         * hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PanelImg) return false

            if (rightHeadUrl != other.rightHeadUrl) return false

            return true
        }

        override fun hashCode(): Int {
            return rightHeadUrl?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "PanelImg(rightHeadUrl=$rightHeadUrl)"
        }


    }

    class PanelJump {
        var type: String? = null
        var url: String? = null

        /**
         * A null message changes nothing, and an absent field keeps its previous value.
         */
        fun updateFromProto(pb: RecPanelJump?) {
            if (pb != null) {
                if (pb.hasType()) {
                    type = pb.type.toStringUtf8()
                }
                if (pb.hasUrl()) {
                    url = pb.url.toStringUtf8()
                }
            }
        }

        override fun toString(): String {
            return "PanelJump(type=$type, url=$url)"
        }

    }

    class PanelButton {
        var text: String? = null
        var imgUrl: String? = null
        var textColor: Int = 0

        fun updateFromProto(pb: RecPanelButton?) {
            if (pb != null) {
                if (pb.hasText()) {
                    text = pb.text.toStringUtf8()
                }
                if (pb.hasImg()) {
                    imgUrl = pb.img.toStringUtf8()
                }
                // An unparseable tc becomes Color.BLACK; an absent tc keeps the previous
                // textColor, 0 on a fresh button.
                if (pb.hasTc()) {
                    textColor = parseColorOrDefault(pb.tc.toStringUtf8())
                }
            }
        }

        override fun toString(): String {
            return "PanelButton(text=$text, imgUrl=$imgUrl, textColor=$textColor)"
        }

    }

}

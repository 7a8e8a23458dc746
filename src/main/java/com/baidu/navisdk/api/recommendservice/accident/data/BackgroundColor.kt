/*
 * Reads a colour gradient from JSON: colour strings become ARGB ints, stops become floats, and the
 * optional start and end points become GeoPoint2 values. Each parseJson call clears and refills
 * both lists, but a point is overwritten only when its object is present, so an earlier point can
 * survive a reparse. Callers check hasColors and read the lists through getters that return the
 * internal lists themselves.
 */
package com.baidu.navisdk.api.recommendservice.accident.data

import android.graphics.Color
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONObject

class BackgroundColor {
    /**
     * 颜色数组
     */
    private val colorList: ArrayList<Int> by lazy {
        ArrayList<Int>(4)
    }

    /**
     * 百分比数组
     */
    private val locationList: ArrayList<Float> by lazy {
        ArrayList<Float>(4)
    }

    /**
     * 颜色起点
     */
    private var startPoint: GeoPoint2? = null

    /**
     * 颜色终点
     */
    private var endPoint: GeoPoint2? = null

    fun parseJson(json: JSONObject?) {
        if (json == null) {
            return
        }
        // Clearing first makes a reparse replace the colours and stops rather than append to them.
        colorList.clear()
        locationList.clear()
        json.optJSONArray("color_array")?.apply {
            val length = this.length()
            for (i in 0 until length) {
                // A string that Color.parseColor rejects is logged and skipped, so colorList can
                // end up shorter than color_array and no longer index-aligned with locationList.
                optString(i)?.let {
                    try {
                        colorList.add(Color.parseColor(it))
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        if (LogModule.PRO_NAV.isEnabled()) {
                            LogModule.PRO_NAV.e("GradientColor", "parse  $it color exception:$e")
                        }
                    }
                }
            }
        }
        json.optJSONArray("location_array")?.apply {
            val length = this.length()
            for (i in 0 until length) {
                // optDouble gives NaN for a missing or non-numeric element, and that NaN is stored
                // as a Float.
                locationList.add(optDouble(i).toFloat())
            }
        }
        json.optJSONObject("start_point")?.apply {
            // A missing x or y becomes 0.0.
            startPoint = GeoPoint2(optDouble("x", 0.0), optDouble("y", 0.0))
        }
        json.optJSONObject("end_point")?.apply {
            endPoint = GeoPoint2(optDouble("x", 0.0), optDouble("y", 0.0))
        }
    }


    fun hasColors(): Boolean {
        return colorList.isNotEmpty()
    }

    /**
     * 颜色数组
     */
    fun getColorArray(): ArrayList<Int> {
        // This is the live list, not a copy, so changes made by the caller alter this object.
        return colorList
    }

    /**
     * 对应颜色的百分比数组
     */
    fun getLocationArray(): ArrayList<Float> {
        return locationList
    }

    override fun toString(): String {
        return "BackgroundColor{" +
                "color_array=${colorList?.joinToString(", ")}" +
                ", location_array='${locationList?.joinToString(", ")}'" +
                ", start_point=$startPoint" +
                ", end_point=$endPoint" +
                '}'
    }
}

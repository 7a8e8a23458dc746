/*
 * Highway road name data read from a Bundle: a display time in seconds, a name, spoken text and a
 * list of texts to rotate through. createSuffixData turns this into a suffix model for display.
 */
package com.baidu.navisdk.pronavi.data

import android.os.Bundle
import com.baidu.navisdk.util.common.LogModule

/**
 * 高速道路名数据
 */
class RGRoadNameHighwayData {

    /**
     * 单位：s
     */
    var showTime: Int = 0

    var roadName:String? = null

    var playText:String? = null

    var showTextArr:ArrayList<String>? = null


    /**
     * Converts seconds to milliseconds, so showTime 3 gives animInterval 3000. It passes the same
     * list object, not a copy.
     */
    fun createSuffixData(colorRes: Int): RGRoadNameSuffixData {
        return RGRoadNameSuffixData(
            loopContentList = this.showTextArr,
            animInterval = (showTime * 1000).toLong(),
            colorRes = colorRes
        )
    }

    override fun toString(): String {
        return "RGRoadNameHighwayData(showTime=$showTime, roadName=$roadName, playText=$playText, showTextArr=$showTextArr)"
    }

    fun hasContent(): Boolean {
        // True when the name has non-blank text or the list has at least one entry; a null list
        // counts as empty.
        return !this.roadName.isNullOrBlank() || showTextArr?.isNotEmpty() == true
    }

    companion object {
        private const val LOG_TAG = "RGRoadNameHighwayData"

        fun createFromBundle(bundle: Bundle?): RGRoadNameHighwayData? {
            val logModule = LogModule.PRO_NAV
            if (logModule.isEnabled()) {
                logModule.log(LOG_TAG, "createFromBundle--> bundle:$bundle")
            }
            // Missing keys give showTime 0 and empty strings, while a missing "showText" array
            // leaves showTextArr null.
            if (bundle == null) return null
            val roadNameHighway = RGRoadNameHighwayData()
            roadNameHighway.showTime = bundle.getInt("showTime", 0)
            roadNameHighway.roadName = bundle.getString("roadName", "")
            roadNameHighway.playText = bundle.getString("playText", "")
            bundle.getStringArray("showText")?.let { showText ->
                roadNameHighway.showTextArr = ArrayList<String>(showText.size).also {
                    it.addAll(showText)
                }
            }
            return roadNameHighway
        }

        fun createSample(): RGRoadNameHighwayData {
            val roadNameHighway = RGRoadNameHighwayData()
            roadNameHighway.showTime = 3
            roadNameHighway.roadName = "测试高速"
            roadNameHighway.playText = "您已进入测试高速,广东智慧高速为您提供智能出行服务"
            roadNameHighway.showTextArr = arrayListOf("智慧高速","交通集团")
            return roadNameHighway
        }
    }
}

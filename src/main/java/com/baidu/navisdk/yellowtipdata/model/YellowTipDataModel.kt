package com.baidu.navisdk.yellowtipdata.model

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The yellow tip types of the cloud config: for each tip id, its priority (the smaller, the more
 * urgent), show type and style. A tip id the config does not name has the default type, last in
 * priority.
 */
class YellowTipDataModel {

    /** How tips of one type show. */
    class TipsType(private val priority: Int, private val showType: Int, private val style: Int) {
        fun getPriority(): Int = priority
        fun getShowType(): Int = showType
        fun getStyle(): Int = style
        override fun toString() = "TipsType(priority=$priority, showType=$showType, style=$style)"
    }

    private val types = ConcurrentHashMap<Int, TipsType>()

    val isEmpty: Boolean
        get() = types.isEmpty()

    /**
     * Reads the "yellow_tip_types" array of the config's data: objects with "type", "priority",
     * "show_type" and "style"; a missing value is 0 (priority: last).
     */
    fun parse(data: JSONObject) {
        val array = data.optJSONArray("yellow_tip_types") ?: return
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            types[item.optInt("type")] = TipsType(
                item.optInt("priority", Int.MAX_VALUE), item.optInt("show_type"), item.optInt("style")
            )
        }
    }

    fun getTipsTypeByType(type: Int): TipsType = types[type] ?: DEFAULT_TYPE

    companion object {
        private val DEFAULT_TYPE = TipsType(Int.MAX_VALUE, 0, 0)
        private val instance = YellowTipDataModel()

        @JvmStatic
        fun getInstance(): YellowTipDataModel = instance
    }
}

/** The tip types under the name the tip parsers read them by. */
typealias YellowTipModel = YellowTipDataModel

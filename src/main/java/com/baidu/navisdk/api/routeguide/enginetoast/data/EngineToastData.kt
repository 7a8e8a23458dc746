package com.baidu.navisdk.api.routeguide.enginetoast.data

/**
 * A toast from the guidance engine: its id, texts, the voice line, how long it shows, its icon,
 * level and the base-map type it belongs to.
 */
class EngineToastData {
    var id: Int = 0
    var title: String? = null
    var subText: String? = null
    var voice: String? = null
    var displayDuration: Int = 0
    var iconType: Int = 0
    var level: Int = 0
    var enBaseMapType: Int = 0

    override fun toString(): String =
        "EngineToastData(id=$id, title=$title, subText=$subText, voice=$voice, displayDuration=$displayDuration, " +
            "iconType=$iconType, level=$level, enBaseMapType=$enBaseMapType)"
}

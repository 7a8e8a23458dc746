package com.baidu.navisdk.api.routeguide.guidance.data

/** The service area the guide panel is told about: its state and name. */
class ServiceAreaData {
    var state: Int = 0
    var name: String = ""

    /** The road the service-area fuzzy panel names, that is [name]. */
    var fuzzyNextRoadName: String
        get() = name
        set(value) { name = value }

    fun reset() {
        state = 0
        name = ""
    }

    override fun toString(): String = "ServiceAreaData(state=$state, name=$name)"
}

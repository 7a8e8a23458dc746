/*
 * Holds an optional list of route tabs and gives bounds-checked, read-only access to them by
 * index; equality and hash depend on the list alone.
 */
package com.baidu.navisdk.api.routeplan.data.tab

class RouteTabData(
    private val tabInfos: ArrayList<RouteTabInfo>? = null
) {

    val tabCount: Int
        get() = tabInfos?.size ?: 0

    fun getTabInfo(index: Int): RouteTabInfo? {
        // A negative index is clamped to 0, so getTabInfo(-3) returns the first tab when one
        // exists.
        val safeIndex = if (index < 0) {
            0
        } else {
            index
        }
        // A null list, or an index at or past the size, returns null; for example, index 2 with
        // two tabs.
        if (tabInfos == null || tabCount <= safeIndex) {
            return null
        }
        return tabInfos[safeIndex]
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouteTabData) return false
        if (tabInfos != other.tabInfos) return false
        return true
    }

    override fun hashCode(): Int {
        return tabInfos?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "BNRouteTabData(tabInfos=$tabInfos)"
    }
}

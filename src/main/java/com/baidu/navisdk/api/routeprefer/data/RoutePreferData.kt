/*
 * Immutable pair of a route preference name and its value, compared and hashed by both fields.
 */
package com.baidu.navisdk.api.routeprefer.data

/**
 * 路线偏好信息：偏好名称与偏好值。
 */
class RoutePreferData {

    /**
     * 偏好名称
     */
    val routePreferName: String

    /**
     * 偏好的值
     */
    val routePreferValue: Int

    /**
     * This secondary constructor is the only constructor, and it assigns both read-only
     * properties.
     */
    constructor(routePreferName: String, routePreferValue: Int) {
        this.routePreferName = routePreferName
        this.routePreferValue = routePreferValue
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is RoutePreferData) return false
        if (routePreferName != o.routePreferName) return false
        return if (routePreferValue != o.routePreferValue) false else true
    }

    override fun hashCode(): Int {
        // The result is the name hash times 31 plus the value; for example, name hash h and value
        // 4 give 31h + 4.
        var result = routePreferName.hashCode()
        result = 31 * result + routePreferValue
        return result
    }

    override fun toString(): String {
        return "BNRoutePreferData(routePreferName=$routePreferName, routePreferValue=$routePreferValue)"
    }
}

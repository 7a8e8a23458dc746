/*
 * An immutable snapshot of whether a preferred route exists, how many there are, and the
 * recommendation text.
 */
package com.baidu.navisdk.api.routeguide.multiroute.data

data class MultiRouteState(
        val isHasPreferRoute: Boolean,
        val preferRouteCount: Int,
        val preferRouteRecommend: String,
) {
    override fun toString(): String {
        return "BNMultiRouteState(hasPreferRoute=$isHasPreferRoute, preferRouteCount=$preferRouteCount, preferRouteRecommend=$preferRouteRecommend)"
    }
}

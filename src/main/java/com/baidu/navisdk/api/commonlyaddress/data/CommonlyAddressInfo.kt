/*
 * Immutable value type for a commonly used address; as a data class, equality, hashCode and copy
 * use all four constructor fields.
 */
package com.baidu.navisdk.api.commonlyaddress.data

import com.baidu.navisdk.api.common.data.GeoPoint2

data class CommonlyAddressInfo(
    val address: String?,
    val uid: String?,
    val point: GeoPoint2?,
    val isFromAntiGeo: Boolean
) {
    override fun toString(): String {
        return "BNCommonlyAddressInfo(address=$address, uid=$uid, point=$point, isFromAntiGeo=$isFromAntiGeo)"
    }
}

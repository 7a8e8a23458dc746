/*
 * Carries one posted phone-bind result: the plan result code, refresh type, calc type and
 * destination name.
 */
package com.baidu.navisdk.pronavi.icar.ui.phonebind.data

class PhoneCarBindData(
    val routeResultType: Int,
    val refreshType: Int,
    val calcRouteType: Int,
    val curEndNodeName: String
) {
    override fun toString(): String {
        return "RGPhoneCarBindData(routeResultType=$routeResultType, refreshType=$refreshType, curEndNodeName='$curEndNodeName')"
    }
}

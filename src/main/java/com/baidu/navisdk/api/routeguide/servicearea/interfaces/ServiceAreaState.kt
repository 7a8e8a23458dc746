/*
 * Immutable snapshot of a service area on the route, using empty strings and -1 as unset defaults.
 */
package com.baidu.navisdk.api.routeguide.servicearea.interfaces

data class ServiceAreaState(
        // 服务区id
        val serverId: String = "",
        // 服务区name
        val serverName: String = "",
        //服务区提示文字
        val serverTips: String = "",
        //服务区进出状态，默认-1
        val leaveServer: Int = -1,
        // unix时间
        val unixTime: Long = -1

)

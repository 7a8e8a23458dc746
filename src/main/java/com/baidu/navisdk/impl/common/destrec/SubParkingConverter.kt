/*
 * Turns an optional protobuf parking message into a DestRecStats by copying its decoded name and
 * three numbers; null input gives default stats.
 */
package com.baidu.navisdk.impl.common.destrec

import com.baidu.entity.pb.SubParkingInfo
import com.baidu.navisdk.api.common.data.destrec.DestRecStats

fun toParkRecord(subParkingInfo: SubParkingInfo?): DestRecStats {
    val stats = DestRecStats()
    subParkingInfo?.also {
        stats.label = it.name.toStringUtf8()
        stats.countA = it.parkTotal
        stats.countB = it.parkLeft
        stats.countC = it.status
    }
    return stats
}

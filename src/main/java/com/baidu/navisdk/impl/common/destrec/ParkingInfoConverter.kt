/*
 * Copies a ParkingInfo message into a DestRecInfo2, decoding uid and name as UTF-8 and converting
 * each area carport entry with toParkRecord.
 */
package com.baidu.navisdk.impl.common.destrec

import com.baidu.entity.pb.ParkingInfo
import com.baidu.navisdk.api.common.data.destrec.DestRecInfo2

/**
 * 转换停车场信息
 */
fun convertParkingInfo(originParkingInfo: ParkingInfo?): DestRecInfo2 {
    val destRecInfo = DestRecInfo2()
    // A null message yields an empty DestRecInfo2 instead of null, so callers always get an
    // object.
    originParkingInfo ?: return destRecInfo
    destRecInfo.uid = originParkingInfo.uid.toStringUtf8()
    destRecInfo.name = originParkingInfo.name.toStringUtf8()
    destRecInfo.parkTotal = originParkingInfo.parkTotal
    destRecInfo.parkLeft = originParkingInfo.parkLeft
    destRecInfo.status = originParkingInfo.status
    destRecInfo.supportParkGuide = originParkingInfo.supportParkGuide//支持引导
    destRecInfo.dynamic = originParkingInfo.dynamic
    // parkRecords is emptied before filling, so the result holds only this message's records, in
    // message order.
    destRecInfo.parkRecords.clear()

    // 解析 ParkRecords
    if (originParkingInfo.areaCarportListCount > 0) {
        destRecInfo.parkRecords.clear()
        for (i in 0 until originParkingInfo.areaCarportListCount) {
            val beRecommended = originParkingInfo.getAreaCarportList(i)
            destRecInfo.parkRecords.add(toParkRecord(beRecommended))
        }
    }
    return destRecInfo
}

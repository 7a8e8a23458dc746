package com.baidu.navisdk.api.common.data.destrec

/**
 * Where the car was parked: the indoor park and lot the engine reports, and the location in BD09LL
 * (bd*) and in the default coordinates.
 */
class SaveParkData {
    var indoorParkUid: String = ""
    var indoorArea: String = ""
    var indoorParkingLotUid: String = ""
    var indoorParkingLotNum: String = ""
    var indoorLocName: String = ""
    var indoorUserStatus: Int = 0
    var indoorLocType: Int = 0
    var floor: String = ""
    var buildingId: String = ""
    var bdLatitude: Double = 0.0
    var bdLongitude: Double = 0.0
    var latitude: Double = 0.0
    var longitude: Double = 0.0

    override fun toString(): String =
        "SaveParkData(indoorParkUid=$indoorParkUid, indoorArea=$indoorArea, indoorParkingLotUid=$indoorParkingLotUid, " +
            "indoorParkingLotNum=$indoorParkingLotNum, indoorLocName=$indoorLocName, indoorUserStatus=$indoorUserStatus, " +
            "indoorLocType=$indoorLocType, floor=$floor, buildingId=$buildingId, bdLatitude=$bdLatitude, " +
            "bdLongitude=$bdLongitude, latitude=$latitude, longitude=$longitude)"
}

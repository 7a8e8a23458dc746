/*
 * Holds one charge-station tip as ChargeStationViewModel consumes it. That view model reads type,
 * distance, isShowDownHighDist, the board points, the station list and the remaining-station count
 * to build its show model.
 */
package com.baidu.navisdk.pronavi.newenergy.logic.data

import com.baidu.navisdk.api.common.data.chargestation.ChargeStation
import com.baidu.navisdk.api.common.data.destrec.DestRecPoint
import com.baidu.navisdk.api.common.data.destrec.DestRectItem

class CsTipData {
    var uid: String? = null
    var type = 0 // 类型 -1代表不展示, 1 展示剩余距离

    //文字
    var name: String? = null

    //距离
    var distance = 0

    //剩余充电站数目
    var totalChargeStationOnWay = 0

    var isShowDownHighDist = false //是否展示出高速
    var tipStyle: ChargeStation.ChargeStationStaticInfo? = null
    var tipSource: ChargeStation? = null
    var rectBoardDataList: List<DestRecPoint> = emptyList()
    var chargeStations: List<ChargeStation> = emptyList()
    var extraItems: List<DestRectItem> = emptyList()
    /**
     * Copies field by field. The lists, tipStyle and tipSource end up shared by reference with
     * src, and ChargeStationViewModel adds and removes elements inside these shared board points.
     */
    fun copyFrom(src: CsTipData) {
        uid = src.uid
        type = src.type
        name = src.name
        distance = src.distance
        totalChargeStationOnWay = src.totalChargeStationOnWay
        isShowDownHighDist = src.isShowDownHighDist
        rectBoardDataList = src.rectBoardDataList
        chargeStations = src.chargeStations
        extraItems = src.extraItems
        tipStyle = src.tipStyle
        tipSource = src.tipSource
    }

    /**
     * The lists, tipStyle and tipSource are left out of this text.
     */
    override fun toString(): String {
        return "RGCsTipData(uid=$uid, type=$type, name=$name, distance=$distance, totalChargeStationOnWay=$totalChargeStationOnWay, isShowDownHighDist=$isShowDownHighDist)"
    }
}

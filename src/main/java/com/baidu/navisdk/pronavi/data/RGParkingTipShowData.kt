/*
 * Mutable holder for the parking tip at the destination. Both lists start empty rather than null,
 * the parking info and broadcast text start null, and every flag starts false.
 */
package com.baidu.navisdk.pronavi.data

import com.baidu.navisdk.api.common.data.destrec.DestRecElementData
import com.baidu.navisdk.api.common.data.destrec.DestRecInfo2
import com.baidu.navisdk.api.common.data.destrec.DestRecPoint

class RGParkingTipShowData {
    /**
     * 终点停车场信息
     */
    var destParkingInfoData: DestRecInfo2? = null

    /**
     * 备用停车点
     */
    var destParkingInfoList: ArrayList<DestRecPoint> = arrayListOf()

    /**
     * 播报的文字语音内容
     */
    var broadcastContent: String? = null

    /**
     * 是否启用
     */
    var isEnable: Boolean = false

    /**
     * 是不是在终点处
     */
    var isEqualsEndNode: Boolean = false

    /**
     * 是否是强推荐
     */
    var isStrongRec: Boolean = false

    //备选停车点
    var parkingInfoCandidates: ArrayList<DestRecElementData> = arrayListOf()

    /**
     * Leaves out both lists, so their contents do not appear in the returned text.
     */
    override fun toString(): String {
        return "RGParkingTipShowData(destParkingInfoData=$destParkingInfoData,isEnable=$isEnable, isEqualsEndNode=$isEqualsEndNode, isStrongRec=$isStrongRec, broadcastContent=$broadcastContent)"
    }


}

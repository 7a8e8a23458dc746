package com.baidu.navisdk.api.routeguide.guidance.data

import android.os.Bundle

class NormalGuideData {
    var broadType: Int = 0
    var resId = 0//普通引导图标
    var turnToResId = 0
    var remainTime: Int = 0//剩余时间
    var remainDist: Int = 0//剩余距离
    var startDist: Int = 0
    var nextRoad: String = ""//下一个引导点道路
    var isStraight: Boolean = false //下一个引导点是否是直行
    /**
     * Nullable, but reset always puts back the default icon name.
     */
    var iconName: String? = "turn_front.png" // 引导面板下一个引导点图标名
    var isHideRemainDist = false   //引导面板是否隐藏剩余距离
    var isFirstDataOk = false
    var turnKind = 0 // 当前的转弯引导类型
    var indoorParkFloor: String = "" // 室内停车场楼层
    var isRightRudder = false // 是否右舵
    var gpAddDist = 0
    var gpLength = 0
    var roadId = 0
    var posX: Double = 0.0
    var posY: Double = 0.0
    var ringFlag = 0
    var laneCount: Int = 0 // 车道线数量
    var laneAddType: Int = 0
    /**
     * Both lane arrays stay null until set; toString then prints null for them.
     */
    var laneAddTypeArray: IntArray? = null
    var laneSignArray: IntArray? = null
    var curRoadName: String = "当前道路"
    var newNormalData: Bundle = Bundle()

    /**
     * Only per-guide-point fields are restored. broadType, resId, road, position and lane fields,
     * indoorParkFloor, curRoadName and newNormalData keep their values.
     */
    fun reset() {
        turnToResId = 0
        remainDist = 0
        nextRoad = ""
        isStraight = false
        iconName = "turn_front.png"
        isHideRemainDist = false
        isFirstDataOk = false
        turnKind = 0
        startDist = 0
        isRightRudder = false
        gpLength = 0
        gpAddDist = 0
        remainTime = 0
    }

    /** The road this segment arrives at, as the host's road info shows it. */
    fun getSegmentArriveText(): String = nextRoad

    /** The length of this segment, from its start to the guide point. */
    fun getTotalDistance(): Int = startDist

    /** The time left to the guide point, in seconds, as text. */
    fun getRemainTimeText(): String = remainTime.toString()

    override fun toString(): String {
        // The arrays are printed by content, since a plain IntArray prints only its identity.
        return "RGNormalGuideData(broadType=$broadType, resId=$resId, turnToResId=$turnToResId, remainTime=$remainTime, remainDist=$remainDist, startDist=$startDist, nextRoad='$nextRoad', isStraight=$isStraight, iconName=$iconName, isHideRemainDist=$isHideRemainDist, isFirstDataOk=$isFirstDataOk, mTurnKind=$turnKind, indoorParkFloor='$indoorParkFloor', mIsRightRudder=$isRightRudder, gpAddDist=$gpAddDist, gpLength=$gpLength, roadId=$roadId, posX=$posX, posY=$posY, ringFlag=$ringFlag, laneCount=$laneCount, laneAddType=$laneAddType, laneAddTypeArray=${laneAddTypeArray?.contentToString()}, laneSignArray=${laneSignArray?.contentToString()}, curRoadName='$curRoadName', mNewNormalData=$newNormalData)"
    }


}

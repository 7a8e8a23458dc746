/*
 * Copies turn-by-turn guidance values from a Bundle into the NormalGuideData of the GuidePanelData
 * given at construction, then returns that object. updateNormalGuideData first marks that data has
 * arrived through updateIsFirstDataOk, then writes each field. When the Bundle carries a current
 * road name, it hands that name to updateCurRoadName. Every write goes through
 * dataSource?.normalGuideData, so if either one is null the calls change nothing and return null.
 */
package com.baidu.navisdk.impl.routeguide.guidance

import android.os.Bundle
import android.text.TextUtils
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData
import com.baidu.navisdk.api.routeguide.guidance.data.NormalGuideData
import com.baidu.navisdk.util.common.LogModule

/**
 * 更新普通导航数据操作具体类
 */
class NormalGuideDataUtils2(private var dataSource: GuidePanelData?) {

    private val TAG = "RGNormalGuideDataUtils"

    /**
     * 更新普通导航数据
     */
    fun updateNormalGuideData(data: Bundle?): NormalGuideData? {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "updateNormalGuideData: $data")
        }
        // A null Bundle returns before the first-data flag is set, so that flag stays as it was.
        if (data == null) {
            return null
        }
        updateIsFirstDataOk(true)
        val nextRoad = data.getString("road_name", null)
        val iconCode = data.getString("icon_name", null)
        val hideRemainDist =
            data.getBoolean("remain_dist_hide", false)
        val straight =
            data.getInt("straight", 0) > 0
        val broadType =
            data.getInt("broad_type", 0)
        dataSource?.normalGuideData?.broadType = broadType
        dataSource?.normalGuideData?.nextRoad = nextRoad
        if (!TextUtils.isEmpty(iconCode)) {
            dataSource?.normalGuideData?.iconName = iconCode
        }
        dataSource?.normalGuideData?.isHideRemainDist = hideRemainDist
        dataSource?.normalGuideData?.isStraight = straight

        if (!TextUtils.isEmpty(iconCode)) {
            dataSource?.normalGuideData?.iconName = iconCode
        }
        // Commas in a non-empty road name become spaces, so "A,B" becomes "A B". A null or empty
        // name keeps the raw value already written to nextRoad above.
        val resultName = if (nextRoad.isNullOrEmpty()) null else nextRoad.replace(",", " ")
        if (resultName != null) {
            dataSource?.normalGuideData?.nextRoad = resultName
        }
        // With no default given, Bundle.getInt yields 0 for a missing distance key.
        val remainDist = data.getInt("remain_dist")
        val startDist = data.getInt("start_dist")
        dataSource?.normalGuideData?.remainDist = remainDist
        dataSource?.normalGuideData?.startDist = startDist
        val remainTime = data.getInt("remain_time", 0)
        val turnKind = data.getInt("TurnKind", 0)
        dataSource?.normalGuideData?.remainTime = remainTime
        dataSource?.normalGuideData?.turnKind = turnKind
        val laneAddTypeArray = data.getIntArray("laneAddTypeArray")
        dataSource?.normalGuideData?.laneAddTypeArray = laneAddTypeArray
        val laneSignArray = data.getIntArray("laneSignArray")
        dataSource?.normalGuideData?.laneSignArray = laneSignArray
        // Only a present key changes the flag: 1 means true and any other number means false. An
        // absent key leaves the previous value.
        if (data.containsKey("isRightRudder")) {
            val rightRudder = data.getInt("isRightRudder") == 1
            dataSource?.normalGuideData?.isRightRudder = rightRudder
        }
        val indoorFloor = data.getString("parking_floor", null)
        // A null or empty floor leaves the stored floor untouched.
        if (!TextUtils.isEmpty(indoorFloor)) {
            dataSource?.normalGuideData?.indoorParkFloor = indoorFloor
        }
        val gpAddDist = data.getInt("nGPAddDist", 0)
        dataSource?.normalGuideData?.gpAddDist = gpAddDist
        val gpLength = data.getInt("nGPLength", 0)
        dataSource?.normalGuideData?.gpLength = gpLength
        val roadId = data.getInt("roadID", 0)
        dataSource?.normalGuideData?.roadId = roadId
        val posx = data.getDouble("roadPosX", 0.0)
        dataSource?.normalGuideData?.posX = posx
        val posy = data.getDouble("roadPoxY", 0.0)
        dataSource?.normalGuideData?.posY = posy
        val showRingFlag = data.getInt("ringFlag", 0)
        dataSource?.normalGuideData?.ringFlag = showRingFlag
        val laneCount = data.getInt("laneCount", 0)
        dataSource?.normalGuideData?.laneCount = laneCount
        val laneAddType = data.getInt("laneAddType", 0)
        dataSource?.normalGuideData?.laneAddType = laneAddType

        // The current road name is only touched when the key exists. An explicit null value still
        // reaches the fallback in updateCurRoadName.
        if (data.containsKey("cur_road_name")) {
            updateCurRoadName(data.getString("cur_road_name"))
        }

        return dataSource?.normalGuideData
    }

    /**
     * 更新当前所在道路名称
     */
    fun updateCurRoadName(currentRoadName: String?) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "updateCurRoadName:$currentRoadName")
        }
        var curRoadName = currentRoadName
        // Null or empty names are replaced with a fixed placeholder name, so the non-null
        // assertion below cannot fail.
        if (TextUtils.isEmpty(currentRoadName)) {
            curRoadName = "当前道路"
        }
        dataSource?.normalGuideData?.curRoadName = curRoadName!!
    }

    /**
     * 第一次数据有没有返回
     */
    fun updateIsFirstDataOk(isDataOk: Boolean) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(
                TAG,
                "updateIsFirstDataOk: " + dataSource?.normalGuideData?.isFirstDataOk + " -> " + isDataOk
            )
        }
        // Writes only when the value differs. If normalGuideData is null, the comparison is false,
        // but the write below then does nothing either.
        if (dataSource?.normalGuideData?.isFirstDataOk == isDataOk) {
            // 数据没有变动,忽略
            return
        }
        dataSource?.normalGuideData?.isFirstDataOk = isDataOk
    }

}

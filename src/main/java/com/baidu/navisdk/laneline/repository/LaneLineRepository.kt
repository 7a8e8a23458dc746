/*
 * Converts lane data from route guidance into per-lane index lists and publishes them to
 * LaneLineModel. handleLaneLineShow computes two indexes per lane with RGLaneLineCalculator, one
 * with its last argument false and one with true, and then syncs the shown flag, the LaneInfo and
 * both lists. stepSimulation builds random LaneInfo whose lane count ramps up and down and sends
 * it through the same handleLaneLineShow path. shownLaneIndexes keeps its own copy of the last
 * primary list until clearIndexes empties it.
 */
package com.baidu.navisdk.laneline.repository

import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.api.common.data.laneline.RGLineItem
import com.baidu.navisdk.laneline.model.LaneLineModel
import com.baidu.navisdk.ui.routeguide.model.RGLaneLineCalculator
import com.baidu.navisdk.ui.routeguide.repository.RGBaseRepository
import com.baidu.navisdk.util.common.LogModule
import java.util.Random

class LaneLineRepository(
    private val mModel: LaneLineModel
) : RGBaseRepository() {
    private var shownLaneIndexes = ArrayList<Int>()

    fun clearIndexes() {
        shownLaneIndexes.clear()
    }

    // region 车道线显示
    /**
     * 显示车道线
     */
    fun handleLaneLineShow(laneInfo: LaneInfo?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("BNLaneLineRepository", "handleLaneLineShowMessage")
        }
        if (laneInfo == null) {
            return
        }
        // Set before the lane show check, so even a LaneInfo that ends up hidden is left with its
        // visible flag true.
        laneInfo.setVisible(true)
        if (!laneInfo.isLaneShow()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(
                    "BNLaneLineRepository",
                    "handleLaneLineShowMessage isLaneShow ${laneInfo.isLaneShow()}"
                )
            }
            // Only the shown flag is pushed here, and the LaneInfo and index lists published
            // earlier stay in the model unchanged.
            mModel.getShowState().sync(false)
        } else {
            // Caps the count at 14, so a LaneInfo reporting 16 lanes is cut to 14 and only items 0
            // to 13 are used. The lane items array must hold at least the capped count, or the
            // loop below indexes past its end.
            if (laneInfo.getLaneCount() > 14) {
                laneInfo.setLaneCount(14)
            }
            // Emptied before refilling, so a LaneInfo passed in again does not pile up indexes
            // from an earlier call.
            laneInfo.getLaneIndexes().clear()

            // 计算所有车道的所有线。
            val secondaryLaneIndexes = ArrayList<Int>()
            for (index in 0 until laneInfo.getLaneCount()) {
                laneInfo.getLaneIndexes().add(
                    RGLaneLineCalculator.calculate(
                        laneInfo.getLaneItems()[index],
                        laneInfo.getStyle(),
                        laneInfo.getMode(),
                        laneInfo.getDirection(),
                        false
                    )
                )
                secondaryLaneIndexes.add(
                    RGLaneLineCalculator.calculate(
                        laneInfo.getLaneItems()[index],
                        laneInfo.getStyle(),
                        laneInfo.getMode(),
                        laneInfo.getDirection(),
                        true
                    )
                )
            }
            shownLaneIndexes.clear()
            shownLaneIndexes.addAll(laneInfo.getLaneIndexes())
            mModel.getShowState().sync(true)
            mModel.getLineState().sync(laneInfo)
            // Published as a fresh copy, so the model's list is not the one inside laneInfo, and a
            // later clear of laneInfo's list leaves it intact.
            mModel.getPrimaryIndexes().sync(ArrayList(laneInfo.getLaneIndexes()))
            mModel.getSecondaryIndexes().sync(secondaryLaneIndexes)
        }
    }
    // endregion

    // region 调试代码
    private var progress = 0
    private var ascending = true
    private var random = Random()

    /**
     * 生成模拟车道线数据并返回当前车道数
     */
    fun stepSimulation(): Int {
        // progress moves one step per call through 1, 2 … 14, then 13 down to 0, then up again,
        // and the direction flips on reaching 14 or 0.
        if (ascending) {
            progress++
            if (progress >= 14) {
                progress = 14
                ascending = false
            }
        } else {
            progress--
            if (progress <= 0) {
                progress = 0
                ascending = true
            }
        }
        // At 0 nothing is built or published, and the returned 0 is what makes the service hide
        // the lane line.
        if (progress > 0) {
            val laneInfo = LaneInfo().apply {
                setVisible(false)
                setLaneShow(true)
                setLaneType(101)
                setLaneCount(progress)
                setRoadType(11)
                setTurnType(101)
                setX(0.0)
                setY(0.0)
            }
            // Lanes at indexes 0, 4, 8 and 12 get a mostly fixed item with isORNLane set. The
            // other even lanes mix random and fixed values, and odd lanes are fully random.
            val primaryLanes = Array(progress) { index ->
                if (index % 4 == 0) {
                    RGLineItem(
                        random.nextBoolean(), false, true, true,
                        true, false, false, false, false, false,
                        false, false, false, true, false, false,
                        false, false, false, false, false, false
                    ).apply {
                        isORNLane = true
                    }
                } else {
                    if (index % 2 == 0) {
                        RGLineItem(
                            random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(),
                            random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(),
                            random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), false,
                            false, true, false, false,
                            false, false, false, false, false, false
                        )
                    } else {
                        RGLineItem(
                            random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(),
                            random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(),
                            random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(),
                            random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(),
                            random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(),
                            random.nextBoolean(), random.nextBoolean()
                        )
                    }
                }
            }
            laneInfo.setLaneItems(primaryLanes)
            laneInfo.setSourceLaneItems(primaryLanes)
            // Uses the normal show path, which sets the visible flag assigned above back to true.
            handleLaneLineShow(laneInfo)
        }
        return progress
    }
    // endregion
}

/*
 * Turns lane info into the lane indexes that LaneLineModel exposes, and produces the demo lane
 * frames used in debug mode. handleLaneLineShow posts the show state, the lane info and two icon
 * index lists into the model, and keeps a private copy of the selected indexes that
 * clearShownLanes empties. nextAnimationStep walks a lane count up and down between 0 and 14. It
 * builds a random LaneInfo with that many lanes and feeds it through handleLaneLineShow, so demo
 * frames take the same path as guidance data.
 */
package com.baidu.navisdk.pronavi.logic.service.lane

import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.api.common.data.laneline.RGLineItem
import com.baidu.navisdk.laneline.model.LaneLineModel
import com.baidu.navisdk.ui.routeguide.model.LaneIconIndexCalculator
import com.baidu.navisdk.ui.routeguide.repository.RGBaseRepository
import com.baidu.navisdk.util.common.LogModule
import java.util.Random

class LaneLineRepository(mModel: LaneLineModel) : RGBaseRepository() {

    private val laneModel = mModel

    /**
     * Holds a copy of the last selected icon indexes; it is filled only by handleLaneLineShow and
     * emptied by clearShownLanes.
     */
    private val shownLaneIndexes = ArrayList<Int>()
    /**
     * animationStep and ascending together hold the demo position between calls.
     */
    private var animationStep = 0
    private var ascending = true

    private val random = Random()

    fun clearShownLanes() {
        shownLaneIndexes.clear()
    }

    /**
     * 处理车道线数据
     */
    fun handleLaneLineShow(laneInfo: LaneInfo?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGLaneLineRepository", "handleLaneLineShowMessage")
        }
        if (null == laneInfo) {
            return
        }
        // Demo lane info is marked as not from guidance, and all other lane info as from guidance.
        laneInfo.setFromGuidance(!laneInfo.isDemo())
        if (!laneInfo.isLaneShow()) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e("RGLaneLineRepository", "handleLaneLineShowMessage isLaneShow " + laneInfo.isLaneShow())
            }
            // Hidden lane info only posts false to the show state; the lane info and index lists
            // keep their earlier values.
            safePostValue(laneModel.getShowState(), false)
            return
        }
        // At most 14 lanes are processed; a count of 16 is cut to 14 and the lanes past that are
        // ignored.
        if (laneInfo.getLaneCount() > 14) {
            laneInfo.setLaneCount(14)
        }
        laneInfo.getSelectIndexes().clear()
        val drawIndexList = ArrayList<Int>()
        // Each lane gets two icon indexes that differ only in the last flag: false goes to the
        // selected list and true to the drawn list. The loop reads getLineItems()[i] up to the
        // clamped count, so the items array must hold at least that many entries.
        for (i in 0 until laneInfo.getLaneCount()) {
            val selectIndex = LaneIconIndexCalculator.getIconIndex(laneInfo.getLineItems()[i], laneInfo.getDirection(), laneInfo.getNextDirection(),
                    laneInfo.getHighlightType(), false)
            laneInfo.getSelectIndexes().add(selectIndex)
            val hlIneIndex = LaneIconIndexCalculator.getIconIndex(laneInfo.getLineItems()[i], laneInfo.getDirection(), laneInfo.getNextDirection(),
                    laneInfo.getHighlightType(), true)
            drawIndexList.add(hlIneIndex)
        }
        shownLaneIndexes.clear()
        shownLaneIndexes.addAll(laneInfo.getSelectIndexes())
        safePostValue(laneModel.getShowState(), true)
        safePostValue(laneModel.getLineState(), laneInfo)
        // The list is posted as a new copy, so it is a separate object from laneInfo's select
        // list, which is cleared at the start of each call.
        safePostValue(laneModel.getPrimaryIndexes(), ArrayList(laneInfo.getSelectIndexes()))
        safePostValue(laneModel.getSecondaryIndexes(), drawIndexList)
    }

    /**
     * 演示数据下一帧
     */
    fun nextAnimationStep(): Int {
        // From 0 ascending, calls return 1, 2 … 14, flip at 14, then return 13 … 0 and flip back
        // at 0. So every 28th call returns 0.
        if (ascending) {
            animationStep++
            if (animationStep >= 14) {
                animationStep = 14
                ascending = false
            }
        } else {
            animationStep--
            if (animationStep <= 0) {
                animationStep = 0
                ascending = true
            }
        }
        // A step of 0 builds no frame; the service uses that return value to hide the lanes.
        if (animationStep > 0) {
            val laneInfo = LaneInfo()
            laneInfo.setFromGuidance(false)
            laneInfo.setDemo(true)
            laneInfo.setLaneType(101)
            laneInfo.setLaneCount(animationStep)
            laneInfo.setTurnKind(11)
            laneInfo.setActionType(101)
            laneInfo.setStartDistance(0.0)
            laneInfo.setRemainDistance(0.0)
            val items = arrayOfNulls<RGLineItem>(animationStep)
            for (i in 0 until animationStep) {
                // Indexes 0, 4, 8 and 12 get a fixed pattern with a random first flag and
                // isORNLane set. Other even indexes randomize the first eleven flags, and odd
                // indexes randomize all twenty-two.
                if (i % 4 == 0) {
                    val item = RGLineItem(random.nextBoolean(), false, true, true, true, false, false, false, false, false, false, false, false, true, false, false, false, false, false, false, false, false)
                    item.isORNLane = true
                    items[i] = item
                } else if (i % 2 == 0) {
                    items[i] = RGLineItem(random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), false, false, true, false, false, false, false, false, false, false, false)
                } else {
                    items[i] = RGLineItem(random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean())
                }
            }
            laneInfo.setLineItems(items)
            // The same array serves as both the current and the original items.
            laneInfo.setOriginalLineItems(items)
            handleLaneLineShow(laneInfo)
        }
        return animationStep
    }
}

/*
 * Holds the guidance panel's data objects for each kind of guidance, plus a priority queue of the
 * guidance modes now active. Callers add modes with enqueueGuideMode and drop them with
 * removeGuideMode. getCurrentGuideMode reads the queue head, which is the mode with the lowest
 * priority value. reset clears every data object and puts the queue back to just NORMAL.
 */
package com.baidu.navisdk.api.routeguide.guidance.data

import java.util.Comparator
import java.util.PriorityQueue

class GuidePanelData {

    var normalGuideData = NormalGuideData()
    var highwayGuideData = HighwayGuideData()
    var fuzzyGuideData = FuzzyGuideData()
    var crossGuideData: CrossGuideData = CrossGuideData()
    var extraGuideData: ExtraGuideData = ExtraGuideData()
    var firstGuideMatchMode = 0
    val serviceAreaData = ServiceAreaData()

    /**
     * Orders modes by ascending priority, so the lowest value sits at the head; a null priority
     * would be treated as Int.MAX_VALUE and sort last.
     */
    private val priorityComparator =
            Comparator<GuidanceType> { o1, o2 -> (o1?.priority ?: Int.MAX_VALUE) - (o2?.priority ?: Int.MAX_VALUE) }
    private val guideModeQueue = PriorityQueue<GuidanceType>(8, priorityComparator)

    init {
        guideModeQueue.add(GuidanceType.NORMAL)
    }

    fun reset() {
        crossGuideData.reset()
        extraGuideData.reset()
        normalGuideData.reset()
        highwayGuideData.reset()
        firstGuideMatchMode = 0
        fuzzyGuideData.reset()
        serviceAreaData.reset()
        guideModeQueue.clear()
        guideModeQueue.add(GuidanceType.NORMAL)
    }

    /**
     * 入队引导模型
     */
    fun enqueueGuideMode(destModel: GuidanceType) {
        // PriorityQueue accepts duplicates, so this check keeps each mode in the queue at most
        // once.
        if (!guideModeQueue.contains(destModel)) {
            guideModeQueue.add(destModel)
        }
    }

    /**
     * 移除引导模型
     */
    fun removeGuideMode(exitModel: GuidanceType): Boolean {
        // Returns false if the mode is absent; NORMAL can be removed too, which leaves
        // getCurrentGuideMode to fall back to NORMAL.
        return guideModeQueue.remove(exitModel)
    }


    /**
     * 队列中是否存在某模型数据
     */
    fun containsGuideMode(destModel: GuidanceType): Boolean {
        return guideModeQueue.contains(destModel)
    }

    fun getCurrentGuideMode(): GuidanceType = guideModeQueue.peek()?:GuidanceType.NORMAL

    /**
     * Needs its own JVM name, because the default getter name would clash with
     * getCurrentGuideMode().
     */
    val currentGuideMode: GuidanceType @JvmName("currentGuideModeValue") get() = getCurrentGuideMode()

    /**
     * Only the value 1 counts as first-guide match mode; every other value, including the reset
     * value 0, does not.
     */
    fun isFirstGuideMatchMode(): Boolean {
        return firstGuideMatchMode == 1
    }

    override fun toString(): String {
        // Shows only the queue head, not the whole queue.
        return "RGGuidePanelData(normalGuideData=$normalGuideData, highwayGuideData=$highwayGuideData, fuzzyGuideData=$fuzzyGuideData, firstGuideMatchMode=$firstGuideMatchMode, serviceAreaData=$serviceAreaData, priorityComparator=$priorityComparator, guideModeQueue=${guideModeQueue.peek()})"
    }

}

/*
 * Keeps a bounded history of recent positions and serializes it as a delta-encoded string.
 */
package com.baidu.navisdk.cruise.logic.model

import com.baidu.navisdk.cruise.logic.model.data.CruiseLocationYawpos
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class CruiseYawposHistory : DataModel<PageLogicContext>() {

    private val yawposHistory = ArrayDeque<CruiseLocationYawpos>()

    fun addYawpos(yawpos: CruiseLocationYawpos) {
        // The history is capped at 10 entries. The oldest entry is dropped before an eleventh is
        // added, so insertion order is kept.
        if (yawposHistory.size == 10) {
            yawposHistory.removeFirst()
        }
        yawposHistory.addLast(yawpos)
    }

    // each entry is written as the difference to the previous one
    fun toDeltaString(): String {
        if (yawposHistory.isEmpty()) {
            // An empty history gives an empty string, not a trailing separator.
            return ""
        }
        val buffer = StringBuilder()
        val size = yawposHistory.size
        // The previous values start at zero, so the first entry is written in absolute values. For
        // example, (100,200,1000) followed by (103,198,1500) gives "100,200,1000;3,-2,500;".
        var preX: Long = 0L
        var preY: Long = 0L
        var preTime: Long = 0L
        for (i in 0 until size) {
            val item = yawposHistory[i]
            buffer.append(item.point_x - preX)
            buffer.append(",")
            buffer.append(item.point_y - preY)
            buffer.append(",")
            buffer.append(item.time - preTime)
            buffer.append(";")
            preX = item.point_x
            preY = item.point_y
            preTime = item.time
        }
        return buffer.toString()
    }
}

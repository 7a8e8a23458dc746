/*
 * Holds one point position with its time, as stored by CruiseYawposHistory.
 */
package com.baidu.navisdk.cruise.logic.model.data

data class CruiseLocationYawpos(
        var point_x: Long = 0L,
        var point_y: Long = 0L,
        var time: Long = 0L
) {
    fun setPointX(x: Long) {
        point_x = x
    }

    fun setPointY(y: Long) {
        point_y = y
    }
}

package com.baidu.navisdk.pronavi.data.vm.roadname

/**
 * 长名, 短名切换点: the part of the current road name from startPos to endPos.
 */
data class SubRoadNameData(val startPos: Int, val endPos: Int) {
    /** -1 for a bound with a negative position, 0 for an empty bound, 1 for a sub-road name. */
    fun getType(): Int = when {
        startPos < 0 || endPos < 0 -> -1
        endPos <= startPos -> 0
        else -> 1
    }
}

/*
 * Holds a label and three integer counters, all starting at zero.
 */
package com.baidu.navisdk.api.common.data.destrec

data class DestRecStats(
    var label: String = "",
    var countA: Int = 0,
    var countB: Int = 0,
    var countC: Int = 0
)

package com.baidu.navisdk.pronavi.data

/**
 * 道路名尾巴数据
 * 显示内容为循环列表，交替出现
 */
data class RGRoadNameSuffixData(
    val loopContentList: ArrayList<out CharSequence>?,
    val animInterval: Long,
    val colorRes: Int
) {
}

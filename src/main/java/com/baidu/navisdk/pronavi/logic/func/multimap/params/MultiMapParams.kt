package com.baidu.navisdk.pronavi.logic.func.multimap.params

import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapType

/**
 * 多地图参数：类型、参数、屏幕方向、选项与请求
 */
data class MultiMapParams(
    val type: MultiMapType,
    val param: MultiMapParam?,
    val orientation: Int,
    val options: MultiMapOptions? = null,
    val request: MultiMapRequest? = null
)

package com.baidu.navisdk.pronavi.logic.func.multimap.params

import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapParamKind

/**
 * 多地图的一项参数
 */
data class MultiMapParam(val kind: MultiMapParamKind)

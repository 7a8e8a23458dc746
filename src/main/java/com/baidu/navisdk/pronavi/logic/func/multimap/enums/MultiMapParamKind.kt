/*
 * Kinds a multi-map parameter can take; LANE is the only one.
 */
package com.baidu.navisdk.pronavi.logic.func.multimap.enums

/**
 * 多地图参数种类
 */
enum class MultiMapParamKind {
    LANE
}

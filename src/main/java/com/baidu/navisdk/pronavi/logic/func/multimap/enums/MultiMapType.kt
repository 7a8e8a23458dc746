/*
 * Maps the multi-map view can show: 2D, 3D or split screen.
 */
package com.baidu.navisdk.pronavi.logic.func.multimap.enums

/**
 * 多地图类型：2D、3D、分屏
 */
enum class MultiMapType {
    D2, D3, SPLIT
}

package com.baidu.navisdk.api.common.data

/**
 * The items one route holds in a list read from the Cars answer (via cities, roads, services…).
 */
abstract class CarsDataList {
    abstract val infoList: MutableList<out Any>
}

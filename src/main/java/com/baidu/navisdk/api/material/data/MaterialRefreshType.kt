/*
 * Passed as refreshType to MaterialApi's refreshForFusion, refreshForFeed and request calls.
 */
package com.baidu.navisdk.api.material.data

/**
 * 物料刷新方式：按业务、容器或物料
 */
enum class MaterialRefreshType {
    BUSINESS,
    CONTAINER,
    MATERIAL
}

/*
 * Reads the materials of a container and asks for refreshes, either for fusion or for feed, each
 * steered by a MaterialRefreshType. request forwards its four arguments unchanged to
 * refreshForFusion, so overriding refreshForFusion changes request too. The companion object is
 * the holder, and its createApi builds a MaterialImpl.
 */
package com.baidu.navisdk.api.material

import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.LazyApiHolder
import com.baidu.navisdk.api.material.data.MaterialData
import com.baidu.navisdk.api.material.data.MaterialRefreshType
import com.baidu.navisdk.api.material.interfaces.MaterialCallbackBase
import com.baidu.navisdk.autoinject.annotation.Inject
import com.baidu.navisdk.impl.material.MaterialImpl

/**
 * 物料中心：按容器取物料，按类型刷新
 */
interface MaterialApi : ApiModule {

    fun getMaterials(containerId: String): MutableList<MaterialData>

    fun refreshForFusion(listener: MaterialCallbackBase, refreshType: MaterialRefreshType, refreshVal: String, extParam: String)

    fun refreshForFeed(listener: MaterialCallbackBase, refreshType: MaterialRefreshType, refreshVal: String, extParam: String)

    /** 请求物料：同 [refreshForFusion] */
    fun request(listener: MaterialCallbackBase, refreshType: MaterialRefreshType, refreshVal: String, extParam: String) =
        refreshForFusion(listener, refreshType, refreshVal, extParam)

    /** 物料 Api 的持有者 */
    companion object INSTANCE : LazyApiHolder<MaterialApi>() {
        // The companion is named INSTANCE, so Java callers reach the holder as
        // MaterialApi.INSTANCE.
        @Inject
        override fun createApi(): MaterialApi = MaterialImpl()
    }
}

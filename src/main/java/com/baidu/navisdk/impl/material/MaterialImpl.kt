/*
 * Serves material content from BMMaterialManager in the API's own types. getMaterials fetches a
 * container's models and converts each into MaterialData. Both refresh methods wrap the caller's
 * callback in a MaterialResultListener and map the refresh type through MaterialConverter before
 * handing the request to the manager, so results reach the caller already converted.
 */
package com.baidu.navisdk.impl.material

import com.baidu.mapframework.mertialcenter.BMMaterialManager
import com.baidu.navisdk.api.material.MaterialApi
import com.baidu.navisdk.api.material.data.MaterialData
import com.baidu.navisdk.api.material.data.MaterialRefreshType
import com.baidu.navisdk.api.material.interfaces.MaterialCallbackBase
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.impl.material.interfaces.MaterialResultListener
import com.baidu.navisdk.impl.material.utils.MaterialConverter

@Instance
class MaterialImpl : MaterialApi {

    private val listeners: MutableMap<String, MaterialResultListener> = mutableMapOf()

    override fun getMaterials(containerId: String): MutableList<MaterialData> {
        val materialModelList = BMMaterialManager.getInstance().getDataByContainerId(containerId)
        return MaterialConverter.toMaterialDataList(materialModelList)
    }

    override fun refreshForFusion(
        listener: MaterialCallbackBase,
        refreshType: MaterialRefreshType,
        refreshVal: String,
        extParam: String
    ) {
        // A new wrapper is built for each refresh call; it copies type, id and native pointer from
        // the callback when it is constructed.
        BMMaterialManager.getInstance().contentRefreshForFusion(
            MaterialResultListener(listener),
            MaterialConverter.toRefreshType(refreshType),
            refreshVal,
            extParam
        )
    }

    override fun refreshForFeed(
        listener: MaterialCallbackBase,
        refreshType: MaterialRefreshType,
        refreshVal: String,
        extParam: String
    ) {
        // Same path as refreshForFusion, sent to the feed refresh instead.
        BMMaterialManager.getInstance().contentRefreshForFeed(
            MaterialResultListener(listener),
            MaterialConverter.toRefreshType(refreshType),
            refreshVal,
            extParam
        )
    }

}

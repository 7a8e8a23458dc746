/*
 * Maps between the material manager's types and the navigation API's types. It converts one
 * refresh-type enum to the other, and MaterialModel to MaterialData field by field, with a list
 * helper that converts each element in order.
 */
package com.baidu.navisdk.impl.material.utils

import com.baidu.mapframework.mertialcenter.model.MaterialModel
import com.baidu.mapframework.mertialcenter.utils.BMMaterialConstants
import com.baidu.navisdk.api.material.data.MaterialData
import com.baidu.navisdk.api.material.data.MaterialRefreshType

object MaterialConverter {

    fun toRefreshType(src: MaterialRefreshType): BMMaterialConstants.RefreshType {
        // The when is exhaustive over the enum, so a new MaterialRefreshType value fails
        // compilation here until it is mapped.
        return when(src) {
            MaterialRefreshType.BUSINESS -> BMMaterialConstants.RefreshType.BUSINESS
            MaterialRefreshType.CONTAINER -> BMMaterialConstants.RefreshType.CONTAINER
            MaterialRefreshType.MATERIAL -> BMMaterialConstants.RefreshType.MATERIAL
        }
    }

    fun toMaterialData(src: MaterialModel): MaterialData {
        val materialData = MaterialData()
        materialData.materialId = src.materialId
        // Strip the leading numeric prefix ("123_") from the material id
        materialData.id = src.materialId?.replaceFirst("^\\d+_".toRegex(), "") ?: src.materialId
        materialData.packageId = src.packageId
        materialData.containerId = src.containerId
        materialData.content = src.content
        materialData.priority = src.priority
        materialData.startTime = src.startTime
        materialData.endTime = src.endTIme
        materialData.geoCenterLng = src.geoCenterLng
        materialData.geoCenterLat = src.geoCenterLat
        materialData.geoRadius = src.geoRadius
        materialData.action = src.action
        materialData.rule = src.rule
        materialData.curTime = src.curTime
        materialData.ext = src.ext
        materialData.contentType = src.contentType
        materialData.contentRule = src.contentRule
        materialData.materialStat = src.materialStat
        materialData.shield = src.shield
        return materialData
    }

    fun toMaterialDataList(src: MutableList<MaterialModel>): MutableList<MaterialData> {
        val list = mutableListOf<MaterialData>()
        src.forEach { list.add(toMaterialData(it)) }
        return list
    }

}

/*
 * Shared keys and limits for plate data, held as string names for fields such as plate, tag,
 * brand, pile and mileage.
 */
package com.baidu.navisdk.api.plate.constant

class PlateConstants{
    /**
     * Members are plain vals, not const, so Java reaches them through PlateConstants.Companion
     * getters.
     */
    companion object {
        // 专有
        val plateTypeId: Int = 1

        val plateKey = "plate"
        val tagKey = "tag"
        val extTagKey = "ext_tag"
        val carTypeKey = "carType"
        val iconKey = "icon"
        val isEtcKey = "isEtc"
        val multiFlagKey = "multiFlag"
        val newEnergyExtKey = "newEnergyExt"
        val newEnergyTagKey = "newEnergyTag"
        val startKey = "start"
        val endKey = "end"
        val pileKey = "pile"
        val brandIdKey = "brandId"
        val brandKey = "brand"
        val brandModelKey = "brandModel"
        val brandNameKey = "brandName"
        val mileageKey = "mileage"
        val chargeKey = "charge"
        val brandPileKey = "brand_pile"

        val maxLength = 400
        val defaultValue = 0
    }
}

/*
 * Converts a tree of tertiary POIs by recursing into sub-POIs, producing one TertiaryPoiData per
 * node, with depth following the input.
 */
package com.baidu.navisdk.impl.common.destrec

import com.baidu.entity.pb.TertiaryRecPoiInfo
import com.baidu.navisdk.api.common.data.destrec.TertiaryPoiData
import com.baidu.navisdk.util.common.LogModule

object TertiaryPoiConverter {
    /**
     * 递归解析整个树
     */
    fun toTertiaryPoiData(info: TertiaryRecPoiInfo): TertiaryPoiData {
        val data = TertiaryPoiData()
        // A failure while converting the title POI is logged and leaves titlePoi unset; the
        // sub-POIs are still converted afterwards.
        try {
            val titlePoi = info.titlePoi
            if (titlePoi != null) {
                data.titlePoi = PoiDataConverter.toPoiData(titlePoi)
            }
        } catch (e: Exception) {
            val logModule = LogModule.B4NAV
            if (logModule.isLoggable()) {
                logModule.log("DestRecTertiaryRecPoiInfoHelper", "parse error: " + e.message)
            }
        }
        if (info.subPoisCount > 0) {
            //递归
            for (i in 0 until info.subPoisCount) {
                val subPoi = info.getSubPois(i)
                if (subPoi != null) {
                    val tertiaryPoiInfoData = toTertiaryPoiData(subPoi)
                    data.subPois.add(tertiaryPoiInfoData)
                }
            }
        }
        return data
    }
}

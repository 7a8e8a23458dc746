/*
 * Copies absPv and absPolyPv into a new DestRecPoiFeature; the nullable result is never null here.
 */
package com.baidu.navisdk.impl.common.destrec

import com.baidu.entity.pb.RecPoiFeature
import com.baidu.navisdk.api.common.data.destrec.DestRecPoiFeature

object PoiFeatureConverter {
    fun toPoiFeatureData(feature: RecPoiFeature): DestRecPoiFeature? {
        val poiFeatureData = DestRecPoiFeature().apply {
            absPv = feature.absPv
            absPolyPv = feature.absPolyPv
        }
        return poiFeatureData
    }
}

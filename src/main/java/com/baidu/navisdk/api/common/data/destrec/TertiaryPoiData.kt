package com.baidu.navisdk.api.common.data.destrec

/**
 * POI 树: the title POI and its sub trees.
 */
class TertiaryPoiData {
    var titlePoi: PoiData? = null
    val subPois = ArrayList<TertiaryPoiData>()
}

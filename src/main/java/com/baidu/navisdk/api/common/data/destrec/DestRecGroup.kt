package com.baidu.navisdk.api.common.data.destrec

import com.baidu.navisdk.api.common.data.OverlayItem2

/**
 * 推荐 tab: name, scene, the POI groups and surrounding POIs with their overlays, the POIs per
 * route key, POI trees, texts, labels and tags.
 */
class DestRecGroup {
    var tabName: String? = null
    var tabSceneType = 0
    var selectedPoiUid: String? = null
    var tabUid: String? = null
    var displayType = 0
    var isFirst = false
    var isIsDefault = false
    val recMultiPois = ArrayList<MultiPoiData>()
    val recPoiDataList = ArrayList<PoiData>()
    val recMapGData = ArrayList<OverlayItem2>()
    val surroundPoiDataList = ArrayList<PoiData>()
    val surroundMapGData = ArrayList<OverlayItem2>()
    val allPoiDataList = ArrayList<PoiData>()
    val allMapGData = ArrayList<OverlayItem2>()
    val aoiPolygonList = ArrayList<OverlayItem2>()
    val aoiLineList = ArrayList<OverlayItem2>()
    val routeRecPoiDataListMap = HashMap<String, MutableList<PoiData>>()
    val routeAllPoiDataListMap = HashMap<String, MutableList<PoiData>>()
    val tertiaryPois = ArrayList<TertiaryPoiData>()
    val texts = ArrayList<String>()
    @JvmField
    val labels = ArrayList<String>()
    @JvmField
    val tags = ArrayList<String>()

    /** The map items of all POIs of the tab. */
    val items: List<OverlayItem2>
        get() = allMapGData

    /** All POIs of the tab. */
    val pois: List<PoiData>
        get() = allPoiDataList

    override fun toString(): String {
        return "DestRecGroup(tabName=$tabName, tabSceneType=$tabSceneType, pois=${allPoiDataList.size})"
    }
}

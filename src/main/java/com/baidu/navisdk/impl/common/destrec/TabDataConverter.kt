/*
 * Builds a DestRecGroup for one tab from a TabPoiInfo. Grouped recommendations are converted
 * first, then surrounding POIs, and their POI lists and overlays are merged into combined "all"
 * lists. When route keys are given, it also keeps per-route lists in which groups on that route
 * come first and surrounding POIs come last. toTabDataList builds a flat group from a plain list
 * of POIs with no routes.
 */
package com.baidu.navisdk.impl.common.destrec

import android.text.TextUtils
import com.baidu.entity.pb.RecPoiInfo
import com.baidu.entity.pb.TabPoiInfo
import com.baidu.navisdk.api.common.data.OverlayItem2
import com.baidu.navisdk.api.common.data.destrec.DestRecGroup
import com.baidu.navisdk.api.common.data.destrec.PoiData

object TabDataConverter {
    fun toTabData(tabPoiInfo: TabPoiInfo?, tabIndex: Int, calcRoutesKey: Array<String>?): DestRecGroup? {
        // Returns null for a missing tab, or for one with neither grouped nor surrounding POIs.
        if (tabPoiInfo == null
            || tabPoiInfo.recMultiPoisCount <= 0 && tabPoiInfo.surroundingRecPoiInfoCount <= 0
        ) {
            return null
        }
        val tabData = DestRecGroup()
        tabData.tabName = tabPoiInfo.tabName.toStringUtf8()
        tabData.tabSceneType = tabPoiInfo.tabSceneType
        tabData.selectedPoiUid = tabPoiInfo.selectedPoiUid.toStringUtf8()
        for (i in 0 until tabPoiInfo.recMultiPoisCount) {
            val recMultiPoiData = MultiPoiDataBuilder.buildMultiPoiData(
                tabPoiInfo.getRecMultiPois(i), tabIndex, i, calcRoutesKey
            )

            // Groups that the builder maps to null are skipped and add nothing to any list.
            if (recMultiPoiData != null) {
                tabData.recMultiPois.add(recMultiPoiData)
                tabData.recPoiDataList.addAll(recMultiPoiData.poiDataList)
                tabData.recMapGData.addAll(recMultiPoiData.mapGDataList)
                tabData.aoiPolygonList.addAll(recMultiPoiData.aoiPolygonList)
                tabData.aoiLineList.addAll(recMultiPoiData.aoiLineList)

                if (calcRoutesKey != null) {
                    for (calcRouteKey in calcRoutesKey) {
                        if (TextUtils.isEmpty(calcRouteKey)) {
                            continue
                        }
                        // Route lists are created lazily, one per non-empty key, and only once a
                        // group has been converted.
                        var routeRecPoiDataList = tabData.routeRecPoiDataListMap[calcRouteKey]
                        if (routeRecPoiDataList == null) {
                            routeRecPoiDataList = ArrayList()
                            tabData.routeRecPoiDataListMap[calcRouteKey] = routeRecPoiDataList
                        }
                        // A group on the route is inserted at the front unless tabSceneType is 2,
                        // so later matching groups end up before earlier ones. For example, groups
                        // A then B, both on route r, give B's POIs first, then A's. Other groups
                        // are appended.
                        if (tabData.tabSceneType != 2 && recMultiPoiData.containsRoute(calcRouteKey)) {
                            routeRecPoiDataList.addAll(0, recMultiPoiData.poiDataList)
                        } else {
                            routeRecPoiDataList.addAll(recMultiPoiData.poiDataList)
                        }
                    }
                }
            }
        }

        for (i in 0 until tabPoiInfo.surroundingRecPoiInfoCount) {
            // Surrounding POIs take groupIndex recMultiPoisCount + 1, one past the last group's
            // index. The first is marked type 1 and the rest type 2.
            val surroundPoi = PoiDataConverter.toPoiData(
                tabPoiInfo.getSurroundingRecPoiInfo(i),
                tabIndex, tabPoiInfo.recMultiPoisCount + 1, i, calcRoutesKey
            )!!

            surroundPoi.type = if (i == 0) 1 else 2

            tabData.surroundPoiDataList.add(surroundPoi)
            if (surroundPoi.aoiMapData != null) {
                tabData.aoiPolygonList.add(surroundPoi.aoiMapData)
            }
            // Gateway overlays of surrounding POIs go to the AOI line list.
            tabData.aoiLineList.addAll(surroundPoi.gatewayMapDatas)
            surroundPoi.getMapGData()?.let { tabData.surroundMapGData.add(it) }
        }
        // The all lists hold grouped entries before surrounding ones.
        tabData.allMapGData.addAll(tabData.recMapGData)
        tabData.allMapGData.addAll(tabData.surroundMapGData)
        tabData.allPoiDataList.addAll(tabData.recPoiDataList)
        tabData.allPoiDataList.addAll(tabData.surroundPoiDataList)

        // Each per-route all list holds the route's grouped POIs (empty if none) followed by every
        // surrounding POI.
        if (calcRoutesKey != null) {
            for (calcRouteKey in calcRoutesKey) {
                if (TextUtils.isEmpty(calcRouteKey)) {
                    continue
                }
                val routeRecPoiDataList = tabData.routeRecPoiDataListMap[calcRouteKey]
                val routeAllPoiDataList: MutableList<PoiData> = ArrayList()
                routeRecPoiDataList?.let { routeAllPoiDataList.addAll(it) }
                routeAllPoiDataList.addAll(tabData.surroundPoiDataList)
                tabData.routeAllPoiDataListMap[calcRouteKey] = routeAllPoiDataList
            }
        }
        if (tabPoiInfo.hasTabUid()) {
            tabData.tabUid = tabPoiInfo.tabUid?.toStringUtf8()
        }

        tabData.displayType = tabPoiInfo.displayType

        if (tabPoiInfo.tertiaryPoisCount > 0) {
            for (i in 0 until tabPoiInfo.tertiaryPoisCount) {
                if (tabPoiInfo.getTertiaryPois(i) != null) {
                    val tertiaryRecPoiInfo = tabPoiInfo.getTertiaryPois(i)
                    val tertiaryPoiData = TertiaryPoiConverter.toTertiaryPoiData(tertiaryRecPoiInfo)
                    tabData.tertiaryPois.add(tertiaryPoiData)
                }
            }
        }
        // Can still be null when every group converted to null and there are no surrounding POIs.
        return if (tabData.recMultiPois.isNotEmpty() || tabData.surroundPoiDataList.isNotEmpty()) tabData else null
    }

    /**
     * Null input gives null, and an empty list gives an empty group. Every POI uses tabIndex 0 and
     * groupIndex -1; the first is type 1 and the rest are type 2.
     */
    fun toTabDataList(list: List<RecPoiInfo>?): DestRecGroup? {
        if (list == null) return null
        val tabData = DestRecGroup()
        val recMultiPoiDataList: MutableList<PoiData> = ArrayList()
        val recMapGDataList: MutableList<OverlayItem2> = ArrayList()
        for (i in 0 until list.size) {
            val pbRecPoiInfo = list[i]
            val recMultiPoiData = PoiDataConverter.toPoiData(pbRecPoiInfo, 0, -1, i, null)!!

            recMultiPoiData.type = if (i == 0) 1 else 2

            recMapGDataList.add(recMultiPoiData.getMapGData())
            recMultiPoiDataList.add(recMultiPoiData)
        }
        tabData.recPoiDataList.addAll(recMultiPoiDataList)
        tabData.recMapGData.addAll(recMapGDataList)
        tabData.allPoiDataList.addAll(tabData.recPoiDataList)
        tabData.allMapGData.addAll(tabData.recMapGData)
        return tabData
    }
}

/*
 * Converts a protobuf DestRecInfo into the API-level DestRecData. Header texts are copied first.
 * Then each multi-bible entry is keyed by its destination-route md5, which feeds the map bubble,
 * panorama bubble, street-view URL and origin/end marker maps. Tab groups, route tab POIs,
 * charging data, tranship records, yellow tips and extension JSON follow, built by the Tab, Route
 * and Tranship converters. The private helpers return null when their input lacks the needed
 * fields, and those nulls are still stored under the md5 key.
 */
package com.baidu.navisdk.impl.common.destrec

import android.text.TextUtils
import com.baidu.entity.pb.BibleInfo
import com.baidu.entity.pb.DestRecInfo
import com.baidu.entity.pb.StreetView
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.OverlayItem2
import com.baidu.navisdk.api.common.data.destrec.DestRecData
import com.baidu.navisdk.util.common.LogModule

/**
 * 目的地推荐数据构建器
 * 将 protobuf DestRecInfo 转换为公开 API 的 DestRecData
 */
object DestRecDataBuilder {

    /**
     * 构建地点气泡数据
     */
    private fun createRecBubbleMapGData(zoomLevel: Int, bibleInfo: BibleInfo?): OverlayItem2? {
        // Gives null for a missing bible info, for one without vision contents, and for one whose
        // vision contents decode to an empty string.
        if (bibleInfo == null) return null
        val hasVisionContents = bibleInfo.hasVisionContents()
        if (LogModule.ROUTE_RESULT.isEnabled()) {
            LogModule.ROUTE_RESULT.log("DestRecData", "createRecBubbleMapGData --> hasVisionContents = $hasVisionContents")
        }
        if (hasVisionContents) {
            val visionContents = bibleInfo.visionContents.toStringUtf8()
            if (LogModule.ROUTE_RESULT.isEnabled()) {
                LogModule.ROUTE_RESULT.log("DestRecData", "createRecBubbleMapGData --> visionContents = $visionContents")
            }
            if (TextUtils.isEmpty(visionContents)) {
                return null
            }
            // uid stays null when the message has no uid.
            val uid = if (bibleInfo.hasUid()) bibleInfo.uid.toStringUtf8() else null
            val overlayItem = OverlayItem2(zoomLevel)
            overlayItem.uid = uid
            overlayItem.patternId = bibleInfo.patternid
            if (LogModule.ROUTE_RESULT.isEnabled()) {
                LogModule.ROUTE_RESULT.log("DestRecData", "createRecBubbleMapGData --> patternId = ${bibleInfo.patternid}")
            }
            overlayItem.priority = bibleInfo.priority
            // The contents are split on the literal "$" character, so "a$b$c" becomes three
            // content strings.
            val split = visionContents.split("$").toTypedArray()
            if (split.isNotEmpty()) {
                // copyOf gives the overlay its own array, separate from the split result.
                overlayItem.contents = split.copyOf()
            }
            // Without a point in the message, the overlay keeps whatever point OverlayItem2 starts
            // with.
            if (bibleInfo.hasPoint()) {
                val point = bibleInfo.point
                overlayItem.point = GeoPoint2(point.x, point.y, point.z)
            }
            // The bible statistic value travels in the overlay's extras under the key "statistic".
            overlayItem.getExtras().putInt("statistic", bibleInfo.bibleStatistic)
            return overlayItem
        }
        return null
    }

    /**
     * 构建起终点数据
     */
    private fun createOriginEndData(streetView: StreetView?): OverlayItem2? {
        // Only street views that have a point and pattern id 1617 qualify. Every other case
        // returns null.
        if (streetView == null || !streetView.hasPoint() || streetView.patternid != 1617) {
            return null
        }
        val overlayItem = OverlayItem2()
        overlayItem.patternId = streetView.patternid
        overlayItem.point = GeoPoint2(streetView.point.x, streetView.point.y, streetView.point.z)
        return overlayItem
    }

    /**
     * 构建全景气泡数据
     */
    private fun createPanoramaBubbleData(streetView: StreetView?): OverlayItem2? {
        // A panorama bubble needs both a point and a non-empty image URL.
        if (streetView == null || !streetView.hasPoint() || !streetView.hasImageUrl()) {
            return null
        }
        val imageUrl = streetView.imageUrl.toStringUtf8()
        if (TextUtils.isEmpty(imageUrl)) {
            return null
        }
        val overlayItem = OverlayItem2()
        overlayItem.patternId = streetView.patternid
        // The image URL is the bubble's only content entry.
        overlayItem.contents = arrayOf(imageUrl)
        overlayItem.point = GeoPoint2(streetView.point.x, streetView.point.y, streetView.point.z)
        return overlayItem
    }

    /**
     * 将 protobuf DestRecInfo 转换为 DestRecData
     */
    fun buildDestRecData(info: DestRecInfo?, curDestTypeArr: Array<String>?): DestRecData? {
        // A null message yields null. Every other path returns a filled DestRecData.
        if (info == null) return null
        val destRecData = DestRecData()
        destRecData.titleSummary = info.titleSummary.toStringUtf8()
        destRecData.secondTitleSummary = info.secondTitleSummary.toStringUtf8()
        // Both maps are cleared before filling, so they hold only entries from this message
        // whatever DestRecData starts with.
        destRecData.recBubbleMapGDataMap.clear()
        destRecData.panoramaUrlMap.clear()
        destRecData.titleText = info.titleText.toStringUtf8()
        destRecData.iconUrl = info.iconUrl.toStringUtf8()
        destRecData.titleJumpUrl = info.titleJumpUrl.toStringUtf8()
        destRecData.recParkingText = info.recParkingText.toStringUtf8()
        destRecData.titleJumpType = info.titleJumpType
        destRecData.isBibleDestNameShown = info.isBibleDestNameShown

        // 处理多条 BibleInfo
        if (info.multiBibleInfoList != null) {
            for (bibleInfo in info.multiBibleInfoList) {
                // The md5 is the key for every per-route map, so entries with an empty md5 are
                // skipped entirely.
                if (bibleInfo.destRouteMd5 != null) {
                    val destRouteMd5 = bibleInfo.destRouteMd5.toStringUtf8()
                    if (TextUtils.isEmpty(destRouteMd5)) continue
                    // zoomLevel is not set in this method, so the bubble uses the value
                    // DestRecData already holds.
                    val overlayItem = createRecBubbleMapGData(destRecData.zoomLevel, bibleInfo)
                    // A null bubble is still stored, so the key exists with a null value. A
                    // repeated md5 overwrites map entries but is appended to destRouteMd5List
                    // again.
                    destRecData.recBubbleMapGDataMap[destRouteMd5] = overlayItem
                    destRecData.destRouteMd5List.add(destRouteMd5)
                    val streetView = bibleInfo.streetView
                    destRecData.putPanoramaBubbleData(destRouteMd5, createPanoramaBubbleData(streetView))
                    // The street-view URL is recorded only when present, so panoramaUrlMap can
                    // lack md5 keys that the bubble map has.
                    if (streetView.hasStreetViewUrl()) {
                        destRecData.panoramaUrlMap[destRouteMd5] = streetView.streetViewUrl.toStringUtf8()
                    }
                    // hasOriginEndMap is set true for pattern 1617 even when createOriginEndData
                    // returns null because the point is missing.
                    if (1617 == streetView.patternid) {
                        val originEndData = createOriginEndData(streetView)
                        destRecData.originEndMapGDataMap[destRouteMd5] = originEndData
                        destRecData.hasOriginEndMap[destRouteMd5] = true
                    }
                }
            }
        }

        // 构建 tabGroups
        var hasDefault = false
        // The first group the converter does not drop becomes the default, and all later groups
        // are left unchanged. Raw proto indexes are passed on, so dropped groups leave gaps in the
        // indexes.
        for (i in 0 until info.tabPoiInfoCount) {
            val group = TabDataConverter.toTabData(info.getTabPoiInfo(i), i, curDestTypeArr)
            if (group != null) {
                destRecData.tabGroups.add(group)
                if (!hasDefault) {
                    group.isIsDefault = true
                    hasDefault = true
                }
            }
        }

        // 构建 routeTabPoiInfoMap
        for (i in 0 until info.routeTabPoiInfoCount) {
            val routePoiData = RouteInfoConverter.convertRouteTabPoi(info.getRouteTabPoiInfo(i), i, curDestTypeArr)
            if (routePoiData != null) {
                // A later route tab with the same md5 replaces the earlier one in the map.
                val routeMd5 = info.getRouteTabPoiInfo(i).destRouteMd5.toStringUtf8()
                destRecData.routeTabPoiInfoMap[routeMd5] = routePoiData
            }
        }

        // 构建充电数据
        if (info.recChargePoisCount > 0) {
            // Charging data is assigned only when at least one charging POI exists. Otherwise
            // recChargeData keeps its initial value.
            destRecData.recChargeData = TabDataConverter.toTabDataList(info.recChargePoisList)
        }

        // 构建中转记录
        if (info.transhipInfoList != null) {
            for (transhipInfo in info.transhipInfoList) {
                val transhipRecord = TranshipRecordConverter.toDestRecord(transhipInfo)
                // Tranship records without an md5 are dropped because they could not be keyed.
                if (transhipRecord != null && !TextUtils.isEmpty(transhipRecord.destRouteMd5)) {
                    destRecData.putTranshipData(transhipRecord.destRouteMd5, transhipRecord)
                }
            }
        }

        // 黄色提示信息
        if (info.hasYellowTipsInfo()) {
            // The protobuf message is stored as-is, not converted.
            destRecData.yellowTipsInfo = info.yellowTipsInfo
        }

        // 扩展 JSON
        if (info.hasExtJson()) {
            destRecData.extJson = info.extJson.toStringUtf8()
        }

        return destRecData
    }
}

/*
 * Turns a RecPoiInfo protobuf message into the PoiData model used by destination recommendation,
 * and turns a PoiData's AOI geometry back into a Bundle. toPoiData first copies scalar fields and
 * converts nested lists through other converters. It then derives map overlays from the copied
 * point, tags and pattern ids, so those overlays can only be built after the fields are set.
 * Gateways are converted by calling toPoiData recursively. calcItemHeight and toStreetViewData are
 * helpers of toPoiData, while toBundle works on a finished PoiData.
 */
package com.baidu.navisdk.impl.common.destrec

import android.os.Bundle
import android.text.TextUtils
import com.baidu.entity.pb.RecPoiInfo
import com.baidu.entity.pb.StreetView
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.OverlayItem2
import com.baidu.navisdk.api.common.data.destrec.DestRecTextSpec
import com.baidu.navisdk.api.common.data.destrec.PoiData
import com.baidu.navisdk.api.common.data.destrec.StreetViewData
import com.baidu.navisdk.impl.common.utils.MapDataConverter
import com.baidu.navisdk.util.common.CoordinateConverter
import com.baidu.navisdk.util.common.ScreenUtil

object PoiDataConverter {

    /**
     * Layout sizes in pixels, converted once from dp when the object is first used; calcItemHeight
     * adds them up.
     */
    private val MIN_WIDTH = ScreenUtil.getInstance().dip2px(74)
    private val MARGIN = ScreenUtil.getInstance().dip2px(17)
    private val TITLE_HEIGHT = ScreenUtil.getInstance().dip2px(23)
    private val GAP_SMALL = ScreenUtil.getInstance().dip2px(6)
    private val TAG_HEIGHT = ScreenUtil.getInstance().dip2px(18)
    private val GAP = ScreenUtil.getInstance().dip2px(6)
    private val DESCRIBE_HEIGHT = ScreenUtil.getInstance().dip2px(16)

    /**
     * Returns null only when info is null; otherwise each field is copied from info, and empty
     * strings are skipped from the md5 and highlight lists. tabIndex, groupIndex and index locate
     * the POI within its tab and are stored unchanged.
     */
    fun toPoiData(
        info: RecPoiInfo?,
        tabIndex: Int = 0,
        groupIndex: Int = 0,
        index: Int = 0,
        routeKeys: Array<String>? = null
    ): PoiData? {
        if (info == null) return null
        val poiData = PoiData()
        poiData.tabIndex = tabIndex
        poiData.groupIndex = groupIndex
        poiData.index = index

        poiData.uid = info.uid.toStringUtf8()
        poiData.poiType = info.poiType
        poiData.name = info.name.toStringUtf8()
        poiData.iconId = info.iconId

        // Without a point, poiData.point is left unset, and the overlay built below receives that
        // unset value too.
        if (info.point != null) {
            val x: Double = info.point.x
            val y: Double = info.point.y
            val z: Double = info.point.z
            poiData.point = GeoPoint2(x, y, z)
        }

        poiData.describe = info.richText.toStringUtf8()
        poiData.buttonText = info.buttonText.toStringUtf8()
        poiData.highLightTextType = info.highlightTextType

        poiData.streetView = toStreetViewData(info.streetView)

        poiData.relatPoiType = info.relatPoiType

        poiData.patternId = info.patternid

        poiData.bibleText = info.bibleText.toStringUtf8()
        poiData.parkingInfo =
            convertParkingInfo(info.parkingInfo)
        poiData.parkingSpace =
            DestRecBoardHelper.buildParkingSpaceData(info.parkingSpace, poiData.uid)

        poiData.dis2End = info.dis2End

        info.richText.toStringUtf8()
        poiData.extJson = info.extJson.toStringUtf8()
        poiData.rid = info.rid.toStringUtf8()

        // Route md5s must be gathered before the overlay is built, because the overlay takes
        // destRouteMd5s from poiData.
        if (info.destRouteMd5Count > 0) {
            for (i in 0 until info.destRouteMd5Count) {
                val md5 = info.getDestRouteMd5(i).toStringUtf8()
                if (!TextUtils.isEmpty(md5)) {
                    poiData.destRouteMd5s.add(md5)
                }
            }
        }
        poiData.routeKeys = routeKeys

        // Entries that the converter maps to null are dropped, so parkingSpaces can be shorter
        // than firstParkingSpaceCount.
        val parkingSpaceCount = info.firstParkingSpaceCount
        for (i in 0 until parkingSpaceCount) {
            val firstParkingSpaceData =
                FirstParkingSpaceConverter.convertParkingSpace(info.getFirstParkingSpace(i))
            if (firstParkingSpaceData != null) {
                poiData.parkingSpaces.add(firstParkingSpaceData)
            }
        }

        // Tags arrive as one '$'-separated string; for example "a$b" becomes ["a", "b"], and that
        // same array is stored as the vision, POI and map tags.
        if (info.hasVisionContents()) {
            val str = info.getVisionContents().toStringUtf8()
            poiData.orgVisionContents = str
            val tag = str.split("$").toTypedArray()
            poiData.visionTags = tag
            poiData.poiTags = tag
            poiData.mapTags = tag
        }

        // Every non-empty highlight text gets a spec carrying the single highlightTextType of the
        // whole POI, so all specs of one POI share one type.
        if (info.highlightTextCount > 0) {
            for (i in 0 until info.highlightTextCount) {
                var highLightTestStr = info.getHighlightText(i).toStringUtf8()
                if (!TextUtils.isEmpty(highLightTestStr)) {
                    poiData.highLightTexts.add(highLightTestStr)
                    val semanticType = info.highlightTextType
                    val specData = DestRecTextSpec(highLightTestStr, semanticType)
                    poiData.highLightTextSpecs.add(specData)
                }
            }
        }

        // The four item lists are filled the same way, and each drops any items that the board
        // converter returns as null.
        if (info.destItemsCount > 0) {
            for (i in 0 until info.destItemsCount) {
                val item = BoardItemConverter.instance.convertItem(info.getDestItems(i))
                if (item != null) {
                    poiData.destItems.add(item)
                }
            }
        }
        if (info.destItems2Count > 0) {
            for (i in 0 until info.destItems2Count) {
                val item = BoardItemConverter.instance.convertItem(info.getDestItems2(i))
                if (item != null) {
                    poiData.destItems2.add(item)
                }
            }
        }
        if (info.destItems3Count > 0) {
            for (i in 0 until info.destItems3Count) {
                val item = BoardItemConverter.instance.convertItem(info.getDestItems3(i))
                if (item != null) {
                    poiData.destItems3.add(item)
                }
            }
        }
        if (info.destItems4Count > 0) {
            for (i in 0 until info.destItems4Count) {
                val item = BoardItemConverter.instance.convertItem(info.getDestItems4(i))
                if (item != null) {
                    poiData.destItems4.add(item)
                }
            }
        }

        // The overlay item exists only when patternId > 0. Gateway and AOI handling below take
        // the POI's uid and do not require mapGData.
        if (poiData.patternId > 0) {
            // Built from fields set above, so this must stay after the point, tags, md5s and
            // pattern id are copied; visionTags goes in as a copyOf of the POI's array.
            poiData.mapGData = OverlayItem2().apply {
                uid = poiData.uid
                addPoint(poiData.point)
                visionTags = poiData.visionTags.copyOf()
                patternId = poiData.patternId
                destRouteMd5s = poiData.destRouteMd5s
                mapTags = poiData.mapTags
                poiTags = poiData.poiTags
            }
        }

        // Only destItems counts toward the height, not destItems2 to destItems4; describe was set
        // from richText above.
        val itemCount = poiData.destItems.size
        poiData.itemHeight = calcItemHeight(itemCount, poiData.describe)
        poiData.semanticData = info.semanticData

        if (info.gatewaysCount > 0) {
            for (i in 0 until info.gatewaysCount) {
                val pbGeteway = info.getGateways(i)
                if (pbGeteway != null) {
                    // Each gateway gets a full POI conversion with default indices. Its overlay
                    // gets an empty title and the parent's uid, so gateway overlays are keyed by
                    // the parent POI. Every converted gateway is added to gateways, but only those
                    // with a mapGData (patternId > 0) are added to gatewayMapDatas.
                    val gatewaysData = toPoiData(pbGeteway)
                    if (gatewaysData != null) {
                        val geteway = gatewaysData.mapGData?.apply { title = "" }?.also { it.uid = poiData.uid }
                        poiData.gateways.add(gatewaysData)
                        if (geteway != null) poiData.gatewayMapDatas.add(geteway)
                    }
                }
            }
        }

        if (info.recPoiFeature != null) {
            poiData.recPoiFeature =
                PoiFeatureConverter.toPoiFeatureData(info.recPoiFeature)
        }

        if (info.tertiaryUid != null) {
            poiData.tertiaryUid = info.tertiaryUid.toStringUtf8()
        }

        poiData.aoiPatternId = info.aoiPatternid
        with(poiData) {
            // Cleared first, so the list holds only this info's polygon.
            aoiPolygonPoints.clear()
            if (info.aoiPolygonCount > 0) {
                for (i in 0 until info.aoiPolygonCount) {
                    val bdPoint = info.getAoiPolygon(i)
                    val point = GeoPoint2(bdPoint.x, bdPoint.y, bdPoint.z)
                    aoiPolygonPoints.add(point)
                }
            }
            // AOI overlays reuse the POI's uid, the same uid the POI overlay carries when it is
            // built above.
            if (aoiPolygonPoints.size > 0 && aoiPatternId > 0) {
                val map = OverlayItem2().apply {
                    patternId = aoiPatternId
                    title = ""
                    uid = poiData.uid
                }
                for (point in aoiPolygonPoints) {
                    map.addPoint(point)
                }
                aoiMapData = map
            }
            // Each multi-polygon or multi-line with at least one point becomes its own overlay,
            // even when aoiPatternId is 0. Polygons go to parkingAoiPoints and lines go to
            // decoreteLinePoints, and toBundle later reads both lists.
            if (info.aoiMultiPolygonCount > 0) {
                for (i in 0 until info.aoiMultiPolygonCount) {
                    val polygon = info.getAoiMultiPolygon(i)
                    if (polygon.areaCount > 0) {
                        val map = OverlayItem2().apply {
                            patternId = aoiPatternId
                            title = ""
                            uid = poiData.uid
                        }
                        for (j in 0 until polygon.areaCount) {
                            val bdPoint = polygon.getArea(j)
                            val point = GeoPoint2(bdPoint.x, bdPoint.y, bdPoint.z)
                            map.addPoint(point)
                        }
                        parkingAoiPoints.add(map)
                    }
                }
            }
            if (info.aoiMultiLineStringCount > 0) {
                for (i in 0 until info.aoiMultiLineStringCount) {
                    val line = info.getAoiMultiLineString(i)
                    if (line.lineCount > 0) {
                        val map = OverlayItem2().apply {
                            patternId = aoiPatternId
                            title = ""
                            uid = poiData.uid
                        }
                        for (j in 0 until line.lineCount) {
                            val bdPoint = line.getLine(j)
                            val point = GeoPoint2(bdPoint.x, bdPoint.y, bdPoint.z)
                            map.addPoint(point)
                        }
                        decoreteLinePoints.add(map)
                    }
                }
            }
        }
        return poiData
    }

    /**
     * Example in dp: the base is 17*2 + 23 = 57. With items it becomes 57 + 6 + 18 = 81, and with
     * a description as well it becomes 81 + 6 + 16 = 103. With neither, 57 is raised to the
     * MIN_WIDTH floor of 74.
     */
    private fun calcItemHeight(itemCount: Int, describe: String?): Int {
        with(this) {
            var height = MARGIN * 2 + TITLE_HEIGHT
            if (itemCount > 0) height += GAP_SMALL + TAG_HEIGHT
            if (describe.run { !TextUtils.isEmpty(this) }) {
                height += GAP + DESCRIBE_HEIGHT
            }
            return Math.max(height, MIN_WIDTH)
        }
    }

    /**
     * Always returns a StreetViewData; when streetView is null, its fields stay unset.
     */
    private fun toStreetViewData(streetView: StreetView?): StreetViewData {
        val data = StreetViewData()
        if (streetView != null) {
            data.streetViewUrl = streetView.streetViewUrl.toStringUtf8()
            data.imageUrl = streetView.imageUrl.toStringUtf8()
            data.imageType = streetView.imageType
            data.patternId = streetView.patternid
            // The point is treated as GCJ-02 and converted to BD-09 Mercator for mcPoint, read
            // back as integers under "MCx" and "MCy". point keeps the raw coordinates, including
            // z.
            val bundle = CoordinateConverter.gcj02ToBd09mc(
                streetView.point.x,
                streetView.point.y
            )
            val mcx = bundle.getInt("MCx")
            val mcy = bundle.getInt("MCy")
            data.mcPoint = GeoPoint2(mcx, mcy)
            data.point = GeoPoint2(
                streetView.point.x,
                streetView.point.y,
                streetView.point.z
            )
        }
        return data
    }

    /**
     * 输出Bundle
     */
    fun toBundle(poiData: PoiData): Bundle? {
        // Always puts the uid, then one Bundle per parking AOI polygon (via toPointsBundleAlt) and
        // one per decoreteLinePoints entry (via toPointsBundle).
        val bundle = Bundle().apply {
            putString("poiID", poiData.uid)
        }
        val parkingAoiPointsArray = arrayOfNulls<Bundle>(poiData.parkingAoiPoints.size)
        for (i in poiData.parkingAoiPoints.indices) {
            parkingAoiPointsArray[i] = MapDataConverter.toPointsBundleAlt(poiData.parkingAoiPoints[i])
        }
        bundle.putParcelableArray("parking_aoi_points_array", parkingAoiPointsArray)
        val decoreteLinePointsArray = arrayOfNulls<Bundle>(poiData.decoreteLinePoints.size)
        for (i in poiData.decoreteLinePoints.indices) {
            decoreteLinePointsArray[i] = MapDataConverter.toPointsBundle(poiData.decoreteLinePoints[i])
        }
        bundle.putParcelableArray("decorete_line_points_array", decoreteLinePointsArray)
        // Returns null when both lists are empty, even though the uid was put. With 0 polygons and
        // 2 lines, the result holds an empty parking array and a two-entry line array.
        return if (parkingAoiPointsArray.size > 0 || decoreteLinePointsArray.size > 0) bundle else null
    }
}

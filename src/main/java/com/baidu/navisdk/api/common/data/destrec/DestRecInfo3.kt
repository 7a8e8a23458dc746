package com.baidu.navisdk.api.common.data.destrec

import com.baidu.navisdk.api.common.data.OverlayItem2

/**
 * 行程中的目的地推荐: scene, tabs, POIs to show, texts, labels, tags, parking text, item rows,
 * boards, broadcast text, transfer, guide overlays and the parking flags.
 */
class DestRecInfo3 {
    var sceneFlag = false
    var sceneType = 0
    val tabGroups = ArrayList<DestRecGroup>()
    val poiList = ArrayList<PoiData>()
    val texts = ArrayList<String>()
    val labels = ArrayList<String>()
    val tags = ArrayList<String>()
    var recParkingText: String? = null
    val boardItems = ArrayList<DestRecElementData>()
    val rectBoardItems = ArrayList<DestRecPoint>()
    var broadcastContent: String? = null
    var tranship: TranshipData? = null
    var hasPatternGuide = false
    val guideItems = ArrayList<OverlayItem2>()
    /** 1 when the first board is tagged as hard to park. */
    var badParkingFlag = 0
    /** 1 when the first board is tagged with a parking lot at the destination's door. */
    var destParkingFlag = 0

    /** The same data under the names the cruise's destination service reads. */
    val groups: List<DestRecGroup>
        get() = tabGroups
    val extraPoiItems: List<OverlayItem2>
        get() = guideItems
    val extraLineItems: List<OverlayItem2>
        get() = listOfNotNull(tranship?.lineData, tranship?.endLine)
    val isStrongRec: Boolean
        get() = sceneFlag
    val tranShipLineMapGData: OverlayItem2?
        get() = tranship?.lineData
    val tranShipLineEndRedIconMapGData: OverlayItem2?
        get() = tranship?.endLine
    val tranShipIconMapGData: OverlayItem2?
        get() = tranship?.biblePattern
    val tranShipBubbleMapGData: OverlayItem2?
        get() = tranship?.bibleLine
    val endLineMapGData: OverlayItem2?
        get() = tranship?.endLine
    val allPoiList: List<PoiData>
        get() = poiList
    val allMapGDataList: List<OverlayItem2>
        get() = guideItems
    val boardList: List<DestRecElementData>
        get() = boardItems
}

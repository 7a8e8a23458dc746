/*
 * Builds ChargeStation entities from two sources: an Android Bundle read by string keys, and an
 * NETransRouteCSInfo route message whose text fields are decoded from GBK bytes. Both paths fill a
 * new ChargeStation in the same groups: identity and flags, dynamic availability, static pricing,
 * and aperture. Both also set a point, from which an E6 geoPoint is derived through
 * CoordinateConverter. fillStaticTags helps only the Bundle path. The object holds no state, so
 * each call stands alone, and both paths turn a free-count of 99999 into -1.
 */
package com.baidu.navisdk.impl.common.chargestation

import android.os.Bundle
import com.baidu.entity.pb.DynamicBoard
import com.baidu.entity.pb.NETransRouteCSInfo
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.chargestation.ChargeStation
import com.baidu.navisdk.api.common.data.destrec.DestRecPoint
import com.baidu.navisdk.api.common.data.destrec.DestRectItem
import com.baidu.navisdk.impl.common.destrec.BoardConverter
import com.baidu.navisdk.impl.common.utils.MapDataConverter
import com.baidu.navisdk.util.common.CoordinateConverter

object ChargeStationConverter {

    /**
     * 从bundle创建一个充电桩信息实体对象
     *
     * @param bundle: 充电桩相关信息bundle
     * @return ChargeStation
     */
    fun fromBundle(bundle: Bundle?): ChargeStation? {
        // A null bundle gives null rather than an empty entity, so callers must handle a null
        // result.
        if (bundle == null) {
            return null
        }
        // A missing key falls back to a default value: -1 for most ints, -2 for group_no, and an
        // empty string for uid, name and the panel texts.
        val ret = ChargeStation()
        ret.uid = bundle.getString("uid", "")
        ret.nextCsUid = bundle.getString("next_cs_uid", "")
        ret.name = bundle.getString("name", "")
        ret.recommendFlag = bundle.getInt("recommend_flag", -1)
        ret.groupNo = bundle.getInt("group_no", -2)
        // The int flag becomes a boolean only when it is exactly 1; values such as 0 or 2, or a
        // missing key, give false.
        ret.waypFlag = bundle.getInt("wayp_flag", 0) == 1
        ret.extendFlag = bundle.getInt("extend_flag", 0)
        val extendInfo = bundle.getStringArray("extend_info")
        // The entries are appended to the list already held by ret, not swapped in; when the key
        // is absent the list is left as it is.
        if (extendInfo != null) {
            ret.extendInfo.addAll(extendInfo)
        }
        // When the key is absent the safe call skips the loop, so no ids are added.
        bundle.getIntArray("imageLabelIds")?.forEach {
            ret.imageLabelIds.add(it)
        }
        ret.stateFlag = bundle.getInt("state_flag", 0)
        ret.routePlanStateShow = bundle.getBoolean("rp_state_show", false)
        ret.naviStateShow = bundle.getBoolean("navi_state_show", false)

        // aperture and dynamicInfo are nested objects held by ret and are changed in place rather
        // than replaced.
        val aperture = ret.aperture
        aperture.radius = bundle.getInt("aperture_radius", -1)
        aperture.patternId = bundle.getInt("aperture_pattern_id", -1)
        val dynamicInfo = ret.dynamicInfo
        dynamicInfo.iconId = bundle.getInt("icon_id", -1)
        dynamicInfo.cornerId = bundle.getInt("cornerid", -1)
        dynamicInfo.detourDistance = bundle.getInt("detour_distance", -1)
        dynamicInfo.detourTime = bundle.getInt("detour_time", -1)
        dynamicInfo.distanceFromMe = bundle.getInt("distance_from_me", -1)
        dynamicInfo.timeFromMe = bundle.getInt("time_from_me", -1)
        dynamicInfo.fastTotal = bundle.getInt("fast_total", -1)
        dynamicInfo.fastFree = bundle.getInt("fast_free", -1)
        dynamicInfo.slowTotal = bundle.getInt("slow_total", -1)
        dynamicInfo.slowFree = bundle.getInt("slow_free", -1)
        dynamicInfo.panelLabel = bundle.getString("panel_label", "")
        dynamicInfo.panelContent = bundle.getString("panel_content", "")

        // 当slowFree == 99999, 用-1表示未知
        if (dynamicInfo.fastFree == 99999) {
            dynamicInfo.fastFree = -1
        }
        if (dynamicInfo.slowFree == 99999) {
            dynamicInfo.slowFree = -1
        }

        // No default is passed here, so Bundle.getInt returns 0 for a missing key, unlike the -1
        // used for the fields above.
        dynamicInfo.downhighKeyCs = bundle.getInt("downhigh_key_cs")
        dynamicInfo.reliable = bundle.getInt("reliable", 0)

        dynamicInfo.queueingTime = bundle.getInt("queueing_time", 0)
        dynamicInfo.queueingText = bundle.getString("queueing_text", null)

        val staticInfo = ret.staticInfo
        staticInfo.usageNum = bundle.getString("static_usage_num", null)
        staticInfo.usageRate = bundle.getString("static_usage_rate", null)
        staticInfo.chargeTime = bundle.getInt("charge_time", -1)
        staticInfo.chargePower = bundle.getInt("charge_power", -1)
        staticInfo.fastChargePower = bundle.getInt("fast_charge_power", -1)
        staticInfo.slowChargePower = bundle.getInt("slow_charge_power", -1)
        staticInfo.openTimeStart = bundle.getInt("open_time_start", -1)
        staticInfo.openTimeEnd = bundle.getInt("open_time_end", -1)
        staticInfo.preDistance = bundle.getInt("pre_distance", -1)
        staticInfo.passDistance = bundle.getInt("pass_distance", -1)
        staticInfo.preChargeFee = bundle.getFloat("pre_charge_fee", -1f)
        staticInfo.fastChargeFee = bundle.getFloat("static_fast_charge_fee", -1f)
        staticInfo.slowChargeFee = bundle.getFloat("static_slow_charge_fee", -1f)
        staticInfo.serviceFee = bundle.getFloat("static_service_fee", -1f)
        staticInfo.parkFee = bundle.getFloat("static_park_fee", -1f)
        // These five reads pass no default, so missing keys give false, 0f or 0 rather than the -1
        // used by the nearby fee fields.
        staticInfo.star = bundle.getBoolean("isStar")
        staticInfo.discount = bundle.getBoolean("isDiscount")
        staticInfo.disChargeFee = bundle.getFloat("disChargeFee")
        staticInfo.disServiceFee = bundle.getFloat("disServiceFee")
        staticInfo.starRat = bundle.getInt("static_star_rat")
        fillStaticTags(staticInfo, bundle)
        // getString without a default returns null for a missing key, so these two fields may be
        // null.
        staticInfo.parkingFee = bundle.getString("static_parking_fee")
        staticInfo.hcTime = bundle.getString("static_hc_time")
        staticInfo.baiduApply = bundle.getBoolean("isBaiduApply", false)
        staticInfo.posInfo = bundle.getString("static_posInfo", null)
        staticInfo.brandInfo = bundle.getString("static_brandInfo", null)
        // The equity strings are appended to the existing list and are skipped when the key is
        // absent.
        val equity = bundle.getStringArray("static_equity");
        if (equity != null) {
            staticInfo.equity.addAll(equity)
        }

        ret.addDist = bundle.getInt("add_dist", -1)
        ret.linkIdx = bundle.getInt("link_idx", -1)
        // A point is always built, and missing coordinates become 0.0. The conversion below
        // therefore always runs on this path, and when LLx or LLy is missing from the converter's
        // bundle the result is Int.MIN_VALUE.
        ret.point = GeoPoint2(bundle.getDouble("pointX", 0.0), bundle.getDouble("pointY", 0.0))
        ret.point?.let {_it ->
            val geoBundle = CoordinateConverter.toE6Bundle(_it.x, _it.y)
            ret.geoPoint = GeoPoint(
                geoBundle.getInt("LLx", Int.MIN_VALUE),
                geoBundle.getInt("LLy", Int.MIN_VALUE)
            )
        }

        // This is derived from stateFlag, which was set earlier, so it must come after that read.
        // Only 1 turns it on; for example, a state_flag of 2 gives false.
        ret.stateOn = ret.stateFlag == 1

        ret.talosStream = bundle.getString("talos_stream", null)
        ret.distToDest = bundle.getInt("dist_to_dest", -1)

        // The byte array is parsed as a DynamicBoard message. A parse failure is not caught here
        // and goes to the caller, and when the key is absent neither boards nor csBoards is
        // assigned.
        val dynamicBoardBytes = bundle.getByteArray("dynamic_board")
        dynamicBoardBytes?.let {_it ->
            val dynamicBoardProto = DynamicBoard.parseFrom(_it)
            val rectList = dynamicBoardProto.boardsList
            val boardList = ArrayList<DestRecPoint>()
            // BoardConverter may return null for an entry, and such entries are dropped. For
            // example, 3 boards with one unconvertible entry give a list of 2.
            for (rectBoard in rectList) {
                val board = BoardConverter.convertRectBoard(rectBoard)
                if (board != null) {
                    boardList.add(board)
                }
            }
            ret.boards = boardList

            // The station boards are handled the same way: each is converted, nulls are skipped,
            // and the list is assigned even when it is empty.
            val csBoardsList = dynamicBoardProto.csBoardInfosList
            val csBoardList = ArrayList<DestRectItem>()
            for (csInfoList in csBoardsList) {
                val board = BoardConverter.convertDynamicBoard(csInfoList)
                if (board != null) {
                    csBoardList.add(board)
                }
            }
            ret.csBoards = csBoardList
        }

        return ret
    }

    /**
     * 填充静态信息的tagsInfo
     * @param staticInfo 静态信息
     * @param bundle 包含tagsInfo的包
     */
    private fun fillStaticTags(staticInfo: ChargeStation.ChargeStationStaticInfo, bundle: Bundle) {
        // When the key is absent, segments keeps whatever value it already had.
        if (bundle.containsKey("tagsBundleArrKey")) {
            val tagsBundle = bundle.getParcelableArray("tagsBundleArrKey") as Array<Bundle>
            // An empty array also leaves segments unchanged; only a non-empty array replaces it
            // with a new list.
            if (tagsBundle.isNotEmpty()) {
                staticInfo.segments = ArrayList(tagsBundle.size)
                // Each tag bundle becomes one CsRouteSegment, in array order, and a missing text
                // or value is stored as null.
                tagsBundle.forEach {
                    val item = ChargeStation.CsRouteSegment()
                    item.tagText = it.getString("static_tag_text", null)
                    item.tagValue = it.getString("static_tag_value", null)
                    staticInfo.segments?.add(item)
                }
            }
        }
    }

    /**
     * 将引导路线中获取的充电桩传入的结构体转换成
     * @param neTransRouteCSInfo: 充电桩相关信息结构体
     * @param chargeStationInRouteDistanceThreshold: 充电站沿线判定的距离阈值
     * @return ChargeStation
     */
    fun fromRouteInfo(neTransRouteCSInfo: NETransRouteCSInfo?, chargeStationInRouteDistanceThreshold: Int): ChargeStation? {
        // A null message gives null, as in fromBundle.
        if (neTransRouteCSInfo == null) {
            return null
        }
        val ret = ChargeStation()
        // These fields are decoded from GBK bytes. Through the safe call an absent field gives
        // null, not the empty string that the Bundle path uses.
        ret.uid = neTransRouteCSInfo.chargeStationUid?.toString("GBK")
        ret.name = neTransRouteCSInfo.chargeStationName?.toString("GBK")
        ret.distance = neTransRouteCSInfo.chargeStationDistance?.toString("GBK")
        ret.time = neTransRouteCSInfo.chargeStationTime?.toString("GBK")

        // Labels are paired by index with their highlight flags, and only the shorter count is
        // used. For example, 3 labels with 2 flags give 2 LabelItems and drop the third label.
        val labelSize = Math.min(neTransRouteCSInfo.chargeStationLabelCount
            , neTransRouteCSInfo.chargeStationLabelHlCount)
        for (i in 0 until labelSize) {
            ret.labels.add(ChargeStation.LabelItem().also {
                it.text = neTransRouteCSInfo.getChargeStationLabel(i).toString("GBK")
                it.highlight = neTransRouteCSInfo.getChargeStationLabelHl(i)
            })
        }
        // Details are paired as title and content in the same way; an unmatched title or content
        // is dropped.
        val detailSize = Math.min(neTransRouteCSInfo.chargeStationDetailTitleCount
            , neTransRouteCSInfo.chargeStationDetailContentCount)
        for (i in 0 until detailSize) {
            ret.details.add(ChargeStation.DetailItem().also {
                it.title = neTransRouteCSInfo.getChargeStationDetailTitle(i).toString("GBK")
                it.content = neTransRouteCSInfo.getChargeStationDetailContent(i).toString("GBK")
            })
        }

        ret.groupNo = neTransRouteCSInfo.chargeStationGroupNo
        ret.recommendFlag = neTransRouteCSInfo.recommendFlag

        // The overlay item is built from the image data and tagged with the uid just decoded, so
        // the uid must be set first. The point comes from this overlay; when the overlay or its
        // point is null, neither point nor geoPoint is assigned.
        ret.overlayItem = MapDataConverter.fromNEImageData(
            neTransRouteCSInfo.imageData
            , ret.uid
        )
        ret.point = ret.overlayItem?.point
        ret.point?.let {_it ->
            val geoBundle = CoordinateConverter.toE6Bundle(_it.x, _it.y)
            ret.geoPoint = GeoPoint(
                geoBundle.getInt("LLx", Int.MIN_VALUE),
                geoBundle.getInt("LLy", Int.MIN_VALUE)
            )
        }

        // Only a flag of exactly 1 gives true, as in fromBundle.
        ret.waypFlag = 1 == neTransRouteCSInfo.waypFlag
        ret.extendFlag = neTransRouteCSInfo.extendFlag
        // Each extend-info entry is decoded from GBK and appended in order.
        for (i in 0 until neTransRouteCSInfo.chargeStationExtendInfoCount) {
            ret.extendInfo.add(neTransRouteCSInfo.getChargeStationExtendInfo(i).toString("GBK"))
        }
        ret.linkIdx = neTransRouteCSInfo.linkIdx

        // Dynamic values are copied only when the sub-message is present. cornerId,
        // distanceFromMe, timeFromMe, reliable and the queueing fields are never set on this path.
        val neDynamicCsInfo = neTransRouteCSInfo.neDynamicCsInfo
        if (neDynamicCsInfo != null) {
            val dynamicInfo = ret.dynamicInfo
            dynamicInfo.iconId = neDynamicCsInfo.waterdropid
            dynamicInfo.detourDistance = neDynamicCsInfo.detourDistance
            dynamicInfo.detourTime = neDynamicCsInfo.detourTime
            dynamicInfo.fastTotal = neDynamicCsInfo.fastTotal
            dynamicInfo.fastFree = neDynamicCsInfo.fastFree
            dynamicInfo.slowTotal = neDynamicCsInfo.slowTotal
            dynamicInfo.slowFree = neDynamicCsInfo.slowFree
            dynamicInfo.panelContent = neDynamicCsInfo.panelContent.toString("GBK")
            dynamicInfo.panelLabel = neDynamicCsInfo.panelLabel.toString("GBK")

            // 当slowFree == 99999, 用-1表示未知
            if (dynamicInfo.fastFree == 99999) {
                dynamicInfo.fastFree = -1
            }
            if (dynamicInfo.slowFree == 99999) {
                dynamicInfo.slowFree = -1
            }
        }

        ret.nextCsUid = neTransRouteCSInfo.nextCsUid.toString("GBK")

        // Static values are copied only when present. The source chargeFee goes into preChargeFee,
        // and fields such as starRat, posInfo, brandInfo and segments are not set on this path.
        val neStaticCsInfo = neTransRouteCSInfo.staticInfo
        if (neStaticCsInfo != null) {
            val staticInfo = ret.staticInfo
            staticInfo.chargeTime = neStaticCsInfo.chargeTime
            staticInfo.chargePower = neStaticCsInfo.chargePower
            staticInfo.fastChargePower = neStaticCsInfo.fastChargePower
            staticInfo.slowChargePower = neStaticCsInfo.slowChargePower
            staticInfo.preChargeFee = neStaticCsInfo.chargeFee
            staticInfo.fastChargeFee = neStaticCsInfo.fastChargeFee
            staticInfo.slowChargeFee = neStaticCsInfo.slowChargeFee
            staticInfo.serviceFee = neStaticCsInfo.serviceFee
            staticInfo.parkFee = neStaticCsInfo.parkFee
            staticInfo.openTimeStart = neStaticCsInfo.openTimeStart
            staticInfo.openTimeEnd = neStaticCsInfo.openTimeEnd

            staticInfo.usageRate = neStaticCsInfo.usageRate.toString("GBK")
            staticInfo.usageNum = neStaticCsInfo.usageNum.toString("GBK")
            staticInfo.preDistance = neStaticCsInfo.preDistance
            staticInfo.passDistance = neStaticCsInfo.passDistance

            staticInfo.star = neStaticCsInfo.star
            // The source field dis maps to discount.
            staticInfo.discount = neStaticCsInfo.dis
            staticInfo.disChargeFee = neStaticCsInfo.disChargeFee
            staticInfo.disServiceFee = neStaticCsInfo.disServiceFee

            staticInfo.parkingFee = neStaticCsInfo.parkingFee.toString("GBK")
            staticInfo.hcTime = neStaticCsInfo.hcTime.toString("GBK")
            // Each equity entry is decoded from GBK and appended.
            neStaticCsInfo.equityList?.forEach {
                staticInfo.equity.add(it.toString("GBK"))
            }
        }

        ret.talosStream = neTransRouteCSInfo.talosStream.toString("GBK")

        // The aperture is copied only when present; otherwise its existing values stay.
        val neAperture = neTransRouteCSInfo.aperture
        if (neAperture != null) {
            val aperture = ret.aperture
            aperture.radius = neAperture.radius
            aperture.patternId = neAperture.patternid
        }

        ret.addDist = neTransRouteCSInfo.addDist
        // On this path stateFlag comes from the navigation state flag.
        ret.stateFlag = neTransRouteCSInfo.naviStateFlag
        ret.routePlanStateShow = neTransRouteCSInfo.getRoutePlanStateShow()
        ret.naviStateShow = neTransRouteCSInfo.naviStateShow
        // addDist must be assigned before this line. The range is half-open, from -1 up to but not
        // including the threshold. With a threshold of 500, an addDist of -1, 0 or 499 gives true,
        // while 500 or -2 gives false.
        ret.inRoute = ret.addDist in -1..<chargeStationInRouteDistanceThreshold

        // This must follow the stateFlag assignment above; only 1 turns it on.
        ret.stateOn = ret.stateFlag == 1
        val imageLabelCount = neTransRouteCSInfo.imageLabelsCount
        // Image label ids are appended in index order.
        for (index in 0 until imageLabelCount) {
            ret.imageLabelIds.add(neTransRouteCSInfo.getImageLabels(index))
        }
        return ret
    }

}

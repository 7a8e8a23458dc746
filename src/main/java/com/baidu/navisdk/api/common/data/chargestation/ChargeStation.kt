package com.baidu.navisdk.api.common.data.chargestation

import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.OverlayItem2
import com.baidu.navisdk.api.common.data.destrec.DestRecPoint
import com.baidu.navisdk.api.common.data.destrec.DestRectItem

/**
 * A charging station on or near a route: ids, texts, group and flags, its place on the route,
 * live (dynamic) and fixed (static) facts, the halo and the boards shown for it.
 */
class ChargeStation {
    var uid: String? = null
    var nextCsUid: String? = null
    var name: String? = null
    var distance: String? = null
    var time: String? = null
    var recommendFlag = -1
    var groupNo = -2
    var waypFlag = false
    var extendFlag = 0
    val extendInfo = ArrayList<String>()
    val imageLabelIds = ArrayList<Int>()
    val labels = ArrayList<LabelItem>()
    val details = ArrayList<DetailItem>()
    var stateFlag = 0
    var stateOn = false
    var routePlanStateShow = false
    var naviStateShow = false
    var addDist = -1
    var linkIdx = -1
    var inRoute = false
    var distToDest = -1
    var talosStream: String? = null
    var point: GeoPoint2? = null
    var geoPoint = GeoPoint()
    var overlayItem: OverlayItem2? = null
    var boards: List<DestRecPoint>? = null
    var csBoards: List<DestRectItem>? = null
    var sortIndex = 0
    val aperture = Aperture()
    val dynamicInfo = ChargeStationDynamicInfo()
    val staticInfo = ChargeStationStaticInfo()

    /** The static info under the name the charge-station tip reads it: the style the tip shows in. */
    val tipStyle: ChargeStationStaticInfo
        get() = staticInfo

    /** The level of the road the station stands by (4 to 7), which the tip's type follows. */
    var roadGrade = 0

    /** The kind of tip the station shows. */
    var type = 0

    /** The station's category: code 1 (a truck's station) always shows. */
    var category = Category(0)

    class Category(val code: Int)

    /** Whether the station can be driven to along the route. */
    val isAvailable: Boolean
        get() = inRoute

    /** Whether the station shows while guiding. */
    val isVisible: Boolean
        get() = naviStateShow

    /** The extra items of the station's tip board. */
    val extraItems: List<DestRectItem>
        get() = csBoards ?: emptyList()

    /** Stations are grouped by their group number. */
    val groupId: Int
        get() = groupNo

    /** The key of the station inside its group: its recommend flag (1 is the group's primary). */
    val subKey: Int
        get() = recommendFlag

    /** The station's charging piles: its dynamic info. */
    fun getPileInfo(): ChargeStationDynamicInfo = dynamicInfo

    fun getStationUid(): String? = uid

    fun getStatus(): Int = stateFlag

    /** Fast and slow piles together; an unknown (-1) count adds nothing. */
    fun getPileCount(): Int = maxOf(dynamicInfo.fastTotal, 0) + maxOf(dynamicInfo.slowTotal, 0)

    fun isFastCharge(): Boolean = dynamicInfo.fastTotal > 0

    fun isSlowCharge(): Boolean = dynamicInfo.slowTotal > 0

    /** True when a pile is free now. */
    /** A station worth a panel: it has chargers and a name. */
    fun canShowPanel(): Boolean = getPileCount() > 0 && !name.isNullOrEmpty()

    fun isIdle(): Boolean = dynamicInfo.fastFree > 0 || dynamicInfo.slowFree > 0

    override fun toString(): String {
        return "ChargeStation(uid=$uid, name=$name, groupNo=$groupNo, recommendFlag=$recommendFlag, " +
            "linkIdx=$linkIdx, addDist=$addDist, sortIndex=$sortIndex)"
    }

    /** A label of the station and whether it is highlighted. */
    class LabelItem {
        var text: String? = null
        var highlight = 0
    }

    /** A title and content line of the station's details. */
    class DetailItem {
        var title: String? = null
        var content: String? = null
    }

    /** The halo drawn around the station. */
    class Aperture {
        var radius = -1
        var patternId = -1
    }

    /** Live state: icons, detour, pile counts (-1 unknown), panel texts and queueing. */
    class ChargeStationDynamicInfo {
        var iconId = -1
        var cornerId = -1
        var detourDistance = -1
        var detourTime = -1
        var distanceFromMe = -1
        var timeFromMe = -1
        var fastTotal = -1
        var fastFree = -1
        var slowTotal = -1
        var slowFree = -1

        /** The pile counts, 0 while not known. */
        fun getFastCount(): Int = fastTotal.coerceAtLeast(0)

        fun getFreeFastCount(): Int = fastFree.coerceAtLeast(0)

        fun getSlowCount(): Int = slowTotal.coerceAtLeast(0)

        fun getFreeSlowCount(): Int = slowFree.coerceAtLeast(0)
        var panelLabel: String? = null
        var panelContent: String? = null
        var downhighKeyCs = 0
        var reliable = 0
        var queueingTime = 0
        var queueingText: String? = null
    }

    /** Fixed facts: usage, charge time and power, fees, opening hours, distances and tags. */
    class ChargeStationStaticInfo {
        var usageNum: String? = null
        var usageRate: String? = null
        var chargeTime = -1
        var chargePower = -1
        var fastChargePower = -1
        var slowChargePower = -1
        var openTimeStart = -1
        var openTimeEnd = -1
        var preDistance = -1
        var passDistance = -1
        var preChargeFee = -1f
        var fastChargeFee = -1f
        var slowChargeFee = -1f
        var serviceFee = -1f
        var parkFee = -1f
        var star = false
        var discount = false
        var disChargeFee = 0f
        var disServiceFee = 0f
        var starRat = 0
        var segments: ArrayList<CsRouteSegment>? = null
        var parkingFee: String? = null
        var hcTime: String? = null
        var baiduApply = false
        var posInfo: String? = null
        var brandInfo: String? = null
        val equity = ArrayList<String>()
    }

    /** A tag of the station or of the route's charging: its text and value. */
    class CsRouteSegment {
        var tagText: String? = null
        var tagValue: String? = null
        var text: String? = null
        var value: String? = null
    }
}

/*
 * Turns the protobuf yellow-tip messages for a route into tab, group and tip models, and offers
 * small helpers that read those models back. parseYellowRouteData is the entry point. It buckets
 * on-route and off-route tip lists by tipsType through getOrCreateTipData, sorts the buckets, and
 * passes each one to parseYellowTabData, which calls parseYellowGroupData, which in turn calls
 * parseYellowTipInfo, parseEndButtonInfo and parseAction. Text arrives as byte strings decoded as
 * GBK (pass ids as UTF-8), and decoding errors are caught and logged where they occur, so they
 * drop only that field or item. The tab getters and getOffRouteTabs only read the map that
 * parseYellowRouteData fills, while convertEndInfoToNode and createNoteModel stand alone.
 */
package com.baidu.navisdk.impl.yellowtip

import android.os.Bundle
import android.text.TextUtils
import com.baidu.entity.pb.action_t
import com.baidu.entity.pb.cloud_yellow_tips_t
import com.baidu.entity.pb.end_button_info
import com.baidu.entity.pb.group_yellow_tips_t
import com.baidu.entity.pb.yellow_tips_list_t
import com.baidu.entity.pb.yellow_tips_t
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.RouteActionInfo
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.yellowtip.data.EndButtonInfo
import com.baidu.navisdk.api.yellowtip.data.YellowTip
import com.baidu.navisdk.api.yellowtip.data.YellowTipGroup
import com.baidu.navisdk.api.yellowtip.data.YellowTipItem
import com.baidu.navisdk.api.yellowtip.data.YellowTipNoteModel
import com.baidu.navisdk.api.yellowtip.data.YellowTipTab
import com.baidu.navisdk.impl.yellowtip.data.YellowTipBucket
import com.baidu.navisdk.impl.yellowtip.data.YellowTipRouteData
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.util.common.CoordinateConverter
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.yellowtipdata.model.YellowTipModel

/**
 * Holds no fields of its own; every function works on its arguments plus global lookups such as
 * FeatureSwitch and YellowTipModel.
 */
object YellowDataParseHelper {

    /**
     * Builds one YellowTipRouteData per route. A tip type present in both lists lands in one
     * bucket holding its on-route and off-route halves, so the two become a single tab. A non-null
     * result is returned even when both inputs are null; its tab map is then empty.
     */
    fun parseYellowRouteData(
        routeMd5: String?,
        onRouteData: cloud_yellow_tips_t?,
        offRouteData: cloud_yellow_tips_t?
    ): YellowTipRouteData {
        val data = YellowTipRouteData().apply {
            setRouteMd5(routeMd5)
        }
        // Both loops go through getOrCreateTipData, so a tipsType seen in either list reuses the
        // same bucket, and getBuckets() keeps first-appearance order with the on-route list read
        // first.
        onRouteData?.cloudYellowTipsList?.forEach { tip ->
            getOrCreateTipData(data, tip.tipsType).setOnRouteTips(tip)
        }
        offRouteData?.cloudYellowTipsList?.forEach { tip ->
            getOrCreateTipData(data, tip.tipsType).setOffRouteTips(tip)
        }

        // Ascending tipsType order decides the order tabs are built in; for example buckets
        // created as 11, 0, 10 are processed as 0, 10, 11.
        data.getBuckets().sortWith { b1, b2 -> compareTips(b1, b2) }
        data.getBuckets().forEach { tipData ->
            val tab = parseYellowTabData(routeMd5, tipData.getOnRouteTips(), tipData.getOffRouteTips())
            // Tabs whose groups were all empty or unparsable are left out of the map, so a lookup
            // for that type finds nothing rather than an empty tab.
            if (tab.getGroups().size > 0) {
                // The key is the tab's dataType, taken from the off-route message when one exists
                // and from the on-route one otherwise; both come from the same bucket and so share
                // its tipsType.
                data.getTipTabMap()[tab.getDataType()] = tab
            }
        }

        if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
            LogModule.ROUTE_RESULT.logDebug(
                "YellowDataParseHelper",
                "parseYellowRouteData --> " +
                        "routeMd5 = ${data.getRouteMd5()} " +
                        "\n\ttipTabMap = ${data.getTipTabMap()}"
            )
        }
        return data
    }

    /**
     * Flattens the tab stored under key 0 into one list, keeping the priority-sorted group order
     * and each group's tip order; returns an empty list when no such tab was stored.
     */
    fun getTab0Tips(yellowTipRouteData: YellowTipRouteData): ArrayList<YellowTip> {
        val tips = ArrayList<YellowTip>()
        val tab = yellowTipRouteData.getTipTabMap()[0]
        if (tab != null) {
            tab.getGroups().forEach { group ->
                tips.addAll(group.getTips())
            }
        }
        return tips
    }

    /**
     * Same flattening as getTab0Tips, for the tab stored under key 10.
     */
    fun getTab10Tips(yellowTipRouteData: YellowTipRouteData): ArrayList<YellowTip> {
        val tips = ArrayList<YellowTip>()
        val tab = yellowTipRouteData.getTipTabMap()[10]
        if (tab != null) {
            tab.getGroups().forEach { group ->
                tips.addAll(group.getTips())
            }
        }
        return tips
    }

    /**
     * Same flattening as getTab0Tips, for the tab stored under key 11.
     */
    fun getTab11Tips(yellowTipRouteData: YellowTipRouteData): ArrayList<YellowTip> {
        val tips = ArrayList<YellowTip>()
        val tab = yellowTipRouteData.getTipTabMap()[11]
        if (tab != null) {
            tab.getGroups().forEach { group ->
                tips.addAll(group.getTips())
            }
        }
        return tips
    }

    /**
     * Collects every stored tab whose routePreviewOff flag is false. That flag is true if either
     * the on-route or off-route message set it, so one setting excludes the whole tab. The list is
     * new, but the tabs in it are the ones held in the map.
     */
    fun getOffRouteTabs(yellowTipRouteData: YellowTipRouteData): ArrayList<YellowTipTab> {
        val tabs = ArrayList<YellowTipTab>()
        yellowTipRouteData.getTipTabMap().forEach { (_, tab) ->
            if (!tab.isRoutePreviewOff()) {
                tabs.add(tab)
            }
        }
        return tabs
    }

    /**
     * Copies an end button's city, uid and name onto a new RoutePlanNode and picks from and
     * nodeType by whether the button carries a usable point. Returns null for null input, or when
     * any step throws, after logging the error.
     */
    fun convertEndInfoToNode(endButtonInfo: EndButtonInfo?): RoutePlanNode? {
        if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
            LogModule.ROUTE_RESULT.logDebug("YellowDataParseHelper", "convertEndInfoToNode --> endButtonInfo = $endButtonInfo")
        }

        if (endButtonInfo != null) {
            try {
                val routePlanNode = RoutePlanNode()
                routePlanNode.districtID = endButtonInfo.getCityId()
                routePlanNode.cityName = endButtonInfo.getCityName()
                routePlanNode.uid = endButtonInfo.getUid()
                routePlanNode.name = endButtonInfo.getName()
                val point = endButtonInfo.getShowPoint()

                // A point is usable only when it exists, is not exactly (0, 0), and neither
                // coordinate truncates to Int.MIN_VALUE; Kotlin's Double.toInt clamps, so any
                // value at or below -2147483648 also fails. For example (0.0, 0.0) takes the else
                // branch while (0.0, 5.0) passes.
                if (point != null &&
                    (point.getX() != 0.0 || point.getY() != 0.0) &&
                    point.getX().toInt() != Int.MIN_VALUE && point.getY().toInt() != Int.MIN_VALUE
                ) {
                    // Only this branch sets geoPoint, converting the button's stored coordinate
                    // through CoordinateConverter.mcToGeoPoint, and marks the node as a
                    // user-picked point.
                    val toGeoPoint = CoordinateConverter.mcToGeoPoint(endButtonInfo.getShowPoint())
                    routePlanNode.geoPoint = toGeoPoint
                    routePlanNode.from = 1
                    routePlanNode.nodeType = 1
                    routePlanNode.isUserPokingPoint = true
                } else {
                    // 没有有效坐标
                    routePlanNode.from = 2
                    routePlanNode.nodeType = 2
                }

                if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
                    LogModule.ROUTE_RESULT.logDebug("YellowDataParseHelper", "convertEndInfoToNode --> routePlanNode = $routePlanNode")
                }
                return routePlanNode
            } catch (e: Exception) {
                if (LogModule.ROUTE_RESULT.isErrorEnabled()) {
                    LogModule.ROUTE_RESULT.logError("YellowDataParseHelper", "convertEndInfoToNode --> e = $e")
                }
            }
        }
        return null
    }

    /**
     * Builds a note-type tip model from a Bundle whose keys are all optional; each field is set
     * only when its key is present, so absent keys keep the model's own defaults. A null Bundle
     * returns the blank model before priority, style, duration or note type are filled in.
     */
    fun createNoteModel(data: Bundle?): YellowTipNoteModel {
        val yellowTipModel = YellowTipNoteModel()
        if (data == null) {
            return yellowTipModel
        }
        if (data.containsKey("tipId")) {
            yellowTipModel.setTipId(data.getInt("tipId", 0))
        }
        if (data.containsKey("mainTitle")) {
            yellowTipModel.setMainTitle(data.getString("mainTitle", ""))
        }
        if (data.containsKey("subTitle")) {
            yellowTipModel.setSubTitle(data.getString("subTitle", ""))
        }
        if (data.containsKey("backColorId")) {
            yellowTipModel.setBackColorId(data.getInt("backColorId", -1))
        }
        if (data.containsKey("iconId")) {
            yellowTipModel.setIconId(data.getInt("iconId", -1))
        }

        // Priority, show type and style come from the tips type looked up by tipId, so tipId must
        // be read first; without a tipId key the lookup uses whatever tipId the new model starts
        // with.
        val tipsType = YellowTipModel.getInstance().getTipsTypeByType(yellowTipModel.getTipId())
        if (data.containsKey("assistInfo")) {
            yellowTipModel.setAssistInfo(data.getString("assistInfo", ""))
        }

        if (data.containsKey("tipsBroad")) {
            yellowTipModel.setTipsBroadcast(data.getString("tipsBroad", null))
        }
        yellowTipModel.setPriority(tipsType.getPriority())
        yellowTipModel.setShowType(tipsType.getShowType())
        yellowTipModel.setStyle(tipsType.getStyle())
        // Fixed values, applied to every non-null bundle whatever its contents.
        yellowTipModel.setShowDuration(10000)
        yellowTipModel.setNoteType(2)
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.logDebug("RGYellowTipNoteModel", "change,model:$yellowTipModel")
        }
        return yellowTipModel
    }

    /**
     * Keeps the bucket map and bucket list in step: a new bucket goes into both, so each tipsType
     * has exactly one bucket and the list sorted in parseYellowRouteData holds no duplicates.
     */
    private fun getOrCreateTipData(routeData: YellowTipRouteData, index: Int): YellowTipBucket {
        val data = routeData.getBucketMap().get(index)
        if (data != null) {
            return data
        }

        val newData = YellowTipBucket(index)
        routeData.getBucketMap().put(index, newData)
        routeData.getBuckets().add(newData)
        return newData
    }

    /**
     * Merges the on-route message (data1) and off-route message (data2) of one tipsType into a
     * tab. Groups from both are pooled, each tagged with onRoute and its original index, then
     * sorted by priority and renumbered. Either argument may be null; with both null the tab has
     * no groups and the caller drops it.
     */
    private fun parseYellowTabData(
        routeMd5: String?,
        data1: yellow_tips_t?,
        data2: yellow_tips_t?
    ): YellowTipTab {
        val yellowTipTab = YellowTipTab()
        yellowTipTab.setRouteMd5(routeMd5)
        data1?.let {
            yellowTipTab.setDataType(it.tipsType)
            try {
                // If GBK decoding throws, the name stays unset and the off-route name can fill it
                // below; group parsing continues either way.
                yellowTipTab.setName(it.getName().toString("GBK"))
            } catch (e: Exception) {
                if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
                    LogModule.ROUTE_RESULT.logException("parse yellow tip on route tab data name error!", e)
                }
            }
            yellowTipTab.setRoutePreviewOff(it.routePreviewOff)
            if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
                LogModule.ROUTE_RESULT.logDebug(
                    "YellowDataParseHelper",
                    "parseYellowTabData --> " +
                            "routeMd5 = ${yellowTipTab.getRouteMd5()}, " +
                            "dataType = ${yellowTipTab.getDataType()}, " +
                            "onRoute = true, " +
                            "name = ${yellowTipTab.getName()}, " +
                            "routePreviewOff = ${it.routePreviewOff}"
                )
            }

            val onRouteCount = it.groupTipsCount
            // Groups that are null or keep no tips are discarded, but the loop index is still
            // passed as orgIndexOfTab, so it records the position in the message even with gaps.
            repeat(onRouteCount) { index ->
                val groupData = parseYellowGroupData(
                    yellowTipTab.getRouteMd5(), true, index, yellowTipTab.getDataType(), it.getGroupTips(index)
                )
                if (groupData != null && groupData.getTips().size > 0) {
                    yellowTipTab.getGroups().add(groupData)
                }
            }
        }

        data2?.let {
            // Overwrites the dataType set from data1; both come from the same bucket, so the
            // values match.
            yellowTipTab.setDataType(it.tipsType)
            try {
                // The on-route name wins; the off-route name is used only when the first was
                // missing, empty or failed to decode.
                if (yellowTipTab.getName().isNullOrEmpty()) {
                    yellowTipTab.setName(it.getName().toString("GBK"))
                }
            } catch (e: Exception) {
                if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
                    LogModule.ROUTE_RESULT.logException("parse yellow tip out route tab data name error!", e)
                }
            }
            // OR-ing means the tab is marked off if either half asks for it.
            yellowTipTab.setRoutePreviewOff(yellowTipTab.isRoutePreviewOff() || it.routePreviewOff)
            if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
                LogModule.ROUTE_RESULT.logDebug(
                    "YellowDataParseHelper",
                    "parseYellowTabData --> " +
                            "routeMd5 = ${yellowTipTab.getRouteMd5()}, " +
                            "dataType = ${yellowTipTab.getDataType()}, " +
                            "onRoute = false, " +
                            "name = ${yellowTipTab.getName()}, " +
                            "routePreviewOff = ${it.routePreviewOff}"
                )
            }

            val offRouteCount = it.groupTipsCount
            repeat(offRouteCount) { index ->
                val groupData = parseYellowGroupData(
                    yellowTipTab.getRouteMd5(), false, index, yellowTipTab.getDataType(), it.getGroupTips(index)
                )
                if (groupData != null && groupData.getTips().size > 0) {
                    yellowTipTab.getGroups().add(groupData)
                }
            }
        }

        // MutableList.sortWith is stable, so groups of equal priority keep their pooled order,
        // on-route before off-route and each in message order.
        yellowTipTab.getGroups().sortWith { c1, c2 -> compareGroups(c1, c2) }
        // After sorting, index is each group's position in the tab: groups of priorities 5, 2, 5
        // become 2 at 0, then 5 at 1 and 5 at 2, while orgIndexOfTab keeps the message position.
        yellowTipTab.getGroups().forEachIndexed { index, yellowTipGroup ->
            yellowTipGroup.setIndex(index)
        }
        return yellowTipTab
    }

    /**
     * Orders buckets by tipsType; a negative result puts b1 first.
     */
    private fun compareTips(b1: YellowTipBucket, b2: YellowTipBucket): Int {
        // 从小到大排
        return b1.getTipsType() - b2.getTipsType()
    }

    /**
     * Orders groups by the priority folded from their tips in parseYellowGroupData, with the lower
     * number first.
     */
    private fun compareGroups(c1: YellowTipGroup, c2: YellowTipGroup): Int {
        // 从小到大排
        return c1.getPriority() - c2.getPriority()
    }

    /**
     * Builds a group carrying its tab's type, route id, on/off flag and original index, then adds
     * each tip that parses, converts and passes the action switch. Returns null only for null
     * input; a group with no kept tips is still returned and the caller drops it.
     */
    private fun parseYellowGroupData(
        routeMd5: String?,
        onRoute: Boolean,
        orgIndexOfTab: Int,
        dataType: Int,
        data: group_yellow_tips_t?
    ): YellowTipGroup? {
        if (data == null) {
            return null
        }
        val group = YellowTipGroup().apply {
            setDataType(dataType)
            setRouteMd5(routeMd5)
            setOnRoute(onRoute)
            setOrgIndexOfTab(orgIndexOfTab)

            // Event ids of 0 become empty strings and others are encoded through
            // JNIGuidanceControl, so the list length equals eventIdsCount and positions stay
            // aligned with the message.
            if (data.eventIdsCount > 0) {
                setEventIds(ArrayList<String>().apply {
                    repeat(data.eventIdsCount) {
                        add(
                            if (data.getEventIds(it) == 0L) ""
                            else JNIGuidanceControl.getInstance().uidCodecEncode(data.getEventIds(it))
                        )
                    }
                })
            }

            // Both decodes share one try, so if the tag fails to decode the tag info is not set
            // either.
            try {
                setTag(data.getTag()?.toString("GBK"))
                setTagInfo(data.getTagInfo()?.toString("GBK"))
            } catch (e: Exception) {
                if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
                    LogModule.ROUTE_RESULT.logException("parse yellow tip group data tag error!", e)
                }
            }
        }
        if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
            LogModule.ROUTE_RESULT.logDebug(
                "YellowDataParseHelper",
                "parseYellowGroupData --> " +
                        "routeMd5 = ${group.getRouteMd5()}, " +
                        "dataType = $dataType, " +
                        "onRoute = $onRoute, " +
                        "orgIndexOfTab = $orgIndexOfTab, " +
                        "tag = ${group.getTag()}, " +
                        "tagInfo = ${group.getTagInfo()}"
            )
        }

        // Counts only kept tips, so indices stay contiguous: with A kept, B failing to parse and C
        // kept, A gets 0 and C gets 1.
        var indexOfGroup = 0
        val count = data.yellowTipsCount
        // A tip is skipped when parseYellowTipInfo returns null or YellowTipConverter yields null,
        // and the skip does not use up an index.
        repeat(count) { index ->
            val tip = parseYellowTipInfo(data.getYellowTips(index))
                ?.let { YellowTipConverter.convert(it) }
                ?: return@repeat

            // Set before the switch check; a tip dropped there does not advance indexOfGroup, so
            // the next kept tip reuses the same index.
            tip.setIndexOfGroup(indexOfGroup)
            if (!FeatureSwitch.isYellowTipActionEnabled()) {
                // 开关关闭时，带action数据的tip不显示
                if (!TextUtils.isEmpty(tip.getTipInfo()?.getAction()?.getValue())) {
                    return@repeat
                }
            }
            // Only tips that reach this line count toward the group's tip list and its priority.
            group.getTips().add(tip)
            // The group's priority is folded from every kept tip through Math.min, starting
            // from the group's initial value. compareGroups sorts on this result.
            group.setPriority(Math.min(group.getPriority(), tip.getPriority()))
            if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
                LogModule.ROUTE_RESULT.logDebug(
                    "YellowDataParseHelper",
                    "parseYellowTipData --> " +
                            "routeMd5 = ${group.getRouteMd5()}, " +
                            "dataType = $dataType, " +
                            "onRoute = $onRoute, " +
                            "orgIndexOfTab = $orgIndexOfTab, " +
                            "tag = ${group.getTag()}, " +
                            "indexOfGroup = $indexOfGroup, " +
                            "data = $tip"
                )
            }
            indexOfGroup++
        }

        return group
    }

    /**
     * Copies every field of one tip message into a YellowTipItem. Optional strings default to "",
     * optional icon and background ids to -1, and booleans become 1 or 0. Any exception, such as a
     * failed GBK decode of a required field, discards the whole item and returns null.
     */
    private fun parseYellowTipInfo(data: yellow_tips_list_t?): YellowTipItem? {
        if (data == null) {
            return null
        }
        return try {
            YellowTipItem().apply {
                setType(data.type)
                setTitle(data.getTitle().toString("GBK"))
                setSubTitle(if (data.hasSubTitle()) data.getSubTitle().toString("GBK") else "")
                setExplainTitle(if (data.hasExpalnTitle()) data.getExpalnTitle().toString("GBK") else "")
                setAssistInfo(if (data.hasAssistInfo()) data.getAssistInfo().toString("GBK") else "")
                setTipId(data.tipId)
                setIconId(if (data.hasIconId()) data.iconId else -1)
                setBackColorId(if (data.hasBackColorId()) data.backColorId else -1)
                setPermitInfoId(if (data.hasPermitInfoId()) data.getPermitInfoId().toString("GBK") else "")
                setShowPanel(data.showPanel)
                setTipsBroadcast(if (data.hasTipsBroadcast()) data.getTipsBroadcast().toString("GBK") else "")
                val endBtnInfo = ArrayList<EndButtonInfo>()
                // Buttons that fail to parse are skipped, so the list can be shorter than
                // endBtnCount.
                repeat(data.endBtnCount) {
                    parseEndButtonInfo(data.getEndBtn(it))?.let { info -> endBtnInfo.add(info) }
                }
                setEndButtons(endBtnInfo)
                setRoadNo(data.roadNo)
                setDisplayPos(data.displayPos)
                setJumpFlag(if (data.jumpFlag) 1 else 0)
                setPanelFlag(if (data.panelFlag) 1 else 0)
                // 0 means no event id and becomes ""; other values are encoded through
                // JNIGuidanceControl, the same rule as the group's event ids.
                setEventId(
                    if (data.getEventId() == 0L) ""
                    else JNIGuidanceControl.getInstance().uidCodecEncode(data.getEventId())
                )
                if (data.getEventIdsCount() > 0) {
                    setEventIds(ArrayList<String>().apply {
                        repeat(data.getEventIdsCount()) {
                            add(
                                if (data.getEventIds(it) == 0L) ""
                                else JNIGuidanceControl.getInstance()
                                    .uidCodecEncode(data.getEventIds(it))
                            )
                        }
                    })
                }
                if (data.getImageUrlCount() > 0) {
                    setImageUrls(ArrayList<String>().apply {
                        repeat(data.getImageUrlCount()) {
                            add(data.getImageUrl(it).toString("GBK"))
                        }
                    })
                }
                if (data.getCopyWritingsCount() > 0) {
                    setCopyWritings(ArrayList<String>().apply {
                        repeat(data.getCopyWritingsCount()) {
                            add(data.getCopyWritings(it).toString("GBK"))
                        }
                    })
                }
                setNewPattern(if (data.newPattern) 1 else 0)
                setExplainSubTitle(if (data.hasExplainSubTitle()) data.getExplainSubTitle().toString("GBK") else "")
                // Bubble content and sub-content are set only when the bubble message is non-null,
                // and the bubble point only when the point is also non-null.
                if (data.getExplainBubble() != null) {
                    setBubbleContent(data.getExplainBubble().getContent().toString("GBK"))
                    setBubbleSubContent(data.getExplainBubble().getSubContent().toString("GBK"))
                    data.getExplainBubble().getPoint()?.let { point ->
                        setBubblePoint(GeoPoint2(point.getX(), point.getY()))
                    }
                }
                setTipsType(data.tipsType)
                setTag(if (data.hasTag()) data.getTag().toString("GBK") else "")
                setTagInfo(if (data.hasTagInfo()) data.getTagInfo().toString("GBK") else "")
                setFirstLine(if (data.hasFirstLine()) data.getFirstLine().toString("GBK") else "")
                if (data.getSecondLineCount() > 0) {
                    setSecondLines(ArrayList<String>().apply {
                        repeat(data.getSecondLineCount()) {
                            add(data.getSecondLine(it).toString("GBK"))
                        }
                    })
                }
                // parseAction returns null for a missing or undecodable action, so these setters
                // can receive null.
                setButtonAction(parseAction(data.getButtonAction()))
                setMainAction(parseAction(data.getMainAction()))
                setLittleAction(parseAction(data.getLittleAction()))
                setRoutePreviewOff(data.routePreviewOff)
                setRouteTagOff(if (data.routeTagOff) 1 else 0)
                setCityId(if (data.hasCityId()) data.getCityId().toString("GBK") else "")
                setCarLimitInfoId(if (data.hasCarlimitInfoId()) data.getCarlimitInfoId().toString("GBK") else "")
                if (data.getTrafficLimitInfoIdCount() > 0) {
                    setTrafficLimitInfoIds(ArrayList<String>().apply {
                        repeat(data.getTrafficLimitInfoIdCount()) {
                            add(data.getTrafficLimitInfoId(it).toString("GBK"))
                        }
                    })
                }
                setIdssCardId(data.idssCardId)
                setUiType(data.uiType)
                setGifUrl(if (data.hasGifUrl()) data.getGifUrl().toString("GBK") else "")
                setGifUrlDark(
                    if (data.hasGifUrlDark()) data.getGifUrlDark()
                        .toString("GBK") else ""
                )
                // Pass ids and all-pass ids are decoded as UTF-8, unlike the GBK text fields
                // above.
                if (data.passIdCount > 0) {
                    setPassIds(ArrayList<String>().apply {
                        repeat(data.passIdCount) {
                            add(data.getPassId(it).toStringUtf8())
                        }
                    })
                }
                if (data.allPassIdCount > 0) {
                    setAllPassIds(ArrayList<String>().apply {
                        repeat(data.allPassIdCount) {
                            add(data.getAllPassId(it).toStringUtf8())
                        }
                    })
                }
            }
        } catch (e: Exception) {
            if (LogModule.ROUTE_RESULT.isErrorEnabled()) {
                LogModule.ROUTE_RESULT.logError("YellowDataParseHelper", "parseYellowTipInfo --> e = $e")
            }
            null
        }
    }

    /**
     * Builds an EndButtonInfo with its text decoded as GBK; returns null for null input or when
     * building throws, and that error is logged only at debug level.
     */
    private fun parseEndButtonInfo(endButton: end_button_info?): EndButtonInfo? {
        if (endButton != null) {
            try {
                return EndButtonInfo(
                    endButton.getBtnTitle().toString("GBK"),
                    endButton.getEndInput().toString("GBK"),
                    GeoPoint2(endButton.getShowPoint().getX(), endButton.getShowPoint().getY()),
                    endButton.getUid().toString("GBK"),
                    endButton.getCname().toString("GBK"),
                    endButton.getCityid(),
                    endButton.getBorderColor(),
                    endButton.getBackgroundColor()
                )
            } catch (e: Exception) {
                if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
                    LogModule.ROUTE_RESULT.logException("parse end button info error!", e)
                }
            }
        }
        return null
    }

    /**
     * Wraps an action's key, value and text into RouteActionInfo with value and text decoded as
     * GBK; null input or a thrown error yields null.
     */
    private fun parseAction(action: action_t?): RouteActionInfo? {
        if (action != null) {
            try {
                return RouteActionInfo(
                    action.getKey(),
                    action.getValue().toString("GBK"),
                    action.getText().toString("GBK")
                )
            } catch (e: Exception) {
                if (LogModule.ROUTE_RESULT.isErrorEnabled()) {
                    LogModule.ROUTE_RESULT.logError("YellowDataParseHelper", "parseAction --> e = $e")
                }
            }
        }
        return null
    }
}

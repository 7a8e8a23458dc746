/*
 * Turns one route's charging-station data into a SingleRouteCsData, either from a NETransRoute
 * message (parseSingleRoute) or from Bundles (parseBundleRoute). Both paths create a fresh result
 * and use the caller's filter or the result's own default. They group the converted stations by
 * groupId, collect extra bubbles, and finish with sortAndMergeChargeGroups, which must run last
 * because it reads the groups and extraBubbles filled earlier. Only the NETransRoute path checks
 * the route MD5 and reads group ranges, panels and the end bubble; only the Bundle path reads
 * charge tags. Decoding errors in the end bubble, station and extra-bubble steps are logged, and
 * that item is left out instead of aborting the route.
 */
package com.baidu.navisdk.impl.common.chargestation

import android.os.Bundle
import android.text.TextUtils
import com.baidu.entity.pb.NETransRoute
import com.baidu.navisdk.api.common.data.chargestation.ChargeRoutePanel
import com.baidu.navisdk.api.common.data.chargestation.ChargeStation
import com.baidu.navisdk.api.common.data.chargestation.ChargeStationGroup
import com.baidu.navisdk.api.common.data.chargestation.SingleRouteCsData
import com.baidu.navisdk.util.common.LogModule
import java.io.UnsupportedEncodingException

/**
 * 单条路线的充电站数据 Helper
 *
 * 从 NETransRoute / Bundle 解析出 [SingleRouteCsData]。
 */
object SingleRouteCsDataHelper {

    /**
     * 解析单条路线的充电站数据（从 NETransRoute）
     *
     * @param index 路线索引
     * @param md5 期望匹配的 MD5
     * @param neTransRoute 路线详情
     * @param filter 过滤规则（null 使用默认过滤规则）
     */
    fun parseSingleRoute(
        index: Int,
        md5: String?,
        neTransRoute: NETransRoute,
        filter: SingleRouteCsData.ChargeStationFilter?
    ): SingleRouteCsData {
        val csData = SingleRouteCsData()

        // The route MD5 is decoded as UTF-8 only when present; an absent MD5 becomes null and so
        // always counts as a mismatch below.
        val routeMd5 = if (neTransRoute.hasRouteMd5()) {
            neTransRoute.routeMd5.toStringUtf8()
        } else {
            null
        }

        // A mismatch returns the bare result with only isMd5NotMatch set, so nothing else is
        // parsed. A null md5 argument against a present route MD5 also mismatches, since
        // TextUtils.equals treats null and non-null as different.
        if (routeMd5 == null || !TextUtils.equals(routeMd5, md5)) {
            csData.isMd5NotMatch = true
            return csData
        }

        // A null filter falls back to the filter object already held by the new SingleRouteCsData.
        val chargeFilter = filter ?: csData.filter

        // 沿途充电存在组
        csData.alongWayRecGroupRange = neTransRoute.onwayRecGroups

        // 是否是航线充电
        val neNeedRecommendCharge = neTransRoute.needRecommendCharge
        // Any non-zero value, not just 1, marks the route as recommending a charge stop.
        csData.isRecommendCharge = neNeedRecommendCharge != 0

        // 解析充电面板列表
        val neRoutePlanListPanelCount = neTransRoute.routePlanListPanelList.size
        // Panel text fields are decoded with the GBK charset, unlike the UTF-8 MD5, and panels are
        // appended in message order.
        for (j in 0 until neRoutePlanListPanelCount) {
            val pb = neTransRoute.getRoutePlanListPanel(j)
            val panel = ChargeRoutePanel().apply {
                copywriting = pb.copywriting?.toString("GBK")
                jumpPageIndex = pb.jumpPageIndex
                jumpPageUrl = pb.jumpPageUrl?.toString("GBK")
                subCw = pb.subCw?.toString("GBK")
                patternId = pb.patternId
                tag = pb.tag
                iconType = pb.iconType
            }
            csData.routePlanListPanelList.add(panel)
        }

        if (LogModule.COMMON.isEnabled()) {
            LogModule.COMMON.log(
                "SingleRouteCsDataHelper",
                "parse --> 第${index}条路线, alongWayRecGroupRange = ${csData.alongWayRecGroupRange}, isRecommendCharge = ${csData.isRecommendCharge}, routePlanListPanelList = ${neTransRoute.routePlanListPanelList}"
            )
        }

        // 解析终点泡泡
        try {
            // If decoding throws, endNeBubble keeps whatever default the new result holds, and
            // parsing continues with the stations.
            csData.endNeBubble = ChargeStationParser.parseBubble(index, neTransRoute.neBubble)
        } catch (e: UnsupportedEncodingException) {
            if (LogModule.ROUTE_RESULT.isEnabled()) {
                LogModule.ROUTE_RESULT.logError("parse ne end charging bubble exception!", e)
            }
        }
        if (LogModule.COMMON.isEnabled()) {
            LogModule.COMMON.log(
                "SingleRouteCsDataHelper",
                "parse --> 第${index}条路线，endBubble = ${csData.endNeBubble}"
            )
        }

        // 解析充电站信息
        val neNeTransRouteCsInfoCount = neTransRoute.neTransRouteCsInfoCount
        for (j in 0 until neNeTransRouteCsInfoCount) {
            try {
                // The along-way group range is passed to the converter for every station, which is
                // why it is assigned before this loop.
                val info = ChargeStationConverter.fromRouteInfo(
                    neTransRoute.getNeTransRouteCsInfo(j),
                    csData.alongWayRecGroupRange
                )
                // A null conversion is skipped silently, without a log entry.
                if (info != null) {
                    if (LogModule.COMMON.isEnabled()) {
                        LogModule.COMMON.log(
                            "SingleRouteCsDataHelper",
                            "parseByCars --> 第${index}条路线，第${j}个充电站，info = $info"
                        )
                    }
                    // A station for which the filter's accept returns true is dropped; only
                    // stations where it returns false reach grouping.
                    if (chargeFilter.accept(info)) {
                        if (LogModule.COMMON.isEnabled()) {
                            LogModule.COMMON.log(
                                "SingleRouteCsDataHelper",
                                "parseByCars --> 第${index}条路线，第${j}个充电站，过滤！"
                            )
                        }
                        continue
                    }

                    // Stations sharing a groupId share one ChargeStationGroup, created on first
                    // sight. For example, stations with groupId 3, 5, 3 yield two groups, and
                    // group 3 holds two stations keyed by their subKey.
                    var group = csData.neCsInfoGroupArray.get(info.groupId)
                    if (group == null) {
                        group = ChargeStationGroup()
                        csData.neCsInfoGroupArray.append(info.groupId, group)
                    }
                    group.addChargeStation(info.subKey, info)
                }
            } catch (e: UnsupportedEncodingException) {
                if (LogModule.ROUTE_RESULT.isEnabled()) {
                    LogModule.ROUTE_RESULT.logError(
                        "parse ne trans route cs info exception!",
                        e
                    )
                }
            }
        }

        // 解析额外泡泡
        val neExtraBubbleCount = neTransRoute.extraBubbleCount
        for (j in 0 until neExtraBubbleCount) {
            try {
                val bubble = neTransRoute.getExtraBubble(j) ?: continue
                // Extra bubbles reuse the end-bubble parser, tagged with the route index; a null
                // result is dropped.
                val extraBubble = ChargeStationParser.parseBubble(index, bubble)
                if (extraBubble != null) {
                    if (LogModule.COMMON.isEnabled()) {
                        LogModule.COMMON.log(
                            "SingleRouteCsDataHelper",
                            "parseByCars --> 第${index}条路线，第${j}个额外气泡，extraBubble = $extraBubble"
                        )
                    }
                    csData.extraBubbles.add(extraBubble)
                }
            } catch (e: UnsupportedEncodingException) {
                if (LogModule.ROUTE_RESULT.isEnabled()) {
                    LogModule.ROUTE_RESULT.logError(
                        "parse ne extra charging bubble exception!",
                        e
                    )
                }
            }
        }

        // 排序、合并组数据
        sortAndMergeChargeGroups(csData)

        return csData
    }

    /**
     * 解析单条路线的充电站数据（从 Bundle）
     *
     * @param csInfoBundles 基础充电站列表
     * @param extraBundles 额外气泡列表
     * @param routeResultBundle 包含路线级别数据（tags、need_recommend_charge）的 Bundle
     * @param filter 过滤规则（null 使用默认过滤规则）
     */
    fun parseBundleRoute(
        csInfoBundles: ArrayList<Bundle>,
        extraBundles: ArrayList<Bundle>,
        routeResultBundle: Bundle,
        filter: SingleRouteCsData.ChargeStationFilter?
    ): SingleRouteCsData {
        val csData = SingleRouteCsData()

        val chargeFilter = filter ?: csData.filter

        // 解析是否推荐充电和标签
        val isNeedRecommendCharge = routeResultBundle.getInt(
            "need_recommend_charge",
            1
        )
        // need_recommend_charge defaults to 1 when missing, so a Bundle without the key counts as
        // recommending a charge stop.
        csData.isRecommendCharge = isNeedRecommendCharge != 0
        // Tags are read only on the Bundle path; parseSingleRoute never fills segmentList.
        parseChargeTagsBundle(csData, routeResultBundle)

        // 解析充电站信息
        for (j in csInfoBundles.indices) {
            // No MD5 check or along-way range applies here; each Bundle converts on its own, then
            // the same filter and grouping rules as the route path follow.
            val info = ChargeStationConverter.fromBundle(csInfoBundles[j])
            if (info != null) {
                if (LogModule.COMMON.isEnabled()) {
                    LogModule.COMMON.log(
                        "SingleRouteCsDataHelper",
                        "parseByBundle --> 当前路线，第${j}个充电站，info = $info"
                    )
                }
                if (chargeFilter.accept(info)) {
                    if (LogModule.COMMON.isEnabled()) {
                        LogModule.COMMON.log(
                            "SingleRouteCsDataHelper",
                            "parseByBundle --> 当前路线，第${j}个充电站，过滤！"
                        )
                    }
                    continue
                }
                var group = csData.neCsInfoGroupArray.get(info.groupId)
                if (group == null) {
                    group = ChargeStationGroup()
                    csData.neCsInfoGroupArray.append(info.groupId, group)
                }
                group.addChargeStation(info.subKey, info)
            }
        }

        // 解析额外泡泡
        for (j in extraBundles.indices) {
            // Extra bubbles use the Bundle parser, and null results are dropped.
            val extraBubble = ChargeStationParser.parseBundle(extraBundles[j])
            if (extraBubble != null) {
                if (LogModule.COMMON.isEnabled()) {
                    LogModule.COMMON.log(
                        "SingleRouteCsDataHelper",
                        "parseByBundle --> 当前路线，第${j}个额外气泡，extraBubble = $extraBubble"
                    )
                }
                csData.extraBubbles.add(extraBubble)
            }
        }

        // 排序、合并组数据
        sortAndMergeChargeGroups(csData)

        return csData
    }

    // ==================== 内部方法 ====================

    /**
     * 排序并合并充电站组
     *
     * type == -1 的组只取头部站点，最后加入列表；其余组累计备选数，
     * 并加入主站点（没有主站点时加入头部站点）。
     */
    private fun sortAndMergeChargeGroups(csData: SingleRouteCsData) {
        // Holds the head station of a type -1 group. If several groups have type -1, the last one
        // visited overwrites the earlier ones.
        var personalCs: ChargeStation? = null

        for (i in 0 until csData.neCsInfoGroupArray.size()) {
            val group = csData.neCsInfoGroupArray.valueAt(i) ?: continue
            // 排序组内各个站点
            group.sortBy(csData.chargeStationComparator)

            // Type -1 groups add no backup count and no station to either list here; only their
            // head is kept aside for the end.
            if (group.type == -1) {
                // 专属站，最后加入
                personalCs = group.headCs
            } else {
                // Every other group adds its backup count and contributes at most one station: the
                // primary when set, else the head. For example, a group with primary P and backup
                // count 2 adds P to both lists and 2 to backupCsCount.
                csData.backupCsCount += group.getBackupCount()
                val primary = group.primaryCs
                if (primary != null) {
                    csData.chargeStationList.add(primary)
                    csData.allList.add(primary)
                } else {
                    val head = group.headCs
                    if (head != null) {
                        csData.chargeStationList.add(head)
                        csData.allList.add(head)
                    }
                }
            }
        }

        // 添加额外泡泡到全量列表
        csData.allList.addAll(csData.extraBubbles)

        // 对两个列表排序
        csData.chargeStationList.sortWith(csData.chargeStationComparator)
        // allList mixes group stations with the extra bubbles added just before, so both kinds are
        // ordered together by the same comparator; chargeStationList holds group stations only.
        csData.allList.sortWith(csData.chargeStationComparator)

        // 专属站放在最后
        if (personalCs != null) {
            // Appending after sorting keeps the type -1 station last in both lists, whatever the
            // comparator says. For example, with P, extra bubble E and personal station H, allList
            // becomes the sorted pair of P and E followed by H.
            csData.chargeStationList.add(personalCs)
            csData.allList.add(personalCs)
        }
    }

    /**
     * 解析 Bundle 格式的充电标签
     */
    private fun parseChargeTagsBundle(csData: SingleRouteCsData, routeResultBundle: Bundle) {
        // Without the key, segmentList is left as the new result had it.
        if (!routeResultBundle.containsKey("chargeTagsBundleArrKey")) return

        // The stored parcelables are cast to an array of Bundle as a whole, and an empty array
        // also leaves segmentList untouched.
        val chargeTagsBundleArr =
            routeResultBundle.getParcelableArray("chargeTagsBundleArrKey") as Array<Bundle>
        if (chargeTagsBundleArr.isNotEmpty()) {
            val segments = ArrayList<ChargeStation.CsRouteSegment>(chargeTagsBundleArr.size)
            for (i in chargeTagsBundleArr.indices) {
                val tagBundle = chargeTagsBundleArr[i]
                // Missing text or value keys give null fields instead of skipping the tag, so
                // segments keep the array's count and order.
                val segment = ChargeStation.CsRouteSegment().apply {
                    text = tagBundle.getString("charge_tag_text", null)
                    value = tagBundle.getString("charge_tag_value", null)
                }
                segments.add(segment)
            }
            csData.segmentList = segments
        }
    }
}

/*
 * Loads an extra route tab for the current route type. preRequestExtTab chooses the tab name.
 * preLoadExtTab stores that name and the route type in tabCallback and schedules one delayed task,
 * and the task's requestExtTabInfo asks the route planner for the tab content. handleContentResult
 * then parses the returned JSON into an ExtTabInfo. For a few tab types it also passes the
 * embedded route bytes back to the planner to get a Cars message. extTabInfo and tabCallback are
 * the state shared between the scheduling call and the later task, and registered listeners get
 * the new data and a success flag.
 */
package com.baidu.navisdk.impl.routeexttab

import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import com.baidu.entity.pb.Cars
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeexttab.RouteExtTab
import com.baidu.navisdk.api.routeexttab.data.ExtTabInfo
import com.baidu.navisdk.api.routeexttab.data.ExtTabRequestInfo
import com.baidu.navisdk.api.routeexttab.data.RouteExtTabData
import com.baidu.navisdk.api.routeexttab.interfaces.ExtTabInfoListener
import com.baidu.navisdk.api.routeexttab.interfaces.ExtTabStatusListener
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.impl.routeexttab.helper.RouteExtTabHelper
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import com.baidu.nplatform.comjni.tools.ParcelItem
import com.baidu.platform.comjni.tools.ProtobufUtils
import com.google.protobuf.micro.MessageMicro
import org.json.JSONObject
import java.io.IOException
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

@Instance
class RouteExtTabImpl : RouteExtTab {

    /**
     * Holds the data for the most recently preloaded tab. It is replaced on each accepted preload,
     * and info listeners are only told when it is non-null.
     */
    private var extTabInfo: RouteExtTabData? = null
    /**
     * Copy-on-write lists let the notify loops iterate while listeners are being added, and
     * addIfAbsent keeps each listener registered once.
     */
    private val infoListeners = CopyOnWriteArrayList<ExtTabInfoListener>()
    private val statusListeners = CopyOnWriteArrayList<ExtTabStatusListener>()
    /**
     * The last scheduled request task, kept so that a new preload can cancel it and only the
     * latest tab is requested.
     */
    private var retryTask: LiteWorkerTask? = null
    /**
     * Carries the tab type and route id from preLoadExtTab to the delayed requestExtTabInfo. An
     * empty tab type makes a pending request do nothing.
     */
    private var tabCallback: ExtTabRequestInfo? = ExtTabRequestInfo()

    /**
     * The tab name comes from the helper's mapping for the planner's current route type. A null or
     * empty name leaves the helper's tabs cleared instead of loading anything.
     */
    override fun preRequestExtTab(preCalRoute: Boolean) {
        val routeMode = BNRoutePlaner.getInstance().getmRouteType()
        val tabName = RouteExtTabHelper.getInstance().getTabName(routeMode) ?: String()
        if (!TextUtils.isEmpty(tabName)) {
            preLoadExtTab(preCalRoute, tabName, routeMode)
        } else {
            RouteExtTabHelper.getInstance().clearTabs()
        }
    }
    /**
     * Tells every status listener whether the latest request produced at least one parsed tab.
     */
    private fun notifyStatusListeners(success: Boolean) {
        for (l in statusListeners) {
            l.onStatusChanged(success)
        }
    }
    /**
     * Returns early if the helper reports the tab's component is unavailable.
     */
    private fun preLoadExtTab(
        preCalRoute: Boolean,
        tabName: String,
        routeMode: Int
    ) {
        // 判断扩展tab组件是否初始化成功，如果没有初始化成功，则直接返回，不去请求tab详细信息
        if (!RouteExtTabHelper.getInstance().isAppAvailable(tabName)) {
            if (LogModule.ROUTE_RESULT.isEnabled()) {
                LogModule.ROUTE_RESULT.e("BNRouteTabImpl", "前置算路-组件未初始化成功不准入扩展tab")
            }
            return
        }

        if (LogModule.ROUTE_RESULT.isEnabled()) {
            LogModule.ROUTE_RESULT.e("BNRouteTabImpl", "前置算路准入扩展tab=" + tabName)
        }
        // 平板和折叠屏上不准入打车和公交tab
        if (preCalRoute && (TextUtils.equals(tabName, "taxi") || TextUtils.equals(tabName, "bus"))) {
            if (LogModule.ROUTE_RESULT.isEnabled()) {
                LogModule.ROUTE_RESULT.e(
                    "BNRouteTabImpl",
                    "preLoadRequestExtTabInfo --> tablet or foldable device not show taxi and bus tab"
                )
            }
            // 在平板和折叠屏上不展示通勤的打车和公交，但是展示其它tab的信息
            clearTabInfo()
            return
        }

        // Order matters here: clearTabInfo resets the active flag and old values first, then the
        // new type and id are written, so the task sees only this tab's values.
        extTabInfo = RouteExtTabData(tabName)
        clearTabInfo()
        tabCallback?.setTabType(tabName ?: "")
        tabCallback?.setCalcRouteId(routeMode)
        scheduleRetry()
    }

    /**
     * Returns true only when the content parses into an ExtTabInfo. A missing or empty
     * content_result array, or a thrown exception, yields false and reports statistic "2".
     */
    private fun handleContentResult(
        tabName: String,
        resultData: Bundle
    ): Boolean {
        val extTabInfos = ArrayList<ExtTabInfo>()
        try {
            if (extTabInfo != null) {
                // The !! assertions throw when the array or its first item is absent, and the
                // catch below turns that into a false result.
                val contentResultData = resultData.getSerializable("content_result") as Array<ParcelItem?>?
                if (contentResultData!!.isNotEmpty()) {
                    val contentResult = contentResultData[0]!!.bundle
                    if (contentResult != null) {
                        val extTabStr = contentResult.getString("content", "")
                        if (!TextUtils.isEmpty(extTabStr)) {
                            val tabInfo = parseTabInfo(tabName, extTabStr)

                            if (tabInfo != null) {
                                extTabInfos.add(tabInfo)
                            }
                            // For the special tab types, the embedded route is calculated before
                            // listeners are notified, so listeners see any Cars message already
                            // attached.
                            if (tabInfo != null && isSpecialTabType(tabInfo.getTabType())) {
                                parsePbData(tabInfo)
                                onTabInfo(tabInfo)
                            }
                            extTabInfo?.setTabInfos(extTabInfos)
                            notifyInfoListeners()
                        }
                    }
                }
            }
        } catch (t: Exception) {
            t.printStackTrace()
        }

        LogUtil.e("RouteExtTabFuncTest", "extTabInfos.size()=" + extTabInfos.size)
        UserOpStatistics.getInstance().add(
            "20.0.2.1406",
            if (extTabInfos.size > 0) "0" else "2",
            tabName
        )
        return extTabInfos.size > 0
    }

    /**
     * Only title and icon are read from the top-level object. Every other field comes from the
     * JSON string stored under "ext".
     */
    private fun parseTabInfo(
        tabName: String,
        content: String
    ): ExtTabInfo? {
        try {
            val obj = JSONObject(content)
            // 扩展tab的业务数据json放在了"ext"字段下，所以这里需要取出来
            val ext = obj.optString("ext", "")
            // If "ext" is missing, optString gives an empty string and this constructor throws, so
            // the method returns null.
            val extObj = JSONObject(ext)
            val tabInfo = ExtTabInfo()
            val routeType = extObj.optString("route_type", tabName)
            // route_type falls back to the requested tab name and also overwrites the tab type in
            // tabCallback, so later requests use the server's type.
            tabCallback?.setTabType(routeType)
            tabInfo.setTabType(routeType)
            tabInfo.setTitle(obj.optString("title"))
            tabInfo.setIcon(obj.optString("icon"))
            tabInfo.setStartPosition(extObj.optString("start_position"))
            tabInfo.setEndPosition(extObj.optString("end_position"))
            tabInfo.setTabTitle(extObj.optString("tab_title"))
            tabInfo.setTabSubtitlePre(extObj.optString("tab_subtitle_pre"))
            tabInfo.setTabSubtitleSuf(extObj.optString("tab_subtitle_suf"))
            tabInfo.setTabSubtitleIcon(extObj.optString("tab_subtitle_icon"))
            tabInfo.setTabExtInfo(extObj.optString("tab_extinfo"))
            tabInfo.setBtnActionScheme(extObj.optString("btn_action_scheme"))
            tabInfo.setBtnActionType(extObj.optString("btn_action_type"))
            tabInfo.setBtnText(extObj.optString("btn_text"))
            tabInfo.setBtnIcon(extObj.optString("btn_icon"))
            val routeDataJson: String = extObj.optString("route_data")
            tabInfo.setRequestId(BNRoutePlaner.getInstance().getCurrentRequestId())
            if (!TextUtils.isEmpty(routeDataJson)) {
                // Malformed Base64 throws IllegalArgumentException, which is caught below and
                // makes the whole tab info null.
                val routeData: ByteArray = Base64.decode(routeDataJson, Base64.DEFAULT)
                tabInfo.setRouteData(routeData)
            }
            return tabInfo
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Returns true whenever route bytes are present, even if the planner returns no id or no Cars
     * message. Returns false without calling the planner when the bytes are null or empty.
     */
    private fun parsePbData(extTabInfo: ExtTabInfo): Boolean {
        if (extTabInfo.getRouteData() != null && extTabInfo.getRouteData()!!.isNotEmpty()) {
            val startNode = jsonToNode(extTabInfo.getStartPosition())
            val viaList = java.util.ArrayList<RoutePlanNode>()
            // The via list holds only the end node, so the route runs from start_position to
            // end_position.
            viaList.add(jsonToNode(extTabInfo.getEndPosition()))
            // 使用tab下发的路线pb数据算路
            val mRPPreferenceSetting = Bundle()
            mRPPreferenceSetting.putInt("routeDataMode", 1)
            mRPPreferenceSetting.putInt("outDataType", 2)
            mRPPreferenceSetting.putInt("unPreference", 1)
            mRPPreferenceSetting.putInt("appEntry", 104)
            mRPPreferenceSetting.putInt("pbDataLen", extTabInfo.getRouteData()!!.size)
            mRPPreferenceSetting.putByteArray("pb_data", extTabInfo.getRouteData())
            mRPPreferenceSetting.putBoolean("getRoutePlanInstanceId", true)
            // The planner call runs on the current thread. The returned bundle's "id" and
            // "pb_data" keys are read below.
            val params = BNRoutePlaner.getInstance().calcRoute(startNode, viaList, mRPPreferenceSetting)
            if (params.containsKey("id")) {
                extTabInfo.setRoutePlanId(params.getLong("id"))
            }
            var pbList: List<MessageMicro?>? = null
            try {
                val data = if (params.containsKey("pb_data")) {
                    params.getByteArray("pb_data")
                } else {
                    null
                }
                // Only IOException is caught here, which leaves pbList null so no Cars is set.
                pbList = ProtobufUtils.getMessageLiteList(data)
            } catch (e: IOException) {
                if (LogModule.ROUTE_PLAN.isEnabled()) {
                    LogModule.ROUTE_PLAN.e("BNRouteTabImpl", "parsePbData --> e = $e")
                }
            }
            if (pbList != null && pbList.isNotEmpty()) {
                var pbData: MessageMicro? = null
                // Only the first Cars message in the list is kept; the other message types are
                // ignored.
                for (message in pbList) {
                    if (message is Cars) {
                        pbData = message
                        break
                    }
                }
                if (pbData != null) {
                    extTabInfo.setCars(pbData as Cars)
                }
            }
            return true
        }
        return false
    }

    private fun onTabInfo(extTabInfo: ExtTabInfo) {
    }

    // 重置tab请求信息
    private fun clearTabInfo() {
        tabCallback?.setActive(false)
        tabCallback?.setTabType("")
        tabCallback?.setCalcRouteId(-1)
    }

    /**
     * Only these three tab types have their route bytes turned into a calculated route.
     */
    private fun isSpecialTabType(routeType: String?): Boolean {
        return TextUtils.equals("freshdriver", routeType) ||
                TextUtils.equals("newenergy", routeType) ||
                TextUtils.equals("truck", routeType)
    }

    /**
     * Always returns a node. If parsing throws part way, the fields already set stay and the rest
     * keep their defaults.
     */
    private fun jsonToNode(nodeJson: String): RoutePlanNode {
        val node = RoutePlanNode()
        try {
            val obj = JSONObject(nodeJson)
            val geoStr: String = obj.optString("yx", "")
            // dropLastWhile removes trailing empty pieces, so "116.40,39.90," still yields two
            // parts. That value gives GeoPoint(3990000, 11640000), because the second part goes
            // first and each part is multiplied by 100000 and truncated.
            val points: Array<String> = geoStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (points.size == 2) {
                node.setGeoPoint(
                    GeoPoint(
                        (points[1].toDouble() * 100000).toInt(),
                        (points[0].toDouble() * 100000).toInt()
                    )
                )
            }
            val name = obj.optString("name", "")
            // URL-decodes the name, so "+" becomes a space. A malformed percent escape throws and
            // is handled by the catch below.
            node.setName(URLDecoder.decode(name, "UTF-8"))
            node.setDistrictID(obj.optInt("city_id", 0))
            node.setUID(obj.optString("uid", ""))
            // Only a name that exactly matches this literal gets from and node type 3; every other
            // name gets 1.
            if (TextUtils.equals(node.getName(), "我的位置")) {
                node.setFrom(3)
                node.setNodeType(3)
            } else {
                node.setFrom(1)
                node.setNodeType(1)
            }
        } catch (e: Exception) {
            if (LogModule.B4NAV.isEnabled()) {
                LogModule.B4NAV.e("BNRouteTabImpl", "jsonToNode exception, e = $e")
            }
        }
        return node
    }

    /**
     * Reads the field once into a local, so all listeners receive the same object even if a new
     * preload replaces extTabInfo during the loop.
     */
    private fun notifyInfoListeners() {
        val info = extTabInfo
        if (info != null) {
            for (l in infoListeners) {
                l.onTabInfoChanged(info)
            }
        }
    }

    // 请求扩展tab详细信息
    private fun requestExtTabInfo() {
        // An empty type means clearTabInfo ran after scheduling, so nothing is requested.
        val tabType = tabCallback?.getTabType()
        if (TextUtils.isEmpty(tabType)) {
            return
        }
        val calcRouteId = tabCallback?.getCalcRouteId() ?: -1
        val requestTabType = tabCallback?.getTabType() ?: ""
        LogUtil.e(
            "RouteExtTabFuncTest",
            "requestExtTab 请求详细信息tabType=" + requestTabType + "calcRouteId=" + (tabCallback?.getCalcRouteId() ?: -1)
        )
        val param = Bundle()
        val result = Bundle()
        param.putString("tab", requestTabType)
        val infoRequestStatus =
            BNRoutePlaner.getInstance().requestRouteExtInfo(calcRouteId, param, result)
        LogUtil.e("RouteExtTabFuncTest", "infoRequestStatus=$infoRequestStatus")
        if (infoRequestStatus == 0) {
            LogUtil.e("RouteExtTabFuncTest", "requestExtTab 详细信息成功")
            extTabInfo?.setRequestFailed(false)
            // On success the status listeners receive the parse outcome, so a successful request
            // with unparseable content still reports false.
            notifyStatusListeners(handleContentResult(requestTabType, result))
        } else {
            LogUtil.e("RouteExtTabFuncTest", "requestExtTab 详细信息失败")
            UserOpStatistics.getInstance().add(
                "20.0.2.1406",
                if (infoRequestStatus == 2) "3" else "1",
                requestTabType
            )
            extTabInfo?.setRequestFailed(true)
            notifyStatusListeners(false)
        }
    }

    // 延时请求扩展tab详细信息
    private fun scheduleRetry() {
        LogUtil.e("RouteExtTabFuncTest", "retryExtTabInfo")
        val oldTask = retryTask
        if (oldTask != null) {
            WorkerCenter.cancelTask(oldTask)
        }
        val task = object : LiteWorkerTask("BNWorkerCenter_routeExtTab_retry") {
            override fun run() {
                requestExtTabInfo()
            }
        }
        retryTask = task
        // 10001 is passed as the delay to WorkerCenter, and listeners are later called from
        // whichever thread runs this task.
        WorkerCenter.submitDelayedTask(
            task, 10001
        )
    }

    override fun addInfoListener(listener: ExtTabInfoListener) {
        infoListeners.addIfAbsent(listener)
    }

    override fun addStatusListener(listener: ExtTabStatusListener) {
        statusListeners.addIfAbsent(listener)
    }

    override fun destroy() {
        super.destroy()
    }

    override fun init() {
        super.init()
    }



}

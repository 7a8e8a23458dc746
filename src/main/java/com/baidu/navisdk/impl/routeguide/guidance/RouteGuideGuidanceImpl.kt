/*
 * Keeps one GuidePanelData model of the guidance panel current from route-guidance messages and
 * pushes its parts to GuidanceListener callbacks. handleMessage takes each code listed by
 * getListenedWhats and pulls the Bundle out of msg.obj. An update method then writes the normal,
 * highway, fast-way exit or road-name fields into guidePanelData, and a notify method sends
 * listeners a notify type with the matching sub-model. onCreate must run first: it creates
 * guidePanelData and the helper objects, two of which wrap that same instance, and before it runs
 * the updates write nothing because every access goes through ?. calls. getFirstGuideInfo builds
 * first-response data on request, and onDestroy drops all listeners.
 */
package com.baidu.navisdk.impl.routeguide.guidance

import android.os.Bundle
import android.os.Message
import android.text.TextUtils

import com.baidu.navisdk.api.routeguide.guidance.data.FirstGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.GuidanceType
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData
import com.baidu.navisdk.api.routeguide.guidance.data.HighwayGuideData
import com.baidu.navisdk.api.routeguide.guidance.interfaces.GuidanceListener
import com.baidu.navisdk.api.routeguide.guidance.interfaces.RouteGuideGuidance
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.framework.interfaces.NavStatusInterface
import com.baidu.navisdk.impl.base.rgmsg.RgMessageHandler
import com.baidu.navisdk.util.common.LogModule

import java.util.concurrent.CopyOnWriteArrayList

class RouteGuideGuidanceImpl : RgMessageHandler(), RouteGuideGuidance {


    /**
     * Fetched in onCreate; updateGuideData pushes arrival text, total distance and remaining time
     * to it only when it is non-null.
     */
    private var roadInfoListener: NavStatusInterface? = null

    /**
     * 导航诱导面板数据
     */
    private var guidePanelData: GuidePanelData? = null

    /**
     * 高速诱导数据辅助类
     */
    private var highwayModelBuilder: HighwayDataUtils? = null
    /**
     * Wraps the shared guidePanelData; updateGuideData asks it for a fresh normal-guide model that
     * replaces guidePanelData.normalGuideData.
     */
    private var normalGuideDataBuilder: NormalGuideDataUtils2? = null
    /**
     * Also wraps guidePanelData; it is handed every non-null 4100 bundle before the normal model
     * is rebuilt.
     */
    private var firstGuideUpdater: NormalGuideDataUtils?= null
    /**
     * Supplies the bundle that getFirstRouteGuideInfo reads for both status values.
     */
    private var firstGuideBundleProvider: HighWayDataUtils ?= null


    /**
     * 诱导面板数据更新监听
     */
    private val guideListeners = CopyOnWriteArrayList<GuidanceListener>()


    /**
     * Every code here has a branch in handleMessage; keep the list and the branches in step.
     */
    override fun getListenedWhats(): IntArray {
        return intArrayOf(4100,
            4146,
            4147,
            4148,
            4409,
            4406,
            4410,
            4407,
            4411,
            4408,
            4108)
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            4100 -> {
                // updateGuideData returns early on a null bundle, but the three callbacks below
                // still fire, carrying whatever the model held before.
                val bundle = getBundleFromMessage(msg)
                updateGuideData(bundle)
                // 4100 sends three callbacks, all with type 1: the normal data, the fuzzy model,
                // then the guide point after the next one.
                notifyNormalListeners(1, guidePanelData)
                notifyFuzzyGuideListeners(1, guidePanelData)
                guideListeners.forEach { it.onGuideDataUpdate(1, guidePanelData?.crossGuideData) }
            }

            // 4146 and 4147 run the same update and differ only in notify type, 0 versus 1; 4148
            // clears the highway data and notifies with type 2.
            4146 -> {
                val bundle = getBundleFromMessage(msg)
                updateHighwayGuideData(msg.what, bundle)
                notifyHighwayListeners(0, guidePanelData)
            }

            4147 -> {
                val bundle = getBundleFromMessage(msg)
                updateHighwayGuideData(msg.what, bundle)
                notifyHighwayListeners(1, guidePanelData)
            }

            4148 -> {

                // With no bundle, updateHighwayGuideData takes its else branch, which resets the
                // highway model and drops the HIGHWAY mode.
                updateHighwayGuideData(msg.what, null)
                notifyHighwayListeners(2, guidePanelData)
            }

            // Entry updates change the highway model in place without notifying any listener.
            4406,
            4407 -> updateHighwayEntryData(getBundleFromMessage(msg))

            // A null bundle writes a null entry road name and a remaining distance of -1.
            4408 -> updateHighwayEntryData(null)

            // Fast-way exit follows the highway pattern: 4409, 4410 and 4411 notify with types 0,
            // 1 and 2, and 4411 clears the exit fields first.
            4409 -> {
                val bundle = getBundleFromMessage(msg)
                updateFastwayExitData(bundle)
                notifyFastwayListeners(0, guidePanelData)
            }

            4410 -> {

                updateFastwayExitData(getBundleFromMessage(msg))
                notifyFastwayListeners(1, guidePanelData)
            }

            4411 -> {
                updateFastwayExitData(null)
                notifyFastwayListeners(2, guidePanelData)
            }

            4108 -> {
                // Road-name changes reuse notify type 1 with the normal model, because
                // updateCurRoadName writes into normalGuideData.
                updateRoadNameFromBundle(getBundleFromMessage(msg))
                notifyNormalListeners(1, guidePanelData)
            }
        }
    }

    fun getBundleFromMessage(msg: Message?): Bundle? {
        // msg.obj is returned only when it is a Bundle; a null message or any other obj type
        // yields null, which each update method treats as either a clear or a skip.
        if (msg != null && msg.obj is Bundle) {
            return msg.obj as Bundle
        }
        return null
    }

    /**
     * 初始化诱导面板数据及辅助类
     */
    override fun onCreate() {
        // The qualifier selects the RouteGuideGuidance implementation of onCreate rather than the
        // RgMessageHandler one.
        super<RouteGuideGuidance>.onCreate()
        roadInfoListener = InterfaceManager.getInstance().getNavStatusInterface()
        // guidePanelData has to exist before the helpers below are built, because two of them are
        // constructed around this same instance.
        guidePanelData = GuidePanelData()
        highwayModelBuilder = HighwayDataUtils()
        normalGuideDataBuilder = NormalGuideDataUtils2(guidePanelData)
        firstGuideUpdater = NormalGuideDataUtils(guidePanelData)
        firstGuideBundleProvider = HighWayDataUtils()
    }

    override fun getFirstGuideInfo(
        status: Int,
        isNaviChanged: Boolean,
    ): FirstGuideData? {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                TAG,
                "getFirstGuideInfo --> getFirstRouteGuideInfo bundlestaus : $status"
                        + "isNaviChanged : " + isNaviChanged
            )
        }
        return getFirstRouteGuideInfo(status, isNaviChanged)
    }



    /**
     * 获取首响数据
     *@param status 首响数据状态
     */
    fun getFirstRouteGuideInfo(status: Int, isNaviChanged: Boolean): FirstGuideData? {
        // Status 1 always yields a fuzzy-only result, status 0 yields fuzzy or normal depending on
        // the first bundle, and any other status returns null.
        var guideData: FirstGuideData? = null
        when (status) {
            1 -> {

                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(TAG, "updateFirstGuideData staus--> 1")
                }
                // The bundle may be null here; the fuzzy next road name then falls back to an
                // empty string.
                val bundle: Bundle? = firstGuideBundleProvider?.getFirstBundle()

                // When isNaviChanged is false, the fuzzy next road name is blanked whatever the
                // bundle holds.
                if (isNaviChanged) {
                    guidePanelData?.fuzzyGuideData?.fuzzyNextRoadName = (bundle?.getString("planar_name")
                        ?: "")
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.e(TAG,
                            "rgGuidePanelData?.fuzzyGuideData --> getFirstRouteGuideInfo fuzzyGuideData = "
                                    + guidePanelData?.fuzzyGuideData
                                .toString())
                    }
                } else {
                    guidePanelData?.fuzzyGuideData?.fuzzyNextRoadName = ("")
                }
                guideData = FirstGuideData(null, guidePanelData?.fuzzyGuideData)
            }

            0 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(TAG, "updateFirstGuideData staus--> 0")
                }
                // With no first bundle available, status 0 returns null immediately.
                val bundle =
                    firstGuideBundleProvider?.getFirstBundle() ?: return guideData
                // resid defaults to 0 when the key is missing, and 0 always leads to the normal
                // branch below.
                val bundleCode = bundle.getInt("resid", 0)
                guidePanelData?.firstGuideMatchMode = bundle.getInt("match_mode", 0)
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(TAG,
                        "rgGuidePanelData?.firstGuideMatchMode --> getFirstRouteGuideInfo "
                                +
                                "bundle = " + guidePanelData?.firstGuideMatchMode)
                }
                //诱导面板首响数据
                if (bundleCode > 0 && guidePanelData?.getCurrentGuideMode() == GuidanceType.FUZZY) {
                    // Example: resid 5 while the current mode is FUZZY takes this branch; resid 5
                    // in any other mode, or resid 0, falls through to the normal branch.
                    guidePanelData?.fuzzyGuideData?.fuzzyNextRoadName = (bundle.getString("planar_name") ?: "")
                    guideData = FirstGuideData(null, guidePanelData?.fuzzyGuideData)
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.e(TAG,
                            "rgGuidePanelData?.fuzzyGuideData --> getFirstRouteGuideInfo "
                                    + "fuzzyGuideData = " + guidePanelData?.fuzzyGuideData
                                .toString())
                    }
                } else {
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.e(TAG, "updateNormalGuideData from getFirstBundle")
                    }
                    guidePanelData?.fuzzyGuideData?.fuzzyNextRoadName = ("")
                    // The flag is set before the bundle is copied into normalGuideData, and the
                    // result carries the normal model with a null fuzzy part.
                    guidePanelData?.normalGuideData?.isFirstDataOk = true
                    updateNormalGuideData(bundle)
                    guideData = FirstGuideData(guidePanelData?.normalGuideData, null)
                }
            }
        }
        return guideData
    }

    /**
     * Handles the 4100 bundle. It feeds the first-guide helper, replaces the normal model with one
     * built from the bundle, copies cur_road_name into the highway model, then reports arrival
     * text, total distance and remaining time to roadInfoListener.
     */
    private fun updateGuideData(bundle: Bundle?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "updateNormalGuideData: $bundle")
        }
        if (bundle == null) {
            return
        }
        firstGuideUpdater?.updateData(bundle)
        guidePanelData?.apply {
            val normalGuideData = normalGuideDataBuilder?.updateNormalGuideData(bundle)
            this.normalGuideData = normalGuideData!!
        }


        // A missing key clears the highway current road name instead of keeping the previous one.
        if (bundle.containsKey("cur_road_name")) {
            guidePanelData?.highwayGuideData?.setCurRoadName(bundle.getString("cur_road_name"))
        } else {
            guidePanelData?.highwayGuideData?.setCurRoadName(null)
        }
        guidePanelData?.apply {
            // This reads the normalGuideData just replaced above, so the listener receives values
            // taken from this same bundle.
            if(roadInfoListener != null){
                val segmentArriveText: String = normalGuideData.getSegmentArriveText()
                val totalDistanceText: Int = normalGuideData.getTotalDistance()
                val remainTimeToText: String = normalGuideData.getRemainTimeText()
                roadInfoListener?.updateRoadInfo(segmentArriveText, totalDistanceText,remainTimeToText)
            }
        }
    }

    override fun addGuidanceListener(listener: GuidanceListener) {
        // The contains check keeps each listener registered once, so each notify reaches it once.
        if (!guideListeners.contains(listener)) {
            guideListeners.add(listener)
        }
    }

    override fun removeGuidanceListener(listener: GuidanceListener) {
        guideListeners.remove(listener)
    }

    /**
     * The four notify methods differ only in which sub-model of data they send; a null data
     * argument passes null to every listener.
     */
    fun notifyHighwayListeners(notifyType: Int, data: GuidePanelData?) {
        if (guideListeners.isNotEmpty()) {
            guideListeners.forEach {
                it.onGuideDataUpdate(notifyType, data?.highwayGuideData)
            }
        }
    }

    fun notifyFastwayListeners(notifyType: Int, data: GuidePanelData?) {
        if (guideListeners.isNotEmpty()) {
            guideListeners.forEach {
                it.onGuideDataUpdate(notifyType, data?.extraGuideData)
            }
        }
    }

    fun notifyNormalListeners(notifyType: Int, data: GuidePanelData?) {
        if (guideListeners.isNotEmpty()) {
            guideListeners.forEach {
                it.onGuideDataUpdate(notifyType, data?.normalGuideData)
            }
        }
    }

    fun notifyFuzzyGuideListeners(notifyType: Int, data: GuidePanelData?) {
        if (guideListeners.isNotEmpty()) {
            guideListeners.forEach {
                it.onGuideDataUpdate(notifyType, data?.fuzzyGuideData)
            }
        }
    }

    override fun onDestroy() {
        super<RouteGuideGuidance>.onDestroy()
        // Only listeners are cleared; guidePanelData and the helpers keep their state.
        guideListeners.clear()
    }

    /**
     * @Description 高速引导信息更新
     */
    fun updateHighwayGuideData(whatMsg: Int, bundle: Bundle?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "updateHighwayGuideData: $bundle, $whatMsg")
        }
        // Local copy, so all the null checks below refer to one reference.
        val rgGuidePanelData: GuidePanelData? = guidePanelData
        when (whatMsg) {
            4146, 4147 -> {
                // A null bundle skips the rebuild but still re-checks the validity of the existing
                // highway model below.
                if (bundle != null && rgGuidePanelData != null) {
                    val highwayGuideData: HighwayGuideData =
                        highwayModelBuilder?.updateHighwayData(bundle, rgGuidePanelData) as HighwayGuideData
                    rgGuidePanelData.highwayGuideData = highwayGuideData

                }
                // HIGHWAY is queued while the model reports isValid and removed otherwise; for
                // example, a 4147 bundle that produces an invalid model drops the HIGHWAY mode.
                var backWard = false
                if(rgGuidePanelData != null) {
                    backWard = rgGuidePanelData.highwayGuideData?.isValid() == true
                }
                if (backWard) {
                    rgGuidePanelData?.enqueueGuideMode(GuidanceType.HIGHWAY)
                } else {
                    rgGuidePanelData?.removeGuideMode(GuidanceType.HIGHWAY)
                }
            }

            else -> {
                // Any other code, which from handleMessage means 4148, resets the model and
                // removes the HIGHWAY mode.
                rgGuidePanelData?.highwayGuideData?.reset()
                rgGuidePanelData?.removeGuideMode(GuidanceType.HIGHWAY)
            }
        }
    }

    /**
     * @Description 高速引导 入口信息更新
     */
    fun updateHighwayEntryData(bundle: Bundle?) {
        var roadName: String? = null
        // -1 marks no distance: a null bundle leaves roadName null and remainDist -1. A bundle
        // lacking highway_in_remain_dist instead gives 0, because Bundle.getInt defaults to 0.
        var remainDist = -1
        if (bundle == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGHighwayModel", "updateEntryData=null")
            }
        } else {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGHighwayModel", "updateEntryData=$bundle")
            }
            roadName = bundle.getString("highway_in_roadname")
            remainDist = bundle.getInt("highway_in_remain_dist")
        }
        guidePanelData?.highwayGuideData?.setEntryRoadName(roadName)
        guidePanelData?.highwayGuideData?.setEntryRemainDist(remainDist)
    }

    /**
     * @Description 高速引导信息更新
     */
    fun updateFastwayExitData(bundle: Bundle?) {
        var roadName: String? = null
        // Defaults used when the bundle is null: null strings and -1 for both numbers.
        var remainDist = -1
        var roadId: String? = null
        var remainPassTime = -1
        if (bundle == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("ServiceArea", "updateExitFastwayData=null")
            }
        } else {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("ServiceArea", "updateExitFastwayData=$bundle")
            }
            roadName = bundle.getString("fastway_exit_roadname")
            remainDist = bundle.getInt("fastway_exit_remain_dist")
            roadId = bundle.getString("fastway_exit_road_id")
            // The value under fastway_exit_add_dist is stored through setAddDist below.
            remainPassTime = bundle.getInt("fastway_exit_add_dist")
        }
        // All four fields are written on every call, so a partial bundle overwrites missing
        // strings with null and missing ints with 0.
        guidePanelData?.extraGuideData?.setRoadId(roadId)
        guidePanelData?.extraGuideData?.setRoadName(roadName)
        guidePanelData?.extraGuideData?.setRemainDist(remainDist)
        guidePanelData?.extraGuideData?.setAddDist(remainPassTime)
    }

    /**
     * @Description 普通诱导信息更新
     */
    fun updateNormalGuideData(bundle: Bundle) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "updateNormalGuideData --> start")
        }
        // Missing keys fall back to resid 0, icon turn_back.png, an empty road name and distance
        // 0.
        val bundleCode = bundle.getInt("resid", 0)
        val bundleIconName = bundle.getString("icon_name", "turn_back.png").toString()
        val bundleRoadName = bundle.getString("road_name", "")
        val bundleRemainDist = bundle.getInt("remain_dist", 0)
        //诱导面板普通导航数据
        guidePanelData?.normalGuideData?.resId = bundleCode
        guidePanelData?.normalGuideData?.nextRoad = bundleRoadName.toString()
        // A missing icon_name already gave the default icon, so this check only skips a value
        // stored as an empty string, which leaves the previous icon in place.
        if (!TextUtils.isEmpty(bundleIconName)) {
            guidePanelData?.normalGuideData?.iconName = bundleIconName
        }
        guidePanelData?.normalGuideData?.remainDist = bundleRemainDist
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG,
                "rgGuidePanelData?.normalGuideData --> updateNormalGuideData normalGuideData = "
                        + guidePanelData?.normalGuideData
                    .toString())
        }
    }


    /**
     * 设置当前道路名
     *
     * @param bundle
     */
    fun updateRoadNameFromBundle(bundle: Bundle?) {
        // The normal model's current road name changes only when road_name is present; the highway
        // current road name is written in both branches, as null when the key is absent.
        if (bundle != null && bundle.containsKey("road_name")) {
            val roadName = bundle.getString("road_name")
            updateCurRoadName(roadName)
            guidePanelData?.highwayGuideData?.setCurRoadName(roadName)
        } else {
            guidePanelData?.highwayGuideData?.setCurRoadName(null)
        }
    }

    /**
     * 更新当前道路名
     *
     * @param roadName
     */
    fun updateCurRoadName(roadName: String?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "updateCurRoadName:$roadName")
        }
        // Null or empty names become the fixed placeholder text, so curRoadName is never null or
        // empty after this call.
        guidePanelData?.normalGuideData?.curRoadName = if (roadName.isNullOrEmpty()) " 当前道路" else roadName
    }

    private companion object {

        private const val TAG = "BNGuidanceImpl"
    }
}

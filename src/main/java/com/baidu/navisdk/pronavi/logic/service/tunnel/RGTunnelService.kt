/*
 * Tracks the driver's tunnel state in the shared TunnelModel and clears it when guidance leaves
 * the current route. onCreate fetches the model from the logic context and registers two listeners
 * with RouteGuideApi: tunnel-info events fill or update the model, and road-change events can end
 * the tunnel. Yaw messages arrive through the handler returned by createLogicFunc, and route-plan
 * results arrive through the listener from createRoutePlanListener. When the model reports an
 * active tunnel, each of these paths calls exitTunnel and records a user-op statistic with its own
 * code. tunnelData stays null until onCreate runs, and every access uses safe calls, so events
 * before then leave the model untouched.
 */
package com.baidu.navisdk.pronavi.logic.service.tunnel

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.commonresource.CommonResourceApi
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.roadchange.RoadChangeListener
import com.baidu.navisdk.api.routeguide.tunnel.data.TunnelData
import com.baidu.navisdk.api.routeguide.tunnel.interfaces.TunnelInfoListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.TunnelModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.BaseRouteGuideLogic
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RGTunnelService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Assigned in onCreate; while it is null, every handler's safe calls skip the model updates.
     */
    private var tunnelData: TunnelModel? = null

    /**
     * Read from cloud config only once, on the first tunnel event, so a later config change is not
     * seen by this instance. When it is false, onTunnelInfo returns before touching the model.
     */
    private val tunnelEnabled: Boolean by lazy {
        CloudConfigManager.getInstance().config.isTunnelEnabled
    }

    override fun getServiceName(): String {
        return "RGTunnelService"
    }

    override fun onCreate() {
        super.onCreate()
        // Fetched before the listeners are registered, so callbacks that arrive after registration
        // find the model set.
        tunnelData = context.getLogicModel(TunnelModel::class.java)
        RouteGuideApi.getApi().registerTunnelInfoListener(tunnelListener)
        RouteGuideApi.getApi().registerRoadChangeListener(routeChangeListener)
    }

    /**
     * Lazy, so each access returns the same listener instance. The nested listener classes reach
     * the service through a constructor field instead of being inner classes.
     */
    private val tunnelListener: TunnelInfoListener by lazy {
        RouteGuideTunnelListener(this)
    }

    private val routeChangeListener: RoadChangeListener by lazy {
        DrivingRouteChangeListener(this)
    }

    /**
     * Exits only when the model reports an active tunnel and the change type lies in 1..5. For
     * example, type 3 inside a tunnel exits and records code 3 with the type, while type 6 or 0 is
     * only logged.
     */
    private class DrivingRouteChangeListener(private val service: RGTunnelService<*>) :
        RoadChangeListener {
        override fun onRoadChange(type: Int) {
                service.apply {
                    if (LogModule.PRO_NAV.isEnabled){
                        LogModule.PRO_NAV.print(logTag, "handleRouteGuideMsg MSG_NAVI_Type_DrivingRouteChange: $type")
                    }

                    val needExitTunnel = type in 1..5
                    if (tunnelData?.isInTunnel() == true && needExitTunnel){
                        exitTunnel()
                        UserOpStatistics.getInstance()
                            .record(
                                "11.0.19.1812",
                                "3",
                                type.toString()
                            )
                    }
                }
        }
    }

    /**
     * Every exit path goes through here; it clears the model's tunnel info by passing null and
     * zero to updateTunnelInfo. It does not check isInTunnel itself, so callers guard it, except
     * status 0 in onTunnelInfo.
     */
    private fun exitTunnel(){
        if (LogModule.PRO_NAV.isEnabled){
            LogModule.PRO_NAV.print(logTag, "exitTunnel")
        }
        tunnelData?.updateTunnelInfo(null, 0, null)
    }

    private class RouteGuideTunnelListener(private val service: RGTunnelService<*>) :
        TunnelInfoListener {
        override fun onTunnelInfo(status: Int, tunnel: TunnelData) {
            service.apply {
                if (!tunnelEnabled) {
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.print(
                            logTag,
                            "handleRouteGuideMsg: not show"
                        )
                    }
                    return
                }
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.print(
                        logTag,
                        "handleRouteGuideMsg status: +  $status"
                    )
                    LogModule.PRO_NAV.print(
                        logTag,
                        "handleRouteGuideMsg: +  $tunnel"
                    )
                }
                // Runs on the stored info before the switch. For status 1 it therefore updates the
                // previous TunnelData, not the incoming one, and with no stored info it is
                // skipped.
                tunnelData?.tunnelInfo?.updateTunnelState(status)
                when (status) {
                    1 -> {
                        tunnelData?.tunnelInfo = tunnel
                        //获取图标
                        val list = ArrayList<TunnelData.DivergenceData>()
                        val divergenceList =
                            tunnelData?.tunnelInfo?.divergenceDataList
                        // Each divergence entry gets its icon resource looked up by iconName. The
                        // entries are gathered into a separate list because the model's list is
                        // cleared before refilling, which would otherwise empty the list being
                        // read.
                        if (!divergenceList.isNullOrEmpty()) {
                            for (bean in divergenceList) {
                                bean.iconId = CommonResourceApi.getApi()
                                    .getGuideTurnIconRes(bean.iconName)
                                list.add(bean)
                            }
                            tunnelData?.tunnelInfo?.divergenceDataList?.clear()
                            tunnelData?.tunnelInfo?.divergenceDataList?.addAll(list)
                        }
                        // Published only after the icon ids are filled in, so observers receive
                        // entries with iconId already set.
                        tunnelData?.tunnelInfoLiveData?.value = tunnelData?.tunnelInfo
                    }
                    0 -> {
                        // Exits without checking isInTunnel, so status 0 always clears the model
                        // and records code 0.
                        exitTunnel()
                        UserOpStatistics.getInstance()
                            .record(
                                "11.0.19.1812",
                                "0"
                            )
                    }
                    2 -> {
                        val carLogoAddDist = tunnel.carLogoAddDist
                        tunnelData?.tunnelInfo?.carLogoAddDist = carLogoAddDist
                        // carLogoAddDist is stored whatever its value, but observers are notified
                        // only inside a tunnel and for a positive distance. For example, 0 or -5
                        // updates the field silently, while 120 also posts 120 to statusLiveData.
                        if (tunnelData?.isInTunnel() == true && carLogoAddDist > 0) {
                            tunnelData?.statusLiveData?.value = carLogoAddDist
                            if (LogModule.PRO_NAV.isEnabled) {
                                LogModule.PRO_NAV.print(
                                    logTag,
                                    "handleRouteGuideMsg carLogoDist: +  $carLogoAddDist"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private val yawMessageHandler: BaseRouteGuideLogic by lazy {
        YawMessageHandler(this)
    }

    /**
     * Handed to the base service through createLogicFunc. Both yaw callbacks call the base
     * implementation first, then exit an active tunnel and record code 1.
     */
    private class YawMessageHandler(private val service: RGTunnelService<*>) : BaseRouteGuideLogic() {

        override fun onYawLoading(msg: Message) {
            super.onYawLoading(msg)
            service.apply {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.print(logTag, "onYawLoading $msg")
                }
                if (tunnelData?.isInTunnel() == true) {
                    exitTunnel()
                    UserOpStatistics.getInstance()
                        .record(
                            "11.0.19.1812",
                            "1"
                        )
                }
            }
        }

        override fun onRoutePlanYawing(msg: Message) {
            super.onRoutePlanYawing(msg)
            service.apply {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.print(logTag, "onRoutePlanYawing $msg")
                }
                if (tunnelData?.isInTunnel() == true) {
                    exitTunnel()
                    UserOpStatistics.getInstance()
                        .record(
                            "11.0.19.1812",
                            "1"
                        )
                }
            }
            
        }

    }

    /**
     * Returns the lazy instance, so repeated calls share one handler.
     */
    override fun createLogicFunc(): BaseRouteGuideLogic {
        return yawMessageHandler
    }

    override fun createRoutePlanListener(): RoutePlanListener? {
        return object : RoutePlanListener {
            override fun getName(): String {
                return "TunnelServiceRouteListener"
            }

            override fun isPersist(): Boolean {
                return true
            }

            override fun onRoutePlan(
                type: Int,
                subType: Int,
                result: RoutePlanResult?,
                bundle: Bundle?
            ) {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.print(getName(), "onRoutePlan $type, $subType, $bundle")
                }

                // Only type 1 acts: it exits an active tunnel and records code 2. Other types are
                // only logged.
                when (type) {
                    1 -> {
                        if (tunnelData?.isInTunnel() == true) {
                            exitTunnel()
                            UserOpStatistics.getInstance()
                                .record(
                                    "11.0.19.1812",
                                    "2"
                                )
                        }
                    }
                }
            }

        }
    }
}

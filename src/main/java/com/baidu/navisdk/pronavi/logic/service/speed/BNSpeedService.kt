/*
 * Gathers the vehicle's current speed, speed limits and the engine's show/hide choice into a
 * SpeedModel taken from the logic context. Callbacks registered with RouteGuideApi in onCreate
 * write speed limits, the show flag and tunnel VDR mode into the model. While tunnel VDR mode is
 * on, VdrManager readings are pushed through the context's API channel as code 500002, which
 * handleApi stores as the VDR speed. Guidance status, sub-status, route update and reroute
 * messages reset the model, as does route-plan operation 2. onDestroy resets the model and
 * unregisters every listener.
 */
package com.baidu.navisdk.pronavi.logic.service.speed

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.speed.interfaces.SpeedSwitchListener
import com.baidu.navisdk.api.routeguide.speed.interfaces.SpeedValueListener
import com.baidu.navisdk.api.routeguide.vdr.interfaces.VdrEventListener
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.framework.interfaces.opendatasturct.GpsData
import com.baidu.navisdk.module.pronavi.model.SpeedInfoModel
import com.baidu.navisdk.module.vdr.VdrManager
import com.baidu.navisdk.pronavi.data.model.SpeedModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.BaseRouteGuideLogic
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

class BNSpeedService(context: BaseLogicContext) : RGBaseLogicService<BaseLogicContext>(context) {

    override fun getFuncName() = "BNSpeedService"

    /**
     * Resolved on first access. All listeners, the message handler and handleApi read and write
     * this one instance.
     */
    private val model by lazy {
        context.getLogicModel(SpeedModel::class.java)
    }

    /**
     * Tunnel mode on adds the VDR speed subscription and tunnel mode off removes it, so VDR speeds
     * only arrive while the vehicle is in a tunnel.
     */
    private val vdrListener by lazy {
        object : VdrEventListener {
            override fun onDebug(isTunnelMode: Boolean) {
                val logModule = LogModule.PRO_NAV
                if (logModule.isEnabled()) {
                    logModule.e(TAG, "onTunnelVdrMode, $isTunnelMode")
                    context.isCurrentState("隧道vdr状态：$isTunnelMode")
                }
                // The model's tunnel flag is set before the subscription changes.
                model.setTunnelVdrMode(isTunnelMode)
                if (isTunnelMode) {
                    VdrManager.addSpeedListener(speedUpdateListener)
                } else {
                    VdrManager.removeSpeedListener(speedUpdateListener)
                }
            }
        }
    }

    /**
     * Stores the normal limit and the strong-overspeed limit together, so the model never holds
     * one value from an older callback.
     */
    private val speedLimitListener by lazy {
        object : SpeedValueListener {
            override fun onSpeedChange(curLimitSpeed: Int, curSuperSpeed: Int) {
                val logModule = LogModule.PRO_NAV
                if (logModule.isEnabled()) {
                    logModule.e(TAG, "onSpeedLimitUpdate, $curLimitSpeed, $curSuperSpeed")
                    context.isCurrentState("当前限速：$curLimitSpeed, 强超速限速：$curSuperSpeed")
                }
                model.setCurLimitSpeed(curLimitSpeed)
                model.setCurSuperLimitSpeed(curSuperSpeed)
            }
        }
    }

    /**
     * The engine's enable flag decides whether the speed display is shown, independent of the
     * speed values themselves.
     */
    private val hideStateListener by lazy {
        object : SpeedSwitchListener {
            override fun onSwitch(enable: Boolean) {
                val logModule = LogModule.PRO_NAV
                if (logModule.isEnabled()) {
                    logModule.e(TAG, "onHideStateUpdate")
                }
                model.setShowSpeedByEngine(enable)
            }
        }
    }

    /**
     * A null reading is dropped. Otherwise the same speed goes to the SpeedInfoModel singleton and
     * is sent with code 500002 under this service's function name.
     */
    private fun onSpeedUpdate(tag: String?, gpsObject: GpsData?) {
        // Without this early return the null reading would reach both updateSpeed and sendApi.
        gpsObject ?: return
        SpeedInfoModel.getInstance().updateSpeed(gpsObject.speed)
        mContext.sendApi("BNSpeedService", 500002,
            gpsObject.speed)
    }

    /**
     * This is one stored instance, so the removeSpeedListener calls in vdrListener and onDestroy
     * match the object that was added.
     */
    private val speedUpdateListener = VdrManager.SpeedListener { tag, gpsObject ->
        onSpeedUpdate(tag, gpsObject)
    }

    override fun createLogicFunc(): BaseRouteGuideLogic {
        return messageHandler
    }

    /**
     * Each override runs the default handling first and then clears the model. Speed state from an
     * earlier guidance state or route is never carried over.
     */
    private val messageHandler by lazy {
        object : BaseRouteGuideLogic() {
            override fun handleStatusMsg(msg: Message?) {
                super.handleStatusMsg(msg)
                model.reset()
            }
            override fun handleSubStatusMsg(msg: Message?) {
                super.handleSubStatusMsg(msg)
                model.reset()
            }
            override fun handleRouteUpdateMsg(msg: Message?) {
                super.handleRouteUpdateMsg(msg)
                model.reset()
            }
            override fun handleRerouteMsg(msg: Message?) {
                super.handleRerouteMsg(msg)
                model.reset()
            }
        }
    }

    override fun createRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun getName(): String {
                return "BNSpeedService"
            }

            /**
             * The listener is persistent, so it stays registered across plans rather than firing
             * once.
             */
            override fun isPersist() = true

            override fun onRoutePlan(
                operation: Int,
                phase: Int,
                planResult: RoutePlanResult?,
                extras: Bundle?
            ) {
                // Only operation code 2 clears the model. Every other operation, and every phase,
                // is ignored.
                if (operation == 2) {
                    val logModule = LogModule.PRO_NAV
                    if (logModule.isEnabled()) {
                        logModule.e(TAG, "onRoutePlan $operation, $phase, $extras")
                    }
                    model.reset()
                }
            }
        }
    }

    /**
     * Both speed codes return null after storing their value. Any other code falls through to the
     * base class.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        return when (api.getApiCode()) {
            500001 -> {
                // The requester must put a Double under paramA, while 500002 expects a Float.
                // Sending the wrong numeric type would fail at this get.
                val curSpeed = api.get<Double>("paramA")
                model.updateCurSpeed(curSpeed)
                null
            }
            500002 -> {
                // Vdr的测速更新
                val curVdrSpeed = api.get<Float>("paramA")
                model.updateCurVdrSpeed(curVdrSpeed)
                null
            }
            else -> {
                super.handleApi(api)
            }
        }
    }

    /**
     * Registration happens here, so no limit, switch or VDR events reach the model before
     * onCreate.
     */
    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.getApi().run {
            addSpeedLimitListener(speedLimitListener)
            addSpeedHideListener(hideStateListener)
            addVdrEventListener(vdrListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The model is reset before the listeners are removed.
        model.reset()
        RouteGuideApi.getApi().run {
            removeSpeedLimitListener(speedLimitListener)
            removeSpeedHideListener(hideStateListener)
            removeVdrEventListener(vdrListener)
        }
        // Removed unconditionally because a tunnel session may still be active when the service is
        // destroyed.
        VdrManager.removeSpeedListener(speedUpdateListener)
    }
}

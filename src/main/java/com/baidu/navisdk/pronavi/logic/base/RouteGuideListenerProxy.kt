/*
 * Forwards route guide callbacks from RGBaseLogicService to a BaseRouteGuideLogic, logging each
 * one under funcName when debug logging is on. Most callbacks pass straight through. The three yaw
 * callbacks are steered by the cloud config flag yawLoadingEnabled, which is read again on every
 * message, so a config change applies from the next callback. A null delegate turns every callback
 * into a log line only.
 */
package com.baidu.navisdk.pronavi.logic.base

import android.os.Message
import com.baidu.navisdk.comapi.routeguide.RouteGuideComponent
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.util.common.LogModule

/**
 * delegate may be null, and funcName serves only as the log tag.
 */
class RouteGuideListenerProxy(
    private val delegate: BaseRouteGuideLogic?,
    private val funcName: String,
) : RouteGuideComponent() {

    override fun onArriveDest(msg: Message?) {
        // msg may be null; the log then shows null for both args, and the delegate receives null.
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                funcName,
                "onArriveDest: " + msg?.arg1 + ", " + msg?.arg2
            )
        }
        delegate?.onArriveDest(msg)
    }

    override fun onReRouteComplete(msg: Message?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                funcName,
                "onReRouteComplete: " + msg?.arg1 + ", " + msg?.arg2
            )
        }
        delegate?.onReRouteComplete(msg)
    }

    override fun onArriveDestNear(msg: Message?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                funcName,
                "onArriveDestNear: " + msg?.arg1 + ", " + msg?.arg2
            )
        }
        delegate?.onArriveDestNear(msg)
    }

    override fun onRoutePlanBegin(msg: Message?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                funcName,
                "onRoutePlanBegin: " + msg?.arg1 + ", " + msg?.arg2
            )
        }
        delegate?.onRoutePlanBegin(msg)
    }

    override fun onReRouteCarFree(msg: Message?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                funcName,
                "onReRouteCarFree: " + msg?.arg1 + ", " + msg?.arg2
            )
        }
        delegate?.onReRouteCarFree(msg)
    }

    override fun onRoutePlanFakeYawing(msg: Message?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                funcName,
                "onRoutePlanFakeYawing: " + msg?.arg1 + ", " + msg?.arg2
            )
        }
        // With yaw loading enabled, a fake yaw goes to onMessageReceived instead of
        // onRoutePlanFakeYawing, so the delegate gets exactly one of the two.
        if (CloudConfigManager.getInstance().routeGuideConfig.yawLoadingEnabled) {
            delegate?.onMessageReceived(msg)
        } else {
            delegate?.onRoutePlanFakeYawing(msg)
        }
    }

    override fun onYawLoading(msg: Message?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                funcName,
                "onYawLoading: " + msg?.arg1 + ", " + msg?.arg2
            )
        }
        // While the flag is off, yaw loading is dropped entirely, and the delegate sees only the
        // plain yaw callbacks.
        if (CloudConfigManager.getInstance().routeGuideConfig.yawLoadingEnabled) {
            delegate?.onYawLoading(msg)
        }
    }

    override fun onRoutePlanYawing(msg: Message?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                funcName,
                "onRoutePlanYawing: " + msg?.arg1 + ", " + msg?.arg2
            )
        }
        // Same switch as for fake yawing: when enabled, a real yaw goes to onMessageDelivered;
        // when disabled, it goes to onRoutePlanYawing.
        if (CloudConfigManager.getInstance().routeGuideConfig.yawLoadingEnabled) {
            delegate?.onMessageDelivered(msg)
        } else {
            delegate?.onRoutePlanYawing(msg)
        }
    }

    /**
     * The service calls this after every 4098 sub-status message, whatever its arg1, so it fires
     * more often than any other callback here.
     */
    override fun onNaviSightChanged(msg: Message?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                funcName,
                "onNaviSightChanged: " + msg?.arg1 + ", " + msg?.arg2
            )
        }
        delegate?.onNaviSightChanged(msg)
    }
}

/*
 * Turns the route planner's messages into route plan responses and passes them to the
 * RoutePlanManager given to the constructor. careAbout subscribes to four message ids, and
 * onMessage branches on msg.what and then on arg1 or arg2. Each handled case builds responses with
 * manager.createResponse, tagged with the planner's current route id, and sends them through
 * manager.dispatchResponse. One case also changes manager flags, the planner's status and net
 * mode, and the shared RoutePlanModel. Another stores parsed charge station data in the manager's
 * store before responding.
 */
package com.baidu.navisdk.impl.routeplan.listners

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.common.data.chargestation.ChargeStationData
import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse
import com.baidu.navisdk.api.routeplan.data.brief.RoutePlanBriefData
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.RoutePlanCallbacks
import com.baidu.navisdk.debug.SDKDebugFileUtil
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.impl.routeplan.RoutePlanManager
import com.baidu.navisdk.impl.routeplan.utils.CarsConvertUtil
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.loop.MsgHandler

class RoutePlanMsgHandler(impl: RoutePlanManager) : MsgHandler() {
    private val manager: RoutePlanManager = impl

    /**
     * Looked up from ModelFactory on every access instead of being cached; the hard cast throws if
     * the "RoutePlanModel" entry has another type.
     */
    val routePlanModel: RoutePlanModel
        get() {
            return ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
        }

    /**
     * Only these four ids reach the branches below; any other what value falls to the final else
     * and is dropped.
     */
    override fun careAbout() {
        observe(4401)
        observe(4098)
        observe(4447)
        observe(4536)
    }

    override fun onMessage(msg: Message?) {
        // Read before the null check, so even a null message is logged with the current route id;
        // every response below is tagged with this same id.
        val calcRouteId = BNRoutePlaner.getInstance().getRouteId()
        if (LogModule.ROUTE_PLAN.isEnabled()) {
            LogModule.ROUTE_PLAN.e(
                "BNRoutePlanImpl::RoutePlanVMsgHandler",
                "onMessage --> calcRouteId = $calcRouteId, msg = $msg"
            )
        }
        if (msg == null) return
        // Left unassigned here; each branch that reaches the shared dispatch at the end assigns
        // it, and every other path returns early.
        var response: RoutePlanResponse
        when (msg.what) {
            4401 -> {
                // Only arg2 == 2 is handled; any other arg2 value changes nothing and returns.
                when (msg.arg2) {
                    2 -> {
                        manager.offlineMode = false
                        manager.rerouting = false
                        manager.navigating=false
                        // Filled by getRoutePlanSubResult; each key read below may be absent, so
                        // every read is guarded by containsKey.
                        val subMsgData = Bundle()
                        // 暂不处理list值
                        var list = arrayListOf<Bundle>()
                        val subResult = BNRoutePlaner.getInstance().getRoutePlanSubResult(
                            list, subMsgData
                        )
                        if (LogModule.ROUTE_PLAN.isEnabled()) {
                            LogModule.ROUTE_PLAN.e(
                                "BNRoutePlanImpl::RoutePlanVMsgHandler",
                                "onMessage() subResult=$subResult"
                            )
                        }
                        if (subMsgData.containsKey("enToastType")) {
                            if (LogModule.ROUTE_PLAN.isEnabled()) {
                                LogModule.ROUTE_PLAN.e(
                                    "BNRoutePlanImpl::RoutePlanVMsgHandler",
                                    "onMessage() enToastType=" + subMsgData.getInt("enToastType")
                                )
                            }
                            if (subMsgData.containsKey("enToastType")) {
                                routePlanModel.setToastType(subMsgData.getInt("enToastType"))
                            }
                            // The avoid-route flag is read only when a toast type is also present,
                            // so a bundle with bAvoidRouteType alone leaves the model unchanged.
                            if (subMsgData.containsKey("bAvoidRouteType")) {
                                routePlanModel.setAvoidRouteType(subMsgData.getBoolean("bAvoidRouteType"))
                            }
                        }

                        if (subMsgData.containsKey("enPlanNetMode")) {
                            if (LogModule.ROUTE_PLAN.isEnabled()) {
                                LogModule.ROUTE_PLAN.e(
                                    "BNRoutePlanImpl::RoutePlanVMsgHandler",
                                    "onMessage() enPlanNetMode=" + subMsgData.getInt("enPlanNetMode")
                                )
                            }
                            // This can be overwritten just below: a sub result of 1 sets net mode
                            // 1 and a sub result of 2 sets net mode 2, whatever enPlanNetMode
                            // said; other sub results keep it.
                            BNRoutePlaner.getInstance().setCalcRouteNetMode(subMsgData.getInt("enPlanNetMode"))
                        }

                        when (subResult) {
                            1 -> {
                                BNRoutePlaner.getInstance().setStatus(2)
                                BNRoutePlaner.getInstance().setCalcRouteNetMode(1)
                            }
                            2 -> {
                                BNRoutePlaner.getInstance().setCalcRouteNetMode(2)
                                BNRoutePlaner.getInstance().setStatus(3)
                            }
                        }
                        // This local shadows the outer response, so the branch dispatches on its
                        // own and returns without reaching the shared dispatch.
                        val response = manager.createResponse(
                            3001, arrayOf(), calcRouteId
                        )
                        manager.dispatchResponse(response)
                        // Both notification paths receive code 67 only after the 3001 response has
                        // been dispatched.
                        RoutePlanCallbacks.notifyResult(null, 67)
                        BNRoutePlaner.getInstance().notifyRouteResult(BNRoutePlaner.getInstance().getRoutePlanResult(), 67, 0)
                    }
                }
                return
            }
            4536 -> {
                if (LogModule.ROUTE_PLAN.isEnabled()) {
                    LogModule.ROUTE_PLAN.e(
                        "BNRoutePlanImpl::RoutePlanVMsgHandler",
                        "NavDrivingCar===MSG_NAVI_TYPE_RC_ACTIVE_UPDATE msg.arg1=" + msg.arg1
                    )
                }
                when (msg.arg1) {
                    1 -> {
                        // Rebuilds the charge station data from the route md5 array of the stored
                        // brief data; with no brief data stored, null is passed to the parser.
                        manager.getStore().putData(
                            ChargeStationData::class.java,
                            CarsConvertUtil.parseNeTransData(manager.getStore().getByClass(
                            RoutePlanBriefData::class.java)?.routeMd5Array))

                        // The response lists ChargeStationData as its class, matching the entry
                        // just put into the store.
                        response = manager.createResponse(5000,
                            arrayOf(ChargeStationData::class.java), calcRouteId
                        )
                    }
                    else -> return
                }
            }
            4098 -> {
                if (LogModule.ROUTE_PLAN.isEnabled()) {
                    LogModule.ROUTE_PLAN.e(
                        "BNRoutePlanImpl::RoutePlanVMsgHandler",
                        "NavDrivingCar===MSG_NAVI_STATUS_CHANGE nMsgType=" + msg.arg1
                    )
                }
                // The debug file entry uses the same logging switch as the log line, so nothing is
                // written when ROUTE_PLAN logging is off.
                if (LogModule.ROUTE_PLAN.isEnabled()) {
                    SDKDebugFileUtil.get("RoutePlan_debug").add(
                        "NavDrivingCar===MSG_NAVI_STATUS_CHANGE nMsgType=${msg.arg1}"
                    )
                }
                when (msg.arg1) {
                    6 -> {
                        response = manager.createResponse(
                            10000, arrayOf(),
                            calcRouteId
                        )
                    }
                    // This case produces two responses in order: 4000 is dispatched right away,
                    // and 3000 is dispatched by the shared call at the end.
                    2 -> {
                        if (LogModule.ROUTE_PLAN.isEnabled()) {
                            LogModule.ROUTE_PLAN.e(
                                "BNRoutePlanImpl::RoutePlanVMsgHandler",
                                "NavDrivingCar===MSG_NAVI_STATUS_CHANGE & SUB_NAVI_STATUS_YAWING"
                            )
                            // The toast sits inside the logging check, so it appears only when
                            // ROUTE_PLAN logging is enabled.
                            TipTool.onCreateToastDialog(
                                AppContextHolder.getInstance().getContext(),
                                "开始偏航..."
                            )
                        }
                        response = manager.createResponse(
                            4000, arrayOf(),
                            calcRouteId
                        )
                        manager.dispatchResponse(response)
                        response = manager.createResponse(
                            3000, arrayOf(),
                            calcRouteId
                        )
                    }
                    else -> return
                }

            }
            else -> return
        }
        // Reached only for 4536 with arg1 1, and for 4098 with arg1 6 or 2.
        manager.dispatchResponse(response)
    }
}

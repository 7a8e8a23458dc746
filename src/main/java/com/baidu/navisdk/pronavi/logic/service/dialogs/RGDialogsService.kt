/*
 * Raises the show flag in ShowFlagModel when certain route-plan statuses or route-guide messages
 * arrive, so that observers of that flag can display a dialog. There are two entry points: a
 * route-plan listener that reacts to statuses 2 and 18, and the message handler for type 4172. The
 * handler filters on arg1 and arg2, and for type 6 it also asks the guider for the current route
 * source. Every accepted path ends in showDialog, which only ever sets the flag to true.
 */
package com.baidu.navisdk.pronavi.logic.service.dialogs

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.ShowFlagModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

class RGDialogsService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    override fun getServiceName(): String {
        return "RGDialogService"
    }

    /**
     * The model is looked up lazily, so the lookup happens on the first dialog request rather than
     * at construction.
     */
    private val dialogModel by lazy {
        context.getLogicModel(ShowFlagModel::class.java)
    }

    private fun showDialog() {
        dialogModel.getFlagLive().value = true
    }

    override fun createRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun getName(): String {
                return "RGDialogsService"
            }

            override fun isPersist(): Boolean {
                return true
            }

            override fun onRoutePlan(status: Int, subStatus: Int, result: RoutePlanResult?, extras: Bundle?) {
                when(status) {
                    // Any other status falls through the when and has no effect.
                    2,
                    18,
                        -> {
                        if (LogModule.PRO_NAV.isDebugEnabled) {
                            LogModule.PRO_NAV.debug(logTag, "onRoutePlan $status, $subStatus, $extras")
                        }
                        showDialog()
                    }
                }
            }
        }
    }

    /**
     * Only this message type is requested, and it is the only case that handleRouteGuideMsg
     * switches on.
     */
    override fun getRouteGuideMsgTypes(): IntArray {
        return intArrayOf(
            4172,
        )
    }

    override fun handleRouteGuideMsg(msg: Message) {
        // The base handling runs first, before this service filters the message.
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            4172 -> {
                val type = msg.arg1
                val subType = msg.arg2
                when (type) {
                    0,
                    11,
                    -> {
                        // Types 0 and 11 share this branch, but type 0 shows only when subType is
                        // 1. For example, (0, 2) returns early while (11, 2) shows the dialog.
                        if (type == 0 && subType != 1) return
                        showDialog()
                    }

                    6 -> {
                        // For type 6, the dialog is suppressed whenever the route source check
                        // returns true.
                        if (isRouteSourceUpdated()) return

                        showDialog()
                    }
                }
            }
        }
    }

    // 路线来源为7时不弹窗
    private fun isRouteSourceUpdated(): Boolean {
        // The guider fills this fresh Bundle in place. Bundle.getInt returns 0 for an absent key,
        // so a missing key counts as not updated.
        val routeInfo = Bundle()
        BNRouteGuider.getInstance().getRouteInfoInUniform(
            0,
            routeInfo
        )
        return routeInfo.getInt("enUpdateRouteSource") == 7
    }

}

/*
 * Keeps a ToggleModel in step with route guidance by resetting, enabling or disabling it. The
 * lazily built lifecycle handler resets the model on enter, exit, pause and resume. The route-plan
 * listener resets it when a plan of type 2 is reported. Route-guide messages registered in
 * getRouteGuideMsgTypes are dispatched in handleRouteGuideMsg, so the two lists must be kept
 * matching.
 */
package com.baidu.navisdk.pronavi.logic.service.warning

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.ToggleModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.BaseRouteGuideLogic
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

class RGWarningService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {
    /**
     * Fetched once at construction and shared by the lifecycle handler, the route-plan listener
     * and the message handler.
     */
    private val warningModel: ToggleModel = context.getLogicModel(ToggleModel::class.java)

    /**
     * Lazy, so every createLogicFunc call returns the same handler instance, built on the first
     * call.
     */
    private val handlerLazy: Lazy<BaseRouteGuideLogic> = lazy {
        object : BaseRouteGuideLogic() {

            /**
             * Each lifecycle callback runs the base behaviour first and then resets the model, so
             * no toggle state carries across these transitions.
             */
            override fun onEnter(message: Message?) {
                super.onEnter(message)
                warningModel.reset()
            }

            override fun onExit(message: Message?) {
                super.onExit(message)
                warningModel.reset()
            }

            override fun onPause(message: Message?) {
                super.onPause(message)
                warningModel.reset()
            }

            override fun onResume(message: Message?) {
                super.onResume(message)
                warningModel.reset()
            }
        }
    }

    private fun createHandler(): BaseRouteGuideLogic {
        return handlerLazy.value
    }

    /**
     * Ids this service subscribes to; handleRouteGuideMsg has a branch for each of the four, so a
     * new id here needs a branch there.
     */
    override fun getRouteGuideMsgTypes(): IntArray {
        return intArrayOf(
            4432,
            4542,
            4543, 4544
        )
    }

    override fun createLogicFunc(): BaseRouteGuideLogic {
        return createHandler()
    }

    override fun createRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun getName(): String {
                return "RGWarningService"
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
                // Only type 2 resets the model; other types are ignored, and subType and bundle
                // are only logged.
                if (type == 2) {
                    if (LogModule.PRO_NAV.isDebugEnabled()) {
                        LogModule.PRO_NAV.debug(
                            tag,
                            "onRoutePlan $type, $subType, $bundle"
                        )
                    }
                    warningModel.reset()
                }
            }

        }
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        if (LogModule.ACE.isDebugEnabled()) {
            LogModule.ACE.debug(
                logTag, "receiveMsg(), message = " +
                        msg.what + " arg1 = " + msg.arg1 + " arg2 = " + msg.arg2
            )
        }
        // For example, what = 4543 enables the model whatever arg1 and arg2 hold; any unlisted id
        // leaves it unchanged.
        when (msg.what) {
            4432 -> warningModel.reset()
            4542, 4543 -> warningModel.setEnabled(true)
            4544 -> warningModel.setEnabled(false)
        }
    }

    override fun getFuncName(): String {
        return "RGWarningService"
    }
}

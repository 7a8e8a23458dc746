/*
 * Feeds speed-limit and speed-hide callbacks from the route guide API into SpeedModel, and answers
 * one API request that sets the model's speed span. The listeners are created lazily, registered
 * in onStart and removed in onStop using the same instances. onStop also resets the model before
 * unregistering.
 */
package com.baidu.navisdk.speed.service

import com.baidu.navisdk.api.routeguide.speed.interfaces.SpeedSwitchListener
import com.baidu.navisdk.api.routeguide.speed.interfaces.SpeedValueListener
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.base.service.BNModuleBaseService
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.RouteGuideApi2
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.speed.constant.SpeedConstants
import com.baidu.navisdk.speed.model.SpeedModel
import com.baidu.navisdk.util.common.LogModule

class BNBaseSpeedService<T : PageLogicContext> constructor(context: T) : BNModuleBaseService<T>
    (context) {

    private val speedModel = lazy {
        context.getLogicModel(SpeedModel::class.java)
    }

    private val speedListener = lazy {
        object : SpeedValueListener {
            override fun onSpeedLimitUpdate(speedLimit: Int, strongSpeedLimit: Int) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(tag, "onSpeedLimitUpdate, $speedLimit, $strongSpeedLimit")
                    // The toast appears only when PRO_NAV logging is on. The limit below is stored
                    // either way, while strongSpeedLimit is only logged.
                    context.showDebugToast("\u5f53\u524d\u9650\u901f\uff1a$speedLimit, \u5f3a\u8d85\u901f\u9650\u901f\uff1a$strongSpeedLimit")
                }
                getSpeedModel().setSpeedLimit(speedLimit)
            }
        }
    }

    private val hideListener = lazy {
        object : SpeedSwitchListener {
            override fun onHideStateUpdate(isHide: Boolean) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(tag, "onHideStateUpdate")
                }
                getSpeedModel().setHideState(isHide)
            }
        }
    }

    private fun getHideListener() = hideListener.value

    private fun getSpeedListener() = speedListener.value

    private fun getSpeedModel() = speedModel.value

    public override fun handleApi(api: ApiRequest): ApiResult? {
        // Only the SPEED_SPAN id is consumed here, returning null; every other request goes to the
        // base class. paramA must hold a non-null Number, so the Int 80 becomes 80.0, and any
        // other value makes the cast throw.
        if (api.getApiId() == SpeedConstants.ParamKey.SPEED_SPAN.getId()) {
            val paramValue = api.get<Any>("paramA")
            getSpeedModel().updateSpeedSpan((paramValue as Number).toDouble())
            return null
        }

        return super.handleApi(api)
    }

    override fun onInit() {
        super.onInit()

    }

    override fun onRelease() {
        super.onRelease()

    }

    override fun onStart() {
        super.onStart()
        val rgApi = RouteGuideApi.provider
        (rgApi.get() as RouteGuideApi2).addSpeedLimitListener(getSpeedListener())
        (rgApi.get() as RouteGuideApi2).addSpeedHideListener(getHideListener())

    }

    override fun onStop() {
        super.onStop()
        // Each stop resets the model, so after a restart it holds only values from new listener
        // callbacks.
        getSpeedModel().reset()
        val rgApi = RouteGuideApi.provider
        (rgApi.get() as RouteGuideApi2).removeSpeedLimitListener(getSpeedListener())
        (rgApi.get() as RouteGuideApi2).removeSpeedHideListener(getHideListener())

    }

    override fun getServiceName(): String {
        return "BNSpeedService"
    }
}

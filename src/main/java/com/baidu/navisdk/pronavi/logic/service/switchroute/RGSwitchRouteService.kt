/*
 * Relays route-switch data from the guidance engine to the live data of a NaviMessageModel fetched
 * in onCreate. Engine message 4404 is posted as-is to messageLiveData. API 10001 loads route info
 * for a chosen index into bundleLiveData, marked as a click. Route-plan operations 17 and 19 arm
 * and disarm a flag. Operation 18 posts route info only when route data is available and the flag
 * is armed, and then disarms the flag.
 */
package com.baidu.navisdk.pronavi.logic.service.switchroute

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.NaviMessageModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

class RGSwitchRouteService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    override fun getFuncName() = "RGSwitchRouteService"

    /**
     * The only engine message requested, and the only one handleRouteGuideMsg acts on.
     */
    override fun getRouteGuideMsgTypes(): IntArray {
        return intArrayOf(
            4404
        )
    }

    /**
     * Armed by operation 17 and cleared by 19 or after one successful post at 18. Each 17
     * therefore yields at most one plan-driven post.
     */
    private var hasCallCheckOtherRoute = false
    /**
     * Null until onCreate. Until then, every null-safe post below is silently dropped.
     */
    private var routeViewModel: NaviMessageModel? = null

    /**
     * Every request is logged. Only 10001 is answered, and other codes return null without
     * reaching the base class.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e(tag, "execute api: $api")
        }
        when(api.getApiCode()) {
            10001 -> {
                val bundle = Bundle()
                // The engine fills the bundle for the route index passed as paramA.
                BNRouteGuider.getInstance().getRouteInfoInUniform(
                    50,
                    api.getInt("paramA"),
                    bundle
                )
                // The isByClick and selectedRouteIdx keys set a click-driven post apart from the
                // plan-driven post at operation 18, which carries subType instead.
                bundle.putBoolean("isByClick", true)
                bundle.putInt("selectedRouteIdx", api.getInt("paramA"))
                // LiveData's value setter must run on the main thread.
                routeViewModel?.bundleLiveData?.value = bundle
                // Reports true even when routeViewModel is null and nothing was posted.
                return ApiResult.create().setResult(true)
            }
            else -> {
                return null
            }
        }
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            4404 -> {
                routeViewModel?.messageLiveData?.value = msg
            }
        }
    }

    override fun createRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun getName(): String {
                return tag
            }

            override fun isPersist(): Boolean {
                return true
            }

            override fun onRoutePlan(
                operation: Int,
                phase: Int,
                planResult: RoutePlanResult?,
                extras: Bundle?
            ) {
                // Operations 17, 19 and 18 must arrive in that logical order. An 18 with no prior
                // 17, or one after a 19, is ignored.
                when (operation) {
                    17 -> {
                        hasCallCheckOtherRoute = true
                    }
                    19 -> {
                        hasCallCheckOtherRoute = false
                    }
                    18 -> {
                        // Route data availability is checked before the flag, so a failed check
                        // leaves the flag armed for a later 18.
                        if (!context.isRouteDataAvailable()) {
                            val logModule = LogModule.PRO_NAV
                            if (logModule.isEnabled()) {
                                logModule.e(tag, "RP_BUILD_SUCCESS return by hasCalcRoute fail")
                            }
                            return
                        }
                        if (!hasCallCheckOtherRoute) {
                            val logModule = LogModule.PRO_NAV
                            if (logModule.isEnabled()) {
                                logModule.e(tag, "RP_BUILD_SUCCESS return by hasCallCheckOtherRoute fail")
                            }
                            return
                        }
                        val bundle = Bundle()
                        BNRouteGuider.getInstance().getRouteInfoInUniform(3, bundle)
                        // The plan phase is passed on under subType.
                        bundle.putInt("subType", phase)
                        routeViewModel?.bundleLiveData?.value = bundle
                        // Disarmed only after posting, so one armed 17 produces a single post.
                        hasCallCheckOtherRoute = false
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        routeViewModel = context.getLogicModel(NaviMessageModel::class.java)
    }
}

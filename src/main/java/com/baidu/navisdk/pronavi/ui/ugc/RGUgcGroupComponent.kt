/*
 * Groups the UGC child components and routes report requests between them. onInitComponents looks
 * the children up by name. It sets useTalos only when proNavConfig is enabled and the
 * RGUgcReportPanelTalosComponent child exists. onApiCall and showUgcReport then use that flag to
 * choose between the report panel and RGUgcComponent. UgcSubviewController's shared config is set
 * up during init and released in onDestroy.
 */
package com.baidu.navisdk.pronavi.ui.ugc

import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ugc.replenishdetails.ReplenishDetailsManager
import com.baidu.navisdk.ugc.utils.AudioFocusHelper
import com.baidu.navisdk.ui.routeguide.mapmode.subview.UgcSubviewController
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RGUgcGroupComponent<C : RouteGuideUiContext>(context: C):RGUiModuleGroup<C>(context) {
    override fun getComponentName(): String = "RGUgcGroupComponent"

    private var useTalos = false

    private var ugcComponent : RGUgcComponent<C>? = null
    private var ugcReportPanel : RGUgcReportPanelTalosComponent<C>? = null
    private var ugcPicComponent : RGUgcPicComponent<C>? = null

    override fun onApiCall(rq: ApiRequest): ApiResult? {
        when (rq.code) {
            10001 -> {
                // Code 10001 is forwarded as the same code to whichever child useTalos selects;
                // the result is returned, or null if that child is absent.
                return if (useTalos) {
                    ugcReportPanel?.onApiCall(ApiRequest.obtain().setCode(10001))
                } else {
                    ugcComponent?.onApiCall(ApiRequest.obtain().setCode(10001))
                }
            }

            10002 -> showUgcReport(rq.getInt("paramA"), rq.getBoolean("paramB"), rq.getBoolean(
                "paramC"))
            10003 -> {
                // With useTalos set, the panel first gets code 12, then the request goes on to
                // RGUgcComponent, and its result is what the if-expression returns.
                return if (useTalos) {
                    ugcReportPanel?.onApiCall(ApiRequest.obtain().setCode(12))
                    ugcComponent?.onApiCall(ApiRequest.obtain().setCode(10003))
                } else {
                    ugcComponent?.onApiCall(ApiRequest.obtain().setCode(10003))
                }
            }
            10012 -> UgcSubviewController.resetUgc()
            10008 -> {
                return if (useTalos) {
                    ugcReportPanel?.onApiCall(ApiRequest.obtain().setCode(12))
                    ugcComponent?.onApiCall(ApiRequest.obtain().setCode(10008))
                } else {
                    ugcComponent?.onApiCall(ApiRequest.obtain().setCode(10008))
                }
            }
            else -> return super.onApiCall(rq)
        }
        return null
    }

    override fun onCreateView(type: Int, view: View?): View? {
        // Contributes the view itself, or null when it is not a ViewGroup.
        return view as? ViewGroup
    }

    override fun onInitComponents() {
        super.onInitComponents()
        UgcSubviewController.initConfig()

        // These casts accept a missing child as null but throw if a component registered under
        // that name has another type.
        ugcComponent = getComponent("RGUgcComponent") as RGUgcComponent<C>?
        ugcReportPanel = getComponent("RGUgcReportPanelTalosComponent") as RGUgcReportPanelTalosComponent<C>?
        ugcPicComponent = getComponent("RGCongestionPhotosComponent") as RGUgcPicComponent<C>?

        useTalos = CloudConfigManager.getInstance().proNavConfig.enabled && ugcReportPanel != null
        val log = LogModule.PRO_NAV
        if (log.isEnabled) {
            FeatureSwitch.logState()
            log.log(tag, "onCreate: ${useTalos}, ${CloudConfigManager.getInstance().proNavConfig.enabled}, ${ugcReportPanel}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Errors from releasing the config are logged so that they do not escape onDestroy.
        try {
            UgcSubviewController.releaseConfig()
        } catch (e:Exception) {
            LogModule.PRO_NAV.logError("uninitUgcParamConfig err :${e.localizedMessage}")
        }
    }

    private fun showUgcReport(
        comeFrom: Int,
        asCommonRoute: Boolean,
        isDynamicBucketClick: Boolean
    ) {
        val log = LogModule.PRO_NAV
        if (log.isEnabled) {
            log.log(tag,"showUgcReport comeFrom:$comeFrom, $asCommonRoute, isTalos:$useTalos, isDynamicBucketClick:$isDynamicBucketClick")
        }
        // A dynamic-bucket click takes priority: when isDynamicBucket(2) also holds, the photos
        // component gets code 10001 with comeFrom and nothing else runs.
        if (isDynamicBucketClick && ReplenishDetailsManager.getInstance().isDynamicBucket(2)) {
            ugcPicComponent?.onApiCall(ApiRequest.obtain().to("RGCongestionPhotosComponent").setCode(10001).setA(comeFrom))
            return
        }
        // Example: with useTalos true, isEventVerify(2) false and isReportEnabled(2) false, the
        // panel is asked for code 11 with "report". With reporting enabled, isSupplyDetail chooses
        // between the panel's supply_detail page and the RGUgcComponent toggle under code 10005,
        // and the statistic is recorded either way.
        if (useTalos && !ReplenishDetailsManager.getInstance().isEventVerify(2)) {
            if (ReplenishDetailsManager.getInstance().isReportEnabled(2)) {
                if (log.isEnabled) {
                    log.log(tag, "showUgcReport: ${ReplenishDetailsManager.getInstance().isSupplyDetail()}")
                }
                if (ReplenishDetailsManager.getInstance().isSupplyDetail()) {
                    ugcReportPanel?.onApiCall(mContext.obtainApi().to("RGUgcReportPanelTalosComponent").setCode(11)
                        .setA("supply_detail")
                        .setB(ReplenishDetailsManager.getInstance().getTalosSupplyDetailParams()))
                } else {
                    ugcComponent?.onApiCall(ApiRequest.obtain().setCode(10005).setA(comeFrom).setB(asCommonRoute))
                }
                UserOpStatistics.getInstance().record("8.8.1.5", AudioFocusHelper.getVehicleTypeCode(), "2", "" + ReplenishDetailsManager.getInstance().getReportPageType())
            } else {
                ugcReportPanel?.onApiCall(mContext.obtainApi().to("RGUgcReportPanelTalosComponent").setCode(11)
                    .setA("report"))
            }
        } else {
            // Reached when useTalos is false or isEventVerify(2) holds; RGUgcComponent then
            // handles code 10005.
            if (log.isEnabled) {
                log.log(tag, "showUgcReport: isShowEventVerifyPanel || isUseTalos:${useTalos}")
            }
            ugcComponent?.onApiCall(ApiRequest.obtain().setCode(10005).setA(comeFrom).setB(asCommonRoute))
        }
    }

}

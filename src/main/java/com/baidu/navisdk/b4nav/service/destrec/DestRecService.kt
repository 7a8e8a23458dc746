/*
 * Builds destination recommendation data and stores it, with a parsed flag, in DestRecModel. The
 * input is either raw extension bytes or an already decoded DestRecInfo. handleApi sends both
 * request types down one path, and bytes pass through ResolverUtil first. The current route names
 * from RoutePlanModel are paired with the info. The service also keeps a route listener registered
 * while it is started. On destroy it cancels route planning and switches a map element back on.
 */
package com.baidu.navisdk.b4nav.service.destrec

import com.baidu.entity.pb.DestRecInfo
import com.baidu.navisdk.api.routeplan.RouteListenerAdapter
import com.baidu.navisdk.api.routeplan.RoutePlanApi
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.b4nav.NavContext as B4NavContext
import com.baidu.navisdk.b4nav.framework.service.CoreService
import com.baidu.navisdk.b4nav.func.resolver.ResolverUtil
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.impl.common.destrec.DestRecDataBuilder
import com.baidu.navisdk.service.routeplan.RoutePlanModel
import com.baidu.navisdk.util.common.LogModule

class DestRecService<C : B4NavContext>(context: C) : CoreService<C>(context) {

    /**
     * NONE mode creates the model on first use without any synchronization.
     */
    private val modelLazy = lazy(LazyThreadSafetyMode.NONE) { getModel<DestRecModel>() }
    private val model: DestRecModel
        get() = modelLazy.value
    private val routeListener = object : RouteListenerAdapter() {}

    override fun handleApi(api: ApiRequest): ApiResult? {
        when (api.getType()) {
            // Type 1 carries bytes and type 2 a decoded DestRecInfo. Both end in handleDestRecInfo
            // and return null, while any other type goes to the base class.
            1 -> {
                handleExtensionBytes(api.get<ByteArray>("paramA"))
            }
            2 -> {
                handleDestRecInfo(api.get<DestRecInfo>("paramA"))
            }
            else -> return super.handleApi(api)
        }
        return null
    }

    private fun handleExtensionBytes(bytes: ByteArray?) {
        // A null parse result passes null on, so the model still receives null data with parsed
        // set to true.
        val result = ResolverUtil.parse(bytes)
        handleDestRecInfo(result?.destRecInfo)
    }

    private fun handleDestRecInfo(destRecInfo: DestRecInfo?) {
        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.e(tag,
                "handleIdssResult --> destRecInfo = $destRecInfo" +
                        "， routeMd5Array=${context.getModel(RoutePlanModel::class.java).getBriefNames()} routeMd5Array.size=${context.getModel(RoutePlanModel::class.java).getBriefNames()?.size}")
            context.getModel(RoutePlanModel::class.java).getBriefNames()?.forEachIndexed { index, md5 ->
                LogModule.B4NAV.e(tag, "handleIdssResult --> routeMd5->index $index =${md5}")
            }
        }

       val destRecData =   destRecInfo?.let {

           // Null route names become empty strings, giving one non-null entry per route. If
           // getBriefNames returns null, null is passed as the array.
           DestRecDataBuilder.buildDestRecData(destRecInfo, context.getModel(RoutePlanModel::class.java).getBriefNames()?.map { it.orEmpty() }?.toTypedArray())
        }

        model.setDestRecData(destRecData)
        // Set to true even when destRecData is null, so the flag records that handling ran, not
        // that data exists.
        model.setParsed(true)

        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.e(tag, "handleIdssResult --> destRecData = $destRecData")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        RoutePlanApi.getInstance().cancelRoutePlan()

        BNMapController.getInstance().setMapElementShow(24, true)

    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so each stop removes the listener again.
        RoutePlanApi.getInstance().addDataListener(routeListener)
    }

    override fun onStop() {
        super.onStop()
        RoutePlanApi.getInstance().removeDataListener(routeListener)
    }
    override fun getName(): String {
        return "DestRecService"
    }
}

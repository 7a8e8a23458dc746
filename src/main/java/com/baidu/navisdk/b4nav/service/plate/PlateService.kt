/*
 * Turns API call 1 into a plate request: the boolean paramA selects the kind 1 request with its
 * listener or the kind 0 request with its own, both sent with the context's vehicle type. The
 * listeners are built in onCreate, so a request made before then sends nothing. With no network,
 * -2 is posted and no request goes out. handleApi always returns null, so callers learn the
 * outcome only through the plate state.
 */
package com.baidu.navisdk.b4nav.service.plate

import com.baidu.navisdk.api.plate.PlateApi
import com.baidu.navisdk.api.plate.data.PlateInfo
import com.baidu.navisdk.api.plate.data.PlateInfo2
import com.baidu.navisdk.api.plate.interfaces.PlateTypedStartListener
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.b4nav.NavContext as B4NavContext
import com.baidu.navisdk.b4nav.framework.service.CoreService
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.PanelVisibilityChecker

/**
 * Requests plate info through PlateApi. Both listeners log the start of a request and post its
 * outcome to the plate state: 0 for a plate, the error number for a failure.
 */
class PlateService<C : B4NavContext>(context: C) : CoreService<C>(context) {
    private var plateListener: PlateTypedStartListener<PlateInfo>? = null
    private var nePlateListener: PlateTypedStartListener<PlateInfo2>? = null
    /**
     * Resolved on first use, so the context's plateState is read only when something first posts
     * to it.
     */
    private val plateState by lazy { context.plateState }

    private fun initListeners() {
        plateListener = object : PlateTypedStartListener<PlateInfo> {

            override fun onStart() {
                if (LogModule.CAR_PLATE.isInfoEnabled()) {
                    LogModule.CAR_PLATE.info(tag, "requestPlateStart: ")
                }
            }

            // The returned plate is dropped; only the code 0 reaches the state.
            override fun onSuccess(plate: PlateInfo?) = plateState.postState(0)

            override fun onFail(errNo: Int, errMsg: String?) = plateState.postState(errNo)
        }

        nePlateListener = object : PlateTypedStartListener<PlateInfo2> {
            override fun onStart() {
                if (LogModule.CAR_PLATE.isInfoEnabled()) {
                    LogModule.CAR_PLATE.info(tag, "neRequestPlateStart: ")
                }
            }

            override fun onSuccess(plate: PlateInfo2?) = plateState.postState(0)

            override fun onFail(errNo: Int, errMsg: String?) = plateState.postState(errNo)
        }
    }

    fun requestNeInfo() {
        // The offline check comes before the listener check, so -2 is posted even if onCreate has
        // not run yet.
        if (!PanelVisibilityChecker.getInstance().isNetworkConnected(navContext.getAppContext())) {
            plateState.postState(-2)
            return
        }
        nePlateListener?.let {
            PlateApi.INSTANCE.getApi().requestPlate(navContext.getVehicleType(), 1, it)
        }
    }

    fun requestInfo() {
        if (!PanelVisibilityChecker.getInstance().isNetworkConnected(navContext.getAppContext())) {
            plateState.postState(-2)
            return
        }
        plateListener?.let {
            PlateApi.INSTANCE.getApi().requestPlate(navContext.getVehicleType(), 0, it)
        }
    }

    override fun handleApi(api: ApiRequest): ApiResult? {

        when (api.getApiId()) {
            1 -> {
                // A missing paramA defaults to false, which selects the ordinary request.
                val isNewEnergy = api.getBoolean("paramA", false)
                if (isNewEnergy) {
                    requestNeInfo()
                } else {
                    requestInfo()
                }
            }
        }

        return null
    }

    override fun onCreate() {
        super.onCreate()
        initListeners()
    }

    override fun getName() = "PlateService"
}

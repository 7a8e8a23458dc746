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
 * Requests plate info through PlateApi. Both listeners only log the start of a request.
 */
class PlateService<C : B4NavContext>(context: C) : CoreService<C>(context) {
    private var plateListener: PlateTypedStartListener<PlateInfo>? = null
    private var nePlateListener: PlateTypedStartListener<PlateInfo2>? = null
    private val plateState by lazy { getContext().plateState }

    private fun initListeners() {
        plateListener = object : PlateTypedStartListener<PlateInfo>() {

            override fun onStart() {
                if (LogModule.CAR_PLATE.isInfoEnabled()) {
                    LogModule.CAR_PLATE.info(tag, "requestPlateStart: ")
                }
            }
        }

        nePlateListener = object : PlateTypedStartListener<PlateInfo2>() {
            override fun onStart() {
                if (LogModule.CAR_PLATE.isInfoEnabled()) {
                    LogModule.CAR_PLATE.info(tag, "neRequestPlateStart: ")
                }
            }
        }
    }

    /**
     * When the panel visibility check fails, state -2 is posted and no request is sent.
     */
    fun requestNeInfo() {
        if (!PanelVisibilityChecker.getInstance().check(navContext.getAppContext())) {
            plateState.postState(-2)
            return
        }
        nePlateListener?.let {
            PlateApi.getApi().getPlate(navContext.getVehicleType(), 1, it)
        }
    }

    fun requestInfo() {
        if (!PanelVisibilityChecker.getInstance().check(navContext.getAppContext())) {
            plateState.postState(-2)
            return
        }
        plateListener?.let {
            PlateApi.getApi().getPlate(navContext.getVehicleType(), 0, it)
        }
    }

    /**
     * Api 1: paramA true takes the isNewEnergy path (type 1), otherwise type 0. This always
     * returns null.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {

        when (api.getApiId()) {
            1 -> {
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

    /**
     * Listeners are built after super.onCreate. Before that they are null, so a request does
     * nothing.
     */
    override fun onCreate() {
        super.onCreate()
        initListeners()
    }

    override fun getTag() = "PlateService"
}

/*
 * Turns the bundle answer to PhonePlateImpl.requestPlate into a typed PlateInfo for the listener.
 * A bundle is parsed by PlateHelperUtils. A missing bundle or an attached error yields a default
 * plate for the stored vehicle and sub-vehicle type. An error that comes with a response still
 * goes to the listener's onSuccess, along with that default plate and the error's code and
 * description, while onFail is passed through unchanged.
 */
package com.baidu.navisdk.impl.phoneplate

import android.os.Bundle
import com.baidu.navisdk.api.plate.data.PlateInfo
import com.baidu.navisdk.api.plate.interfaces.PlateTypedStartListener
import com.baidu.navisdk.impl.phoneplate.helper.AbstractPlateProvider
import com.baidu.navisdk.util.common.LogModule
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The two type values are kept from the request so a default plate built on an empty or failed
 * answer matches what was asked for.
 */
internal class PlateInfoCallback<T : PlateInfo>(
    private val listener: PlateTypedStartListener<T>,
    private val bnPlateService: PhonePlateImpl,
    private val vehicleType: Int,
    private val subVehicleType: Int,
) : ModelCallback<Bundle>() {

    override fun onSuccess(data: Bundle?, error: Error?): Job {
        // Launches on the route IO dispatcher and switches straight to the main one, so parsing
        // and every listener call run on main. The returned Job lets the caller cancel before
        // delivery.
        return HostDispatchers.getRouteIO().launch {
            withContext(HostDispatchers.getRouteMain()) {
                if (error == null) {
                    if (LogModule.CAR_PLATE.isEnabled()) {
                        LogModule.CAR_PLATE.log(
                            TAG, "requestPlate --> onSuccess, vehicleType = " + vehicleType +
                                    "，subVehicle = " + subVehicleType + ", data = " + data
                        )
                    }

                    val plateInfo = if (data != null) {
                        AbstractPlateProvider.PlateHelperUtils.parseBundle(data, vehicleType, subVehicleType)
                    } else {
                        AbstractPlateProvider.PlateHelperUtils.createPlateInfo(vehicleType, subVehicleType)
                    }

                    @Suppress("UNCHECKED_CAST")
                    listener.onSuccess(plateInfo as T)
                } else {
                    // On an error the listener still gets a usable default plate, together with
                    // error.code and error.desc, instead of onFail.
                    val plateInfo = AbstractPlateProvider.PlateHelperUtils.createPlateInfo(vehicleType, subVehicleType)
                    @Suppress("UNCHECKED_CAST")
                    listener.onSuccess(plateInfo as T, error.code, error.desc)
                }

                if (LogModule.CAR_PLATE.isEnabled()) {
                    LogModule.CAR_PLATE.log(TAG, "requestPlate --> plateInfo = $bnPlateService")
                }
            }
        }
    }

    override fun onFail(errNo: Int, errMsg: String?) {
        listener.onFail(errNo, errMsg)
    }

    companion object {
        /**
         * Uses the PhonePlateImpl tag so request logs group with the service's own log lines.
         */
        const val TAG = "PhonePlateImpl"
    }
}

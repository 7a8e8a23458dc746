/*
 * Turns route-guidance callbacks about green-wave state, light status and suggested speed range
 * into values posted on AceModel's LiveData. onStart registers three listeners with the route
 * guide API, and onStop removes the same lazily created instances, so each add is matched by a
 * remove. Each listener first calls isAceEnabled() and drops the update when it returns true.
 * Status updates are folded into one IntervalSpeedFlags object: area enter and quit set the
 * suppressed flag, and green-line enter and quit set the enabled flag.
 */
package com.baidu.navisdk.speed.service

import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.RouteGuideApi2
import com.baidu.navisdk.api.routeguide.ace.data.AceDataType
import com.baidu.navisdk.api.routeguide.ace.data.AceLightStatus
import com.baidu.navisdk.api.routeguide.ace.interfaces.AceCountListener
import com.baidu.navisdk.api.routeguide.ace.interfaces.AceDataListener
import com.baidu.navisdk.api.routeguide.ace.interfaces.AceLightListener
import com.baidu.navisdk.base.service.BNModuleBaseService
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.speed.data.AceLightStatusMessage
import com.baidu.navisdk.speed.data.IntervalSpeedFlags
import com.baidu.navisdk.speed.data.SpeedData
import com.baidu.navisdk.speed.model.AceModel
import com.baidu.navisdk.util.common.LogModule

class BNBaseAceService<T : PageLogicContext> constructor(context: T) : BNModuleBaseService<T>(context) {

    /**
     * Looked up once at construction rather than lazily, so the context must already provide
     * AceModel when the service is created.
     */
    private val aceModel = context.getLogicModel(AceModel::class.java)

    /*********** 状态 ***********/
    private val aceDataListener by lazy {
        object : AceDataListener {
            override fun onStatusChanged(status: AceDataType, code: Int) {
                // Example: status Area_Enter with code 2251 is handled, while the same status with
                // code 1 is dropped.
                if (isAceEnabled()) return
                // only status updates with code 0 or 2251 are handled
                if (code == 0 || code == 2251) {
                    onStatusChange3(status)
                }
            }
        }
    }

    /*********** 亮灯状态 ***********/

    private val aceLightStatusListener by lazy {
        object : AceLightListener {
            override fun onLightStatus(lightStatus: AceLightStatus, lightNum: Int) {
                if (isAceEnabled()) return
                onLightStatusChange3(lightStatus, lightNum)
            }
        }
    }

    /*********** 参考限速数据 ***********/

    private val aceSpeedCountListener by lazy {
        object : AceCountListener {
            override fun onSpeedChanged(minSpeed: Int, maxSpeed: Int) {
                if (isAceEnabled()) return
                onSpeedChange3(minSpeed, maxSpeed)
            }
        }
    }

    override fun onInit() {
        super.onInit()
    }

    override fun onStart() {
        super.onStart()
        //1. 启动状态监听
        val rgApi = RouteGuideApi.provider
        (rgApi.get() as RouteGuideApi2).addAceStatusListener(aceDataListener)
        (rgApi.get() as RouteGuideApi2).addAceLightListener(aceLightStatusListener)
        (rgApi.get() as RouteGuideApi2).addAceSpeedListener(aceSpeedCountListener)
    }

    override fun onStop() {
        super.onStop()
        //1. 关闭状态监听
        val rgApi = RouteGuideApi.provider
        (rgApi.get() as RouteGuideApi2).removeAceStatusListener(aceDataListener)
        (rgApi.get() as RouteGuideApi2).removeAceLightListener(aceLightStatusListener)
        (rgApi.get() as RouteGuideApi2).removeAceSpeedListener(aceSpeedCountListener)

    }

    override fun onRelease() {
        super.onRelease()
    }

    override fun getServiceName(): String {
        return "BNAceService"
    }

    private fun onLightStatusChange3(lightStatus: AceLightStatus, lightNum: Int) {
        if (LogModule.ACE.isEnabled()) {
            LogModule.ACE.log(logTag, "onLightStatusChange(), lightStatus = $lightStatus lightNum =$lightNum")
        }
        // postValue hands the message to the main thread, so observers receive it later rather
        // than inside this callback.
        aceModel.getLightStatusLiveData().postValue(AceLightStatusMessage(lightStatus, lightNum))
    }

    private fun onStatusChange3(status: AceDataType) {
        if (LogModule.ACE.isEnabled()) LogModule.ACE.log(getServiceName(), "onStatusChange(), status = $status")
        // Starts from the flags last set on the LiveData, or all false when there are none yet,
        // and changes that object in place. A status therefore changes only its own flag and keeps
        // the other.
        val flags = aceModel.getStatusLiveData().value ?: IntervalSpeedFlags()
        when (status) {
            // INVALID clears both flags. Example: with enabled and suppressed both true, Area_Quit
            // leaves enabled only, so isShowing() becomes true.
            AceDataType.INVALID -> {
                flags.setFlagA(false)
                flags.setFlagB(false)
            }

            AceDataType.Area_Enter -> flags.setFlagB(true)
            AceDataType.Area_Quit -> flags.setFlagB(false)
            AceDataType.LineGreen_Enter -> flags.setFlagA(true)
            AceDataType.LineGreen_Quit -> flags.setFlagA(false)
            else -> {
            }
        }
        // Statuses outside the five listed still post the flags unchanged.
        aceModel.getStatusLiveData().postValue(
            flags
        )
    }

    private fun onSpeedChange3(minSpeed: Int, maxSpeed: Int) {
        if (LogModule.ACE.isEnabled()) {
            LogModule.ACE.log(
                getServiceName(), "onSpeedChange(), minSpeed = "
                    + minSpeed + " maxSpeed = " + maxSpeed
            )
        }
        aceModel.getSpeedLiveData().postValue(
            SpeedData(
                minSpeed,
                maxSpeed
            )
        )
    }

    /**
     * True when the vehicle subtype is 2 or 3, or otherwise when the route guider's AB tag is 1.
     * For example, subtype 1 with tag 1 gives true, and subtype 1 with tag 0 gives false. It is
     * computed again on each callback, so a change to either value takes effect at the next
     * update.
     */
    private fun isAceEnabled(): Boolean {
        val vehicleSubType = VehicleManager.getInstance().getVehicleSubType()
        var aceEnabled = vehicleSubType == 2 || vehicleSubType == 3
        if (!aceEnabled && BNRouteGuider.getInstance().getACEABTag() == 1) {
            aceEnabled = true
        }
        return aceEnabled
    }
}

/*
 * Turns route-guidance ACE callbacks into values on the shared AcePanelModel, where the panel
 * state, text and light/speed data are read. onCreate registers three listeners for status, light
 * and count, and onDestroy removes the same three instances. Each callback wraps the raw values in
 * a small model and posts it. Status changes update the area and green-wave flags, pick green-wave
 * text lines from cloud config for the current city, and post the state, text and traffic info
 * together. handleApi serves API 60001, which sets the hide flag, and API 60002, which reports
 * whether ACE is active.
 */
package com.baidu.navisdk.pronavi.logic.service.ace

import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.RouteGuideApi2
import com.baidu.navisdk.api.routeguide.ace.data.AceDataType
import com.baidu.navisdk.api.routeguide.ace.data.AceLightStatus
import com.baidu.navisdk.api.routeguide.ace.interfaces.AceCountListener
import com.baidu.navisdk.api.routeguide.ace.interfaces.AceDataListener
import com.baidu.navisdk.api.routeguide.ace.interfaces.AceLightListener
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.pronavi.data.model.AcePanelModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.ace.AceLightInfo
import com.baidu.navisdk.ui.routeguide.ace.AceSpeedInfo
import com.baidu.navisdk.ui.routeguide.ace.AceStatusModel
import com.baidu.navisdk.ui.routeguide.ace.SmartTrafficModel
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.NavUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * ACE 状态、灯态与限速数据处理服务
 */
class RGACEService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {
    /**
     * Shared panel model; every handler below writes to one of its live data fields.
     */
    private val viewModel = context.getLogicModel(AcePanelModel::class.java)

    override fun getServiceName(): String = "RGACEService"

    /**
     * Only 60002 produces a result, stored under "resultA"; 60001 and unknown ids return null.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "execute: $api")
        }
        return when (api.getApiId()) {
            60001 -> {
                updateIndicatorState(api.getBoolean("paramA"))
                null
            }
            60002 -> {
                val isActive = isAceActive()
                ApiResult.create().put("resultA", isActive)
            }
            else -> null
        }
    }

    /**
     * Evaluated anew on each call from handleApi and updateIndicatorState, so a changed vehicle
     * type or tag takes effect immediately; e.g. vehicle 1 with tag 0 gives false, vehicle 1 with
     * tag 1 gives true.
     */
    @Suppress("MagicNumber", "ReturnCount")
    fun isAceActive(): Boolean {
        val vehicle = VehicleManager.getInstance().getVehicleType()
        // 车型为2、3时直接视为开启，其余看ACE AB实验标记
        if (vehicle == 2 || vehicle == 3) {
            return true
        }
        val aceABTag = BNRouteGuider.getInstance().getACEABTag()
        return aceABTag == 1
    }

    /**
     * The lazy listeners are created on first access here; removal in onDestroy works because lazy
     * hands back the same instances.
     */
    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.getApi().addAceDataListener(statusListener)
        RouteGuideApi.getApi().addAceLightListener(lightListener)
        RouteGuideApi.getApi().addAceCountListener(speedListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        RouteGuideApi.getApi().removeAceDataListener(statusListener)
        RouteGuideApi.getApi().removeAceLightListener(lightListener)
        RouteGuideApi.getApi().removeAceCountListener(speedListener)
    }

    /**
     * Ignored while ACE is active. Otherwise the current model is changed in place and reposted;
     * if nothing has been posted yet, null is posted.
     */
    private fun updateIndicatorState(isHideView: Boolean) {
        if (isAceActive()) {
            return
        }
        val aceStatusModel = viewModel.aceStateLiveData.value
        aceStatusModel?.isHideView = isHideView
        viewModel.aceStateLiveData.postValue(aceStatusModel)
    }

    /**
     * ACE状态事件监听
     */
    private val statusListener: AceDataListener by lazy {
        object : AceDataListener {
            override fun onStatusChange(status: AceDataType, i: Int) {
                onStatusEvent(status, i)
                // onStatusEvent sees every code, but the panel state is only updated for codes 0
                // and 2251; e.g. code 5 is counted for statistics only.
                if (i == 0 || i == 2251) {
                    onStatusChange2(status)
                }
            }
        }
    }

    /**
     * 灯态监听
     */
    private val lightListener: AceLightListener by lazy {
        object : AceLightListener {
            override fun onLightStatusChange(lightStatus: AceLightStatus, i: Int) {
                onLightStatusChange2(lightStatus, i)
            }
        }
    }

    /**
     * 限速监听
     */
    private val speedListener: AceCountListener by lazy {
        object : AceCountListener {
            override fun onSpeedChange(minSpeed: Int, maxSpeed: Int) {
                onSpeedChange2(minSpeed, maxSpeed)
            }
        }
    }

    /**
     * status state
     */
    private fun onStatusChange2(status: AceDataType?) {
        if (LogModule.ACE.isEnabled()) {
            LogModule.ACE.e(getServiceName(), "onStatusChange(), status = $status")
        }
        // 绿波提示文本
        val textList = arrayListOf<CharSequence>()
        // With no prior state, a model with both flags false is used; an existing model is mutated
        // in place rather than copied.
        val aceStatusModel = viewModel.aceStateLiveData.value ?: AceStatusModel(false, false)
        when (status) {
            AceDataType.INVALID -> {
                aceStatusModel.isInArea = false
                aceStatusModel.isInGreen = false
            }

            AceDataType.Area_Quit -> {
                aceStatusModel.isInArea = false
            }

            AceDataType.Area_Enter -> {
                aceStatusModel.isInArea = true
            }
            // 进入绿波路段
            AceDataType.LineGreen_Enter -> {
                aceStatusModel.isInGreen = true
                // A city with no entry, or an entry with an empty list, falls back to the single
                // default line.
                val item = CloudConfigManager.getInstance().aceGreenWaveTexts.get(NavUtils.getCurrentCityId())

                val cloudTextList = item?.texts ?: arrayListOf()

                if (LogModule.ACE.isEnabled()) {
                    LogModule.ACE.e(
                        getServiceName(),
                        "onStatusChange(), cur_cityid = ${NavUtils.getCurrentCityId()} cloudTextList = $cloudTextList"
                    )
                }
                if (cloudTextList.isNotEmpty()) {
                    val size = cloudTextList.size
                    for (i in 0 until size) {
                        textList.add(cloudTextList[i])
                    }
                } else {
                    textList.add("绿波路段")
                }
            }

            AceDataType.LineGreen_Quit -> {
                aceStatusModel.isInGreen = false
            }

            else -> {

            }
        }

        // Recomputed on every status change, overwriting whatever API 60001 set.
        aceStatusModel.isHideView = RouteGuideUtils.isHideAceView()
        viewModel.aceStateLiveData.postValue(aceStatusModel)
        // Only LineGreen_Enter fills textList, so every other status posts an empty list and
        // clears the text lines.
        viewModel.textLinesLiveData.postValue(textList)
        // Built from the area flag as updated above, so the traffic info follows the latest
        // Area_Enter, Area_Quit or INVALID.
        viewModel.aceInfoLiveData.postValue(SmartTrafficModel(aceStatusModel.isInArea, viewModel.getPanelModel()))
    }

    /**
     * status state
     */
    private fun onStatusEvent(status: AceDataType?, i: Int) {
        // ace 进入区域埋点
        if (status == AceDataType.Area_Enter) {
            // Recorded only for Area_Enter with code 2251; the AB tag is sent as its string form.
            if (i == 2251) {
                UserOpStatistics.getInstance()
                    .add(
                        "36.0.2.1432",
                        viewModel.getPanelModel().getStatParam(),
                        "" + BNRouteGuider.getInstance().getACEABTag()
                    )
            }
        }
    }

    /**
     * speed
     */
    private fun onSpeedChange2(minSpeed: Int, maxSpeed: Int) {
        if (LogModule.ACE.isEnabled()) {
            LogModule.ACE.e(
                getServiceName(),
                "onSpeedChange(), minSpeed = $minSpeed maxSpeed = $maxSpeed"
            )
        }
        // Min and max are passed through unchecked; no ordering between them is enforced here.
        val aceSpeedInfo = AceSpeedInfo(minSpeed, maxSpeed)
        viewModel.aceTipLiveData.postValue(aceSpeedInfo)
    }

    /**
     * light
     */
    private fun onLightStatusChange2(lightStatus: AceLightStatus?, i: Int) {
        if (LogModule.ACE.isEnabled()) {
            LogModule.ACE.e(
                logTag,
                "onLightStatusChange(), lightStatus = $lightStatus lightNum =$i"
            )
        }
        // The second callback value is carried as the light count alongside the status.
        val aceLightInfo = AceLightInfo(lightStatus, i)
        viewModel.aceActionLiveData.postValue(aceLightInfo)
    }
}

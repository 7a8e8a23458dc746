/*
 * Turns ACE traffic-light state and actions from AcePanelModel into one mutable TrafficLightModel,
 * which is set again on trafficLightLive after each update. Action updates set the status, label
 * prefix, animation flag and clamped light count, while state updates can only hide the panel.
 * Visibility comes from isGreenLightPassing, which checks the current ACE state and the global
 * green-light-pass switch. Two named mediators derive 2D and 3D show flags from trafficLightLive,
 * and the 3D one also listens to the guide panel mode.
 */
package com.baidu.navisdk.pronavi.data.vm

import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.ace.data.AceLightStatus
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.framework.lifecycle.NamedMediatorLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.AcePanelModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuidePanelModeViewModel
import com.baidu.navisdk.ui.routeguide.ace.AceLightInfo
import com.baidu.navisdk.ui.routeguide.ace.AceStatusModel

class TrafficLightViewModel : ProNaviIndoorParkModel() {

    /**
     * Equality compares all five fields, and hashCode mixes the same fields with the usual 31
     * multiplier, so equal models hash alike.
     */
    class TrafficLightModel(
        var isShow: Boolean = false,
        var prefix: String? = null,
        var status: AceLightStatus? = null,
        var lightNum: String = "",
        var isNeedAnim: Boolean = false
    ) {
        override fun hashCode(): Int {
            var result = if (isShow) 1 else 0
            result = 31 * result + (prefix?.hashCode() ?: 0)
            result = 31 * result + (status?.hashCode() ?: 0)
            result = 31 * result + lightNum.hashCode()
            result = 31 * result + (if (isNeedAnim) 1 else 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is TrafficLightModel) return false

            if (isShow != other.isShow) return false
            if (prefix != other.prefix) return false
            if (status != other.status) return false
            if (lightNum != other.lightNum) return false
            if (isNeedAnim != other.isNeedAnim) return false

            return true
        }

        override fun toString(): String {
            return "Model(isShow=$isShow, prefix=$prefix, status=$status, lightNum=$lightNum, isNeedAnim=$isNeedAnim)"
        }
    }


    /**
     * This one instance is changed in place and set as the value of trafficLightLive on every
     * update, so observers receive the same object each time.
     */
    val model = TrafficLightModel()
    val trafficLightLive by lazy {
        ListenableMutableLiveData<TrafficLightModel>()
    }
    val trafficLight2DLive by lazy {
        NamedMediatorLiveData("RGACETrafficLight2D")
    }
    val trafficLight3DLive by lazy {
        NamedMediatorLiveData("RGACETrafficLight3D")
    }

    // 绿灯通行弹窗显示消失标志
    private fun isGreenLightPassing(): Boolean {
        // Returns false when the UI context, AcePanelModel or its current state value is missing.
        val state = getUiContext()?.getLogicModel(AcePanelModel::class.java)?.aceStateLiveData?.value as AceStatusModel?
        if (state != null) {
            // 绿灯通行关闭
            val passDisabled = RouteGuideApi.getInstance().isGreenLightPassDisabled()
            // Shown only while in green, not hidden, and with green-light pass not disabled.
            if (state.isInGreen && !state.isHideView && !passDisabled) {
                return true
            }
        }
        return false
    }

    private fun updateModelFromLight(state: AceStatusModel?) {
        if (state == null) return
        val routeGuideApi = RouteGuideApi.getInstance()
        // 绿灯通行关闭
        val passDisabled = routeGuideApi.isGreenLightPassDisabled()

        // Any one of these conditions hides the panel. This path never sets isShow to true, so
        // showing is left to updateModelFromLightStatus.
        if (!state.isInGreen || state.isHideView || passDisabled) {
            model.isShow = false
        }

        trafficLightLive.value = model
    }

    private fun updateModelFromLightStatus(light: AceLightInfo?) {
        // A null light clears the status and falls to the else branch, which hides the panel and
        // keeps the previous lightNum.
        model.status = light?.status

        when (light?.status) {
            AceLightStatus.LIGHT_SHOW_REMAIN -> {
                //剩绿灯模式
                model.isShow = isGreenLightPassing()
                model.prefix = "剩余绿灯"

                // With zero lights left, remaining-green mode switches to pass-count status and
                // the passed-green label.
                if (light!!.lightCount == 0) {
                    model.status = AceLightStatus.LIGHT_SHOW_PASS_COUNT
                    model.prefix = "通过绿灯"
                }
                model.isNeedAnim = light.status == AceLightStatus.LIGHT_PASS
            }
            AceLightStatus.LIGHT_PASS -> {
                //剩绿灯模式
                model.isShow = isGreenLightPassing()
                model.prefix = "剩余绿灯"
                // 0灯时状态改为通过绿灯计数，文字变为通过绿灯
                if (light!!.lightCount == 0) {
                    model.status = AceLightStatus.LIGHT_SHOW_PASS_COUNT
                    model.prefix = "通过绿灯"
                }

                model.isNeedAnim = light.status == AceLightStatus.LIGHT_PASS
            }
            AceLightStatus.LIGHT_SHOW_PASS_COUNT -> {
                //通过绿灯模式
                model.isShow = isGreenLightPassing()
                model.prefix = "通过绿灯"
                model.isNeedAnim = light!!.status == AceLightStatus.LIGHT_SHOW_PASS_COUNT_LABEL
            }
            AceLightStatus.LIGHT_SHOW_PASS_COUNT_LABEL -> {
                //通过绿灯模式且状态变更
                model.isShow = isGreenLightPassing()
                model.prefix = "通过绿灯"
                model.isNeedAnim = light!!.status == AceLightStatus.LIGHT_SHOW_PASS_COUNT_LABEL
            }
            else -> {
                // Any other status, including null, hides the panel but leaves prefix and
                // isNeedAnim as they were.
                model.isShow = false
            }

        }

        if (light != null) {
            // Counts 1 to 999 are shown as they are, and larger counts are capped, so 1500 shows
            // "999". Zero or negative counts show an empty string.
            when (light.lightCount) {
                in 1..999 -> {
                    model.lightNum = "${light.lightCount}"
                }
                in 1000..Int.MAX_VALUE -> {
                    model.lightNum = "999"
                }
                else -> {
                    model.lightNum = ""
                }
            }
        }

        trafficLightLive.value = model
    }

    override fun onCreate() {
        super.onCreate()
        val uiContext = getUiContext()
        if (uiContext != null) {
            // Both ACE sources feed trafficLightLive: state changes only adjust visibility, and
            // action changes rebuild the rest of the model.
            uiContext.getLogicModel(AcePanelModel::class.java)?.aceStateLiveData?.let { source ->
                trafficLightLive.addSource(source) { state ->
                    updateModelFromLight(state)
                }
            }

            uiContext.getLogicModel(AcePanelModel::class.java)?.aceActionLiveData?.let { source ->
                trafficLightLive.addSource(source) { action ->
                    updateModelFromLightStatus(action)
                }
            }

            // Both mediators take the show flag from trafficLightLive under the name aceData. How
            // named sources are combined is defined in NamedMediatorLiveData.
            trafficLight3DLive.addNamedSource("aceData", trafficLightLive) {
                it.isShow
            }
            trafficLight2DLive.addNamedSource("aceData", trafficLightLive) {
                it.isShow
            }

            uiContext.getUiModel(GuidePanelModeViewModel::class.java)?.run {
                trafficLight3DLive.addNamedSource("3DGuidePanel", modeLiveData) {
                    // Guide panel mode 2 is passed to the 3D mediator as true, and every other
                    // mode as false.
                    it == 2
                }
            }
        }

    }
}

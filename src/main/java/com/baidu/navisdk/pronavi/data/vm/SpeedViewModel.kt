/*
 * Turns SpeedModel speed data into a SpeedViewShowModel for the speed view, and separately derives
 * speed visibility from the guide panel mode. bindSources adds SpeedModel's LiveData as a source
 * of the mediator. Each update mutates one reused SpeedViewShowModel instance and passes it to
 * updateLiveData. Visibility is a named condition on GuidePanelModeViewModel's mode. Subclasses
 * can override handleSpeed to change the mapping.
 */
package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.NamedMediatorLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.RGSpeedData
import com.baidu.navisdk.pronavi.data.model.SpeedModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuidePanelModeViewModel
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

open class SpeedViewModel: ProNaviIndoorParkModel() {

    protected val mutableSpeedLiveData = MediatorLiveData<SpeedViewShowModel>()

    val speedLiveData: LiveData<SpeedViewShowModel> = mutableSpeedLiveData

    private val speedViewShowModel = SpeedViewShowModel()

    protected val speedSource: NamedMediatorLiveData by lazy { NamedMediatorLiveData("RGSpeedViewVM") }

    val speedVisibleLiveData: LiveData<Boolean>
        get() = speedSource


    override fun bindSources() {
        bindSpeedSourcesInternal()
    }

    private fun bindSpeedSourcesInternal() {
        getUiContext()?.run {
            val speedModel = getLogicModel(SpeedModel::class.java)
            mutableSpeedLiveData.addSource(speedModel.speedLiveData) {
                handleSpeed(it)
            }
            getUiModel(GuidePanelModeViewModel::class.java)?.run {
                // The speed view is hidden while the panel mode is 2; any other mode satisfies the
                // condition.
                speedSource.addCondition("3DGuidePanel", modeLiveData) {
                    it != 2
                }
            }
        }
    }

    open fun handleSpeed(speedData: RGSpeedData?) {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("RGSpeedViewVM", "handleSpeed: ${speedData}")
        // Null data is ignored, so the view keeps its previous values.
        if (speedData != null) {
            with(speedViewShowModel) {
                // Shows "--" when the engine says not to show speed, yet speedValue still takes
                // the raw current speed.
                speedContent = if (speedData.isShowSpeedByEngine) speedData.getCurSpeed().toString() else "--"
                speedValue = speedData.getCurSpeed()
                speedLimit = speedData.getCurLimitSpeed()
                // Over speed needs a positive limit. In tunnel VDR mode it compares the VDR speed;
                // otherwise the speed must be shown and the current speed is compared. With limit
                // 60 and speed 65 shown this gives true, and with limit 0 it gives false.
                overSpeed = speedData.getCurLimitSpeed() > 0 &&
                        if (speedData.isTunnelVdrMode) speedData.getCurVdrSpeed() > speedData.getCurLimitSpeed()
                        else speedData.isShowSpeedByEngine && speedData.getCurSpeed() > speedData.getCurLimitSpeed()
                // Can be true only when overSpeed is, and compares the same speed against the
                // super limit. With limit 60, super limit 72 and speed 80, both flags are true.
                superOverSpeed = overSpeed &&
                        if (speedData.isTunnelVdrMode) speedData.getCurVdrSpeed() > speedData.getCurSuperLimitSpeed()
                        else speedData.isShowSpeedByEngine && speedData.getCurSpeed() > speedData.getCurSuperLimitSpeed()
                // The size is chosen again on every update according to whether the device is a
                // car unit.
                speedTextSize = if (DeviceUtils.isICar()) {
                    JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_text_size)
                } else {
                    JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_new_speed_text_size)
                }
            }

            updateLiveData(mutableSpeedLiveData, speedViewShowModel)
        }
    }

    /**
     * reset restores content, overSpeed, value and limit to their start values. It leaves
     * superOverSpeed and speedTextSize as they are.
     */
    class SpeedViewShowModel(val speedUnit: String = "km/h") {
        var speedContent: String = "0"
        var overSpeed: Boolean = false
        var superOverSpeed: Boolean = false
        var speedValue: Int = 0
        var speedTextSize: Int = JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_new_speed_text_size)
        var speedLimit: Int = -1

        init {
            reset()
        }

        fun reset() {
            speedContent = "0"
            overSpeed = false
            speedValue = 0
            speedLimit = -1
        }

        override fun toString(): String {
            return "RGSpeedViewShowModel{speedUnit:${speedUnit},speedContent:${speedContent},isOverSpeed:${overSpeed},isSuperOverSpeed:${superOverSpeed}}"
        }
    }

}

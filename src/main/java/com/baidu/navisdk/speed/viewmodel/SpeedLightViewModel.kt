/*
 * Builds the display state for a green-light counter and a current/limit speed readout from
 * AceModel and IntervalSpeedModel LiveData. bind attaches each source to one of two
 * ListenableMutableLiveData. updateSpeedWarning, updateLightState and updateAnimState mutate the
 * shared Model and re-post it, while updateSpeedInfo posts a new SpeedData each time. Visibility
 * comes from canShowLightState, which reads the current AceModel flags and the isInterval value
 * set by the interval flag source. Because of that, the order in which sources fire decides the
 * final isShow. If bind runs without a page, no sources are added.
 */
package com.baidu.navisdk.speed.viewmodel

import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.ace.data.AceLightStatus
import com.baidu.navisdk.framework.data.model.UiModel
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.speed.data.AceLightStatusMessage
import com.baidu.navisdk.speed.data.IntervalSpeedFlags
import com.baidu.navisdk.speed.data.SpeedData
import com.baidu.navisdk.speed.model.AceModel
import com.baidu.navisdk.speed.model.IntervalSpeedModel

class SpeedLightViewModel : UiModel<PageUiContext>() {

    /**
     * This shared Model is changed in place by every light update, and the same reference is
     * posted each time.
     */
    private val lightState = Model()
    @get:JvmName("lightStateData") val lightStateLiveData by lazy { ListenableMutableLiveData<Model>() }
    @get:JvmName("speedInfoData") val speedInfoLiveData by lazy { ListenableMutableLiveData<SpeedData>() }

    /**
     * 根据标志判断是否需要隐藏绿灯信息
     */
    private fun updateSpeedWarning(flags: IntervalSpeedFlags?) {
        // Null flags produce no update and no post.
        flags?.let { it ->
            val needNotLightGreenNav = RouteGuideApi.getInstance().isNeedNotLightGreenNav()
            // This branch can only hide the light; when every condition allows showing, isShow
            // keeps whatever the last light or anim update set.
            if (!it.isEnabled || it.isSuppressed || lightState.isInterval || needNotLightGreenNav) {
                lightState.isShow = false
            }
            lightStateLiveData.value = lightState
        }
    }

    private fun updateSpeedInfo(info: SpeedData?) {
        // Missing data becomes zeros, so null input posts SpeedData(0, 0) rather than being
        // skipped.
        val newSpeedData = SpeedData(
            info?.currentSpeed() ?: 0,
            info?.limitSpeed() ?: 0
        )
        speedInfoLiveData.value = newSpeedData
    }

    private fun updateLightState(message: AceLightStatusMessage?) {
        val lightStatus = message?.status
        // The status is stored before the when so the zero-count case below can overwrite it.
        lightState.status = lightStatus
        when (lightStatus) {
            AceLightStatus.LIGHT_SHOW_REMAIN,
            AceLightStatus.LIGHT_PASS -> {
                lightState.isShow = canShowLightState()
                lightState.prefix = "剩余绿灯"
                // A count of zero under a remain or pass status switches the display to the
                // pass-count status and prefix, while isNeedAnim still follows the received
                // status.
                if (message?.lightCount == 0) {
                    lightState.status = AceLightStatus.LIGHT_SHOW_PASS_COUNT
                    lightState.prefix = "通过绿灯"
                }
                lightState.isNeedAnim = lightStatus == AceLightStatus.LIGHT_PASS
            }
            AceLightStatus.LIGHT_SHOW_PASS_COUNT,
            AceLightStatus.LIGHT_SHOW_PASS_COUNT_LABEL -> {
                lightState.isShow = canShowLightState()
                lightState.prefix = "通过绿灯"
                lightState.isNeedAnim = lightStatus == AceLightStatus.LIGHT_SHOW_PASS_COUNT_LABEL
            }
            else -> {
                // Any other status, including null, hides the light and leaves the prefix at its
                // previous value.
                lightState.isShow = false
            }
        }

        message?.lightCount?.let {
            // The count becomes text: values 1 to 999 are kept, anything above is capped, and zero
            // or negative gives empty. For example, 1200 gives "999" and 0 gives "". A null count
            // leaves lightNum unchanged.
            lightState.lightNum = if (it in 1..999) it.toString() else if (it > 999) "999" else ""
        }
        lightStateLiveData.value = lightState
    }

    private fun updateAnimState(anim: Boolean) {
        // An active interval hides the light and sets isInterval, which canShowLightState then
        // treats as blocking; clearing it recomputes visibility from the current flags.
        if (anim) {
            lightState.isShow = false
            lightState.isInterval = true
        } else {
            lightState.isInterval = false
            lightState.isShow = canShowLightState()
        }
        lightStateLiveData.value = lightState
    }

    private fun canShowLightState(): Boolean {
        // This reads the flags' current value without waiting for an emission, and returns false
        // when there is no page or no flags.
        val flags = page?.getLogicModel(AceModel::class.java)
            ?.getFlagsLiveData()?.value as IntervalSpeedFlags?
        flags?.apply {
            val needNotLightGreenNav = RouteGuideApi.getInstance().isNeedNotLightGreenNav()
            // Showing requires all four: enabled, not suppressed, no interval active, and
            // isNeedNotLightGreenNav false.
            if (this.isEnabled && !this.isSuppressed && !lightState.isInterval && !needNotLightGreenNav) {
                return true
            }
        }
        return false
    }

    override fun bind() {
        super.bind()
        page?.apply {
            // The lambda parameter named lightState shadows the field only inside this let, and
            // updateSpeedWarning still works on the field.
            this.getLogicModel(AceModel::class.java).getFlagsLiveData().let { lightState ->
                getLightStateLiveData().addSource(lightState) { updateSpeedWarning(it) }
            }
            this.getLogicModel(AceModel::class.java).getLightStatusLiveData().let {
                getLightStateLiveData().addSource(it) { updateLightState(it) }
            }
            this.getLogicModel(AceModel::class.java).getSpeedLiveData().let {
                getSpeedInfoLiveData().addSource(it) { updateSpeedInfo(it) }
            }
            this.getLogicModel(IntervalSpeedModel::class.java).getFlagLiveData()
                .let {
                    // The interval flag drives updateAnimState, which ties the interval speed
                    // display to light visibility.
                    getLightStateLiveData().addSource(it) { updateAnimState(it) }
                }
        }
    }

    fun getLightStateLiveData(): ListenableMutableLiveData<Model> {
        return lightStateLiveData
    }

    fun getSpeedInfoLiveData(): ListenableMutableLiveData<SpeedData> {
        return speedInfoLiveData
    }

    /**
     * This mutable data class is reused as the posted value, so observers always receive the same
     * instance with updated fields.
     */
    data class Model(
        var isShow: Boolean = false,
        var prefix: String? = null,
        var status: AceLightStatus? = null,
        var lightNum: String = "",
        var isNeedAnim: Boolean = false,
        var isInterval: Boolean = false

    )
}

/*
 * Turns speed data into the text, over-speed flag, limit and text size shown by the speed view,
 * and exposes a separate boolean that says whether that view may be shown. SpeedModel's speed info
 * feeds handleSpeed, which fills one reused SpeedViewShowModel and republishes it through the
 * mediator returned by getSpeedShowModel. The visibility boolean is seeded true in onStart, then
 * conditions are attached for the interval-speed flag and the green-light-speed state. Each
 * condition lambda returns true when the view may show. Observers read it through
 * lifecycleLiveData.
 */
package com.baidu.navisdk.speed.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.data.model.UiModel
import com.baidu.navisdk.framework.lifecycle.NamedMediatorLiveData
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.speed.data.SpeedInfo
import com.baidu.navisdk.speed.model.AceModel
import com.baidu.navisdk.speed.model.IntervalSpeedModel
import com.baidu.navisdk.speed.model.SpeedModel
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 速度显示模块 ViewModel
 */
open class BaseSpeedViewModel : UiModel<PageUiContext>() {

    /**
     * Its only source is the speed info registered in observeSpeedSources.
     */
    private val speedShowLiveData = MediatorLiveData<SpeedViewShowModel>()
    /**
     * The same instance is mutated and re-posted on every update, so observers receive one shared
     * object each time.
     */
    private val speedShowModel = SpeedViewShowModel()
    /**
     * Read by speedTextSize on each handleSpeed call, so a change only takes effect with the next
     * speed update.
     */
    var iCarStyle = false

    override fun onStart() {
        // Seeded before the conditions are added, so the visibility value starts as shown.
        bnLifecycle.value = true
        observeSpeedSources()
    }

    /**
     * 注册速度数据源及速度显示条件的数据源
     */
    open fun observeSpeedSources() {
        // When pageUi is null, nothing is registered and no speed updates or conditions are ever
        // produced.
        pageUi?.apply {
            // 主源: 速度数据
            val speed = getLogicModel(SpeedModel::class.java)
            speedShowLiveData.addSource(speed.speedInfo()) { handleSpeed(it) }

            // 守卫1: 区间测速状态为 true 时不显示
            val intervalSpeed = getLogicModel(IntervalSpeedModel::class.java)
            bnLifecycle.addCondition("intervalSpeed", intervalSpeed.getFlagLiveData()) { state ->
                val flag = state != true
                if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(TAG, "on intervalSpeed state change: $flag")
                flag
            }

            // 守卫2: 绿灯车速显示时不显示, 路口绿波时仍显示
            val ace = getLogicModel(AceModel::class.java)
            bnLifecycle.addCondition("greenLightSpeed", ace.greenLightSpeedState()) { state ->
                val isCruiseGreen = RouteGuideApi.GreenWaveManager.getInstance().isCrossRoadGreenWave()
                // Example: green-light speed showing without a cross-road green wave gives false
                // (hide); showing with a green wave gives true.
                val flag = !state.isShowing() || isCruiseGreen
                if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(TAG, "on greenLightSpeed state change: ${!state.isShowing()} " +
                        "isCrossRoadGreenWave: $isCruiseGreen")
                flag
            }
        }
    }

    open fun handleSpeed(data: SpeedInfo?) {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(TAG, "handleSpeed: $data")
        // A null value is ignored, leaving the last published model in place.
        if (data != null) {
            val displayMode = data.isSpeedHidden()

            // Hidden takes precedence over valid; hidden or invalid speed shows "--".
            speedShowModel.speedContent = when {
                displayMode -> "--"
                data.isSpeedValid() -> data.currentSpeed().toString()
                else -> "--"
            }
            // Example: limit 60, speed hidden, reference 72 gives true while the text reads "--";
            // a limit of 0 always gives false.
            speedShowModel.isOverSpeed = if (data.limitSpeed() > 0) {
                when {
                    data.isSpeedHidden() -> data.referenceSpeed() > data.limitSpeed()
                    data.isSpeedValid() -> data.currentSpeed() > data.limitSpeed()
                    else -> false
                }
            } else {
                false
            }
            speedShowModel.speedLimit = data.limitSpeed()
            speedShowModel.textSize = speedTextSize
            updateValue(speedShowLiveData, speedShowModel)
        }
    }

    open val speedTextSize: Int
        get() {
            // Falls back to the same dimension SpeedViewShowModel uses as its initial textSize.
            val resource = if (iCarStyle) JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_text_size)
            else JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_new_speed_text_size)
            return resource
        }

    fun getSpeedShowModel(): LiveData<SpeedViewShowModel> = speedShowLiveData

    enum class SpeedDisplayMode {
        COMMON,
        I_HIGH_SPEED,
    }

    class SpeedViewShowModel(val speedUnit: String = "km/h") {

        var speedContent: String = "0"
        var isOverSpeed: Boolean = false
        var textSize: Int =
            JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_new_speed_text_size)
        var speedLimit: Int = 0

        init {
            resetState()
        }

        /**
         * Restores only the text and over-speed flag; textSize and speedLimit keep their last
         * values.
         */
        fun resetState() {
            speedContent = "0"
            isOverSpeed = false
        }

        override fun toString(): String {
            return "BNSpeedViewShowModel{speedUnit:$speedUnit,speedContent:$speedContent," +
                    "isOverSpeed:$isOverSpeed}"
        }
    }

    /**
     * Created on first access of bnLifecycle, normally the seeding write in onStart.
     */
    private val lifecycleLazy by lazy { NamedMediatorLiveData("BNBaseSpeedVM") }

    protected val bnLifecycle: NamedMediatorLiveData get() = lifecycleLazy

    /**
     * Read-only view of the same mediator for code outside this class hierarchy.
     */
    val lifecycleLiveData: LiveData<Boolean> get() = bnLifecycle

    companion object {
        private const val TAG = "BNBaseSpeedVM"
    }
}

/*
 * Keeps the route guidance panel state for a navigation page in one GuidePanelData and one
 * RGRouteStateData. Event handlers change these objects in place and then hand them to
 * setLiveValue through guideDataMutable or guideStateMutable. Guidance modes such as
 * exit-main-road, VDR, service area and highway are enqueued into guideData or removed from it.
 * Handlers that call refreshGuideData publish the panel at once; the others leave publishing to
 * the caller. Route-state setters change a flag only when it differs and publish only on request.
 * Turn-icon resource ids are mapped at construction, while voice descriptions are mapped on the
 * first query.
 */
package com.baidu.navisdk.pronavi.data.model

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.baidu.navisdk.api.routeguide.guidance.data.ExtraGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.GuidanceType
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData
import com.baidu.navisdk.api.routeguide.guidance.data.NormalGuideData
import com.baidu.navisdk.comapi.routeguide.RouteGuideParams
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.api.commonresource.data.TurnIconParams
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pronavi.data.guide.RGRouteStateData
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import kotlin.LazyThreadSafetyMode

class RouteGuideModel : DataModel<PageLogicContext>() {
    /**
     * 引导面板数据
     */
    val guideData = GuidePanelData()
    /**
     * refreshGuideData hands this holder the guideData instance itself.
     */
    private val guideDataMutable = SafeLiveData<GuidePanelData>()
    val guideDataLive: LiveData<GuidePanelData>
        get() = guideDataMutable

    /**
     * Last state passed to updateExitMainRoad; while unset it is read as 0.
     */
    private val exitMainRoadState by lazy(LazyThreadSafetyMode.NONE) { SafeLiveData<Int>() }
    private val exitMainRoadStateLive by lazy(LazyThreadSafetyMode.NONE) { exitMainRoadState }

    /**
     * Cleared by resetFastWayExitModel and, on request, published through serviceAreaLive.
     */
    private val fastWayExit by lazy(LazyThreadSafetyMode.NONE) { ExtraGuideData() }
    private val serviceAreaLive = SafeLiveData<ExtraGuideData>()

    /**
     * 路线行驶状态数据
     */
    val guideState: RGRouteStateData by lazy { RGRouteStateData() }

    /**
     * Receives guideState from publishGuideState whenever a route-state setter is called with
     * publish true.
     */
    private val guideStateMutable = SafeLiveData<RGRouteStateData>()
    val guideStateLive: LiveData<RGRouteStateData> = guideStateMutable

    val normalGuideData: NormalGuideData
        get() = guideData.normalGuideData

    /**
     * 所有转向图标 - 资源信息列表
     */
    private var turnIconResMap: HashMap<String, Int>? = null

    /**
     * 所有转向图标 - 语音转向描述信息列表
     */
    private var turnIconDescMap: HashMap<String, String>? = null



    /**
     * Runs at construction, so getTurnIconRes and getTurnIconDrawable can resolve names from the
     * first call.
     */
    init {
        loadTurnIcons(TurnIconParams.gTurnIconID)
    }

    /**
     * 初始化转向图标资源信息
     */
    private fun loadTurnIcons(turnIconIds: IntArray) {
        val size: Int = RouteGuideParams.gTurnIconName.size
        turnIconResMap = HashMap(size, 1.0f)
        for (i in 0 until size) {
            turnIconResMap!![RouteGuideParams.gTurnIconName[i]] = turnIconIds[i]
        }
    }

    /**
     * 更新是否显示驶出主路诱导
     *
     * @param state -
     */
    fun updateExitMainRoad(state: Int) {
        // Because unset counts as 0, a first call with state 0 does nothing.
        val currentState = exitMainRoadState.value ?: 0
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.i("RGRouteGuideM", "updateIsShowExitMainRoadGuide:$currentState -> $state, ")
        }
        if (state != currentState) {
            exitMainRoadState.value = state

            // A state of 0 drops EXIT_MAIN_ROAD, and any other state enqueues it once. Nothing is
            // published here, so the panel shows the change only after a later refreshGuideData.
            if (state == 0) {
                if (guideData.containsGuideMode(GuidanceType.EXIT_MAIN_ROAD)) {
                    guideData.removeGuideMode(GuidanceType.EXIT_MAIN_ROAD)
                }
            } else {
                if (!guideData.containsGuideMode(GuidanceType.EXIT_MAIN_ROAD)) {
                    guideData.enqueueGuideMode(GuidanceType.EXIT_MAIN_ROAD)
                }
            }
        }
    }

    /**
     * 设置算路失败状态
     * @param calcRouteFail true 算路失败
     * @param publish 需要发布
     */
    fun setCalcRouteFail(calcRouteFail: Boolean, publish: Boolean = true) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.i("RGRouteGuideM", "setIsCalcRouteFail = $calcRouteFail")
        }
        // An unchanged value returns early without publishing. With publish false the new flag
        // stays only in guideState until some later setter publishes.
        if (guideState.isCalcRouteFail != calcRouteFail) {
            guideState.isCalcRouteFail = calcRouteFail
            if (publish) {
                publishGuideState()
            }
        }
    }

    fun hasGuideStyle(guideStyle: GuidanceType): Boolean {
        return guideData.removeGuideMode(guideStyle)
    }

    fun getTurnIconDrawable(turnIconName: String?): Drawable? {
        // A result of 0 means no icon: a null, empty or unmapped name leaves it at 0, and the
        // method returns null.
        var turnIconRes = 0
        if (turnIconResMap != null && !turnIconName.isNullOrEmpty() && turnIconResMap?.get(turnIconName) != null) {
            turnIconRes = turnIconResMap?.get(turnIconName!!) ?: 0
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.i("RGRouteGuideM", "getTurnIconRes() in=$turnIconName, id=$turnIconRes")
        }
        if (turnIconRes == 0) {
            // The NotFoundException is built only to give the debug log a stack trace; nothing is
            // thrown.
            if (LogModule.PRO_NAV.isEnabled() && LogModule.PRO_NAV.isDebugEnabled) {
                LogModule.PRO_NAV.printError(
                    "turnIconName=$turnIconName", Resources.NotFoundException("iconName"), true
                )
            }
            return null
        } else {
            // If loading the resource through JarUtils throws, the error is logged and null is
            // returned instead of propagating.
            val drawable: Drawable? = try {
                JarUtils.getResources().getDrawable(turnIconRes)
            } catch (e: Exception) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.printError("turnIconName=$turnIconName", e)
                }
                null
            }

            return drawable
        }
    }

    fun onVdrStateChange(state: Int, text: String?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.i("RGRouteGuideM", "handleVdrStateChange: $state, $text")
        }

        // State 4 returns before any change, so modes, isFirstDataOk and the panel stay as they
        // were.
        if (state == 4) {
            return
        }
        // Every state other than 4 marks the first data as ready and republishes the panel, even
        // one matched by no branch below.
        guideData.normalGuideData.isFirstDataOk = true
        when (state) {
            -1, 0, 1, 2 -> {
                guideData.removeGuideMode(GuidanceType.VDR_FUZZY)
                guideData.removeGuideMode(GuidanceType.VDR_LOW_PRECISION)
                guideData.fuzzyGuideData.text = ""
            }
            3 -> {
                guideData.removeGuideMode(GuidanceType.VDR_FUZZY)
                guideData.enqueueGuideMode(GuidanceType.VDR_LOW_PRECISION)
            }
            5 -> {
                // The text is set before the mode is enqueued; a null text becomes an empty
                // string.
                guideData.fuzzyGuideData.text = text ?: ""
                guideData.removeGuideMode(GuidanceType.VDR_LOW_PRECISION)
                guideData.enqueueGuideMode(GuidanceType.VDR_FUZZY)
            }
        }

        refreshGuideData()
    }

    /**
     * 重置常规诱导面板中的顺路下道诱导数据文案
     */
    fun resetFastWayExitModel(publish: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.i("RGRouteGuideM", "resetFastWayExitModel: ")
        }
        // With publish false the data is reset silently, and observers keep the previous value
        // until some later publish.
        fastWayExit.reset()

        if (publish) {
            setLiveValue(serviceAreaLive, fastWayExit)
        }
    }

    /**
     * 服务区状态变化
     *
     * @param state -
     * @param name  -
     */
    fun onServiceAreaStateChange(state: Int, name: String?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.i("RGRouteGuideM", "onServiceAreaStateChange: $state, $name")
        }
        // A repeat of the same state and name is ignored. A null name is stored as "", so a
        // repeated call with a null name is not treated as unchanged.
        if (guideData.serviceAreaData.state == state && guideData.serviceAreaData.name == name) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.i("RGRouteGuideM", "onServiceAreaStateChange: not change ${guideData.serviceAreaData}")
            }
            return
        }
        guideData.serviceAreaData.state = state
        guideData.serviceAreaData.name = name ?: ""

        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.i("RGRouteGuideM", "onServiceAreaStateChange: change ${guideData.serviceAreaData}")
        }
        // State 0 enqueues SERVICE_AREA_FUZZY, and every other state removes it.
        if (state == 0) {
            guideData.enqueueGuideMode(GuidanceType.SERVICE_AREA_FUZZY)
        } else {
            guideData.removeGuideMode(GuidanceType.SERVICE_AREA_FUZZY)
        }
        refreshGuideData()
    }

    /**
     * 高速状态变更
     *
     * @param needReset -
     */
    fun onHighwayChanged(needReset: Boolean) {
        // Highway data and its mode are always cleared; the panel is republished only when
        // needReset is true.
        guideData.highwayGuideData.clear()
        guideData.removeGuideMode(GuidanceType.HIGHWAY)
        if (needReset) {
            refreshGuideData()
        }
    }

    /**
     * 设置假偏航状态
     * @param fakeYawing true 假偏航中
     * @param publish 需要发布
     */
    fun setFakeYawing(fakeYawing: Boolean, publish: Boolean = true) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.i("RGRouteGuideM", "setIsFakeYawing = $fakeYawing, $publish")
        }
        if (guideState.isFakeYawing != fakeYawing) {
            guideState.isFakeYawing = fakeYawing
            if (publish) {
                publishGuideState()

            }
        }
    }

    /**
     * 获取当前的图标名称的资源Id
     *
     * @param turnIconName 图标名称
     * @return 资源Id
     */
    fun getTurnIconRes(turnIconName: String?): Int {
        // Uses the same lookup as getTurnIconDrawable but returns the raw id, with 0 meaning no
        // icon.
        var turnIconRes = 0
        if (turnIconResMap != null && !turnIconName.isNullOrEmpty() && turnIconResMap?.get(turnIconName) != null) {
            turnIconRes = turnIconResMap?.get(turnIconName!!) ?: 0
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.i("RGRouteGuideM", "getTurnIconRes() in=$turnIconName, id=$turnIconRes")
        }
        return turnIconRes
    }

    /**
     * 设置预偏航状态
     * @param preYawing true 预偏航中
     * @param publish 需要发布
     */
    fun setPreYawing(preYawing: Boolean, publish: Boolean = true) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.i("RGRouteGuideM", "setIsPreYawing = $preYawing, $publish")
        }
        if (guideState.isPreYawing != preYawing) {
            guideState.isPreYawing = preYawing
            if (publish) {
                publishGuideState()
            }
        }
    }

    /**
     * 根据转向图标Id获取语音转向描述
     * @param turnPng String
     * @return String
     */
    fun getVoiceTurnDesc(turnPng: String): String? {
        // An empty name returns "", while a name that is missing from the map returns null.
        if (TextUtils.isEmpty(turnPng)) {
            return ""
        }

        // Built on the first call by pairing gTurnIconName[i] with gVoiceTurnTypeDesc[i], so the
        // description array must be at least as long as the name array.
        if (turnIconDescMap == null) {
            turnIconDescMap = HashMap()
            val size: Int = RouteGuideParams.gTurnIconName.size
            for (i in 0 until size) {
                turnIconDescMap!![RouteGuideParams.gTurnIconName[i]] =
                    RouteGuideParams.gVoiceTurnTypeDesc[i]
            }
        }

        return turnIconDescMap?.get(turnPng)
    }

    /**
     * 设置偏航状态
     * @param yawing true 偏航中
     * @param publish 需要发布
     */
    fun setYawing(yawing: Boolean, publish: Boolean = true) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.i("RGRouteGuideM", "setIsYawing = $yawing")
        }
        if (guideState.isYawing != yawing) {
            guideState.isYawing = yawing
            if (publish) {
                publishGuideState()
            }
        }
    }



    /**
     * 清除所有 - 数据
     */
    fun clearAllData() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.i("RGRouteGuideM", "clearAllData ")
        }
        // Resets the panel data and then the exit-main-road state. If that state was nonzero, its
        // mode is removed and the stored state returns to 0. Route state is reset last. Nothing is
        // published here.
        guideData.reset()

        updateExitMainRoad(0)
        guideState.reset()
    }

    /**
     * Sets isCarLogoFree using the same compare-then-publish pattern as the yaw setters.
     */
    fun setAutoFlag(boolean: Boolean, publish: Boolean) {
        if (guideState.isCarLogoFree != boolean) {
            guideState.isCarLogoFree = boolean
            if (publish) {
                publishGuideState()
            }
        }
    }

    fun clearAll() {
        clearAllData()
    }

    fun refresh() {
        refreshGuideData()
    }

    /**
     * The single publish point for guideData, used by onVdrStateChange, onServiceAreaStateChange,
     * onHighwayChanged(true) and refresh.
     */
    fun refreshGuideData() {
        setLiveValue(guideDataMutable, guideData)
    }

    private fun publishGuideState() {
        setLiveValue(guideStateMutable, guideState)
    }




}

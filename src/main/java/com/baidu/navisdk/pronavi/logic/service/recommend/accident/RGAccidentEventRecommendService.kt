/*
 * Keeps an accident-recommendation model in step with recommend-service events, location updates
 * and a settings switch during route guidance. onCreate registers one location listener and five
 * recommend-service listeners, reads the switch from RecommendSwitchModel and observes it and the
 * model's flag LiveData. onDestroy removes them and resets the one-shot flag. Route-state, road
 * and guide-state callbacks either call loadRecommendData directly or go through
 * requestRecommendOnce. Requested results come back through onAccidentEvent, which writes or
 * clears the model, while chat data goes to tipLiveData.
 */
package com.baidu.navisdk.pronavi.logic.service.recommend.accident

import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.api.location.interfaces.LocationListener
import com.baidu.navisdk.api.recommendservice.RecommendServiceApi
import com.baidu.navisdk.api.recommendservice.accident.AccidentChatDataListener
import com.baidu.navisdk.api.recommendservice.accident.AccidentEventListener
import com.baidu.navisdk.api.recommendservice.accident.GuideStateListener
import com.baidu.navisdk.api.recommendservice.accident.RouteRoadListener
import com.baidu.navisdk.api.recommendservice.accident.RouteStateListener
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentBean
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentChatInfoData
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.model.datastruct.GpsStatus
import com.baidu.navisdk.model.datastruct.LocationData
import com.baidu.navisdk.pronavi.data.model.RecommendSwitchModel
import com.baidu.navisdk.pronavi.data.model.recommend.accident.AccidentRecommendModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

import java.util.concurrent.atomic.AtomicBoolean

class RGAccidentEventRecommendService<C : BaseLogicContext>(
    context: C,
) : RGBaseLogicService<C>(context) {
    /**
     * Starts from the stored setting, but onCreate overwrites it with RecommendSwitchModel's
     * value, and updateSwitch changes it later.
     */
    private var recommendSwitchOn =
        BNCommSettingManager.getInstance().getRGAccidentRecommendSwitch()
    /**
     * One-shot guard for requestRecommendOnce; only onDestroy sets it back to false.
     */
    private var dataRequested = AtomicBoolean(false)

    /**
     * Looked up on first use and may be null, so every access goes through a safe call.
     */
    private val recommendModel by lazy {
        context.getLogicModel(AccidentRecommendModel::class.java)
    }

    private val accidentEventCallback by lazy {
        object : AccidentEventListener {
            override fun onAccidentEvent(events: ArrayList<AccidentBean>?) {
                // Only an empty non-null list clears here; a null list falls through to the
                // permission check and then stops at the null check below.
                if (events != null && events.isEmpty()) {
                    // events为空列表时清空数据
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.lw(tag, "onAccidentEvent: events is null")
                    }
                    recommendModel?.clearData()
                    return
                }
                // 当前不允许更新直接返回
               if(!isRecommendAllowed()){
                   if (LogModule.PRO_NAV.isEnabled) {
                       LogModule.PRO_NAV.ld(tag, "onAccidentEvent: not need show data")
                   }
                   recommendModel?.clearData()
                   return
               }

                // Only null can still reach this check, since the empty list returned above; after
                // it, events is smart-cast to non-null.
                if(events.isNullOrEmpty()){
                    return
                }
                // Events are stored together with the route guider's getAddDist value read at the
                // moment they arrive.
                recommendModel?.updateAccidentData(events, BNRouteGuider.getInstance().getAddDist())
            }
        }
    }

    private val locationCallback by lazy {
        object : LocationListener {
            override fun onLocationChange(locData: LocationData) {
                try {
                        // postValue may be called from any thread, unlike setting value; the
                        // observer added in onCreate then calls updateCarAddDist. Failures are
                        // only logged.
                        recommendModel?.flagLiveData?.postValue(true)
                } catch (e: Exception) {
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.ld(tag, "onLocationChange e: ${e.message}")
                    }
                }
            }

            override fun onGpsStatusChange(enabled: Boolean, available: Boolean) {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.ld(
                        tag,
                        "onGpsStatusChange enabled: $enabled available: $available"
                    )
                }
            }

            override fun onGpsStatusChanged(gpsSimple: Int, gpsStatus: GpsStatus?) {
                super.onGpsStatusChanged(gpsSimple, gpsStatus)
            }
        }
    }

    private val chatDataCallback: AccidentChatDataListener by lazy {
        object : AccidentChatDataListener {
            override fun onChatDataUpdate(chatData: AccidentChatInfoData) {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.ld(
                        tag,
                        "onChatDataUpdate chatData?.size : ${chatData.messages?.size}"
                    )
                }
                // Only an empty non-null list clears the tip; null messages fall through and the
                // whole chatData is still published.
                if(chatData.messages?.isEmpty() == true){
                    // 消息为空时清空提示数据并返回
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.ld(tag,
                            "onChatDataUpdate chatData is null:"
                        )
                    }
                    // Setting value directly requires this callback to run on the main thread, as
                    // LiveData enforces.
                    recommendModel?.tipLiveData?.value = null
                    return
                }
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.ld(tag,
                        "onChatDataUpdate chatData.messages: ${chatData.messages?.joinToString(", ")}"
                    )
                }

                recommendModel?.tipLiveData?.value=chatData
            }
        }
    }

    private val guideStateCallback by lazy {
        object : GuideStateListener {
            override fun onGuideStateChanged(state: Int) {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.ld(
                        tag,
                        "onGuideStateChanged state: $state"
                    )
                }
                // Only requests when the model holds no source data, and only the first time; once
                // dataRequested is true, later guide-state changes do nothing.
                if (!hasRecommendData()) {
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.ld(
                            tag,
                            "onGuideStateChanged is not Valid"
                        )
                    }
                    requestRecommendOnce()
                }
            }
        }
    }

    private val routeRoadCallback by lazy {
        object : RouteRoadListener {
            override fun onRouteRoadUpdate(type: Int?) {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.ld(
                        tag,
                        "onRouteRoadUpdate state: $type"
                    )
                }
                // When allowed, every road update triggers a fresh request; otherwise the one-shot
                // path is used, and because loadRecommendData checks the same gates, a blocked
                // first attempt still uses up the one-shot flag.
                if (isRecommendAllowed()) {
                    loadRecommendData()
                }else{
                    requestRecommendOnce()
                }
            }
        }
    }

    private val routeStateCallback by lazy {
        object : RouteStateListener {
            override fun onRouteStateChange(routeState: Int) {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.ld(
                        tag,
                        "onRouteStateChange state: $routeState"
                    )
                }
                // For a valid route state the old data is cleared before requesting, so results
                // from the previous route don't remain while the new request is pending.
                if (context.isValidState(routeState)) {
                    recommendModel?.clearData()
                    loadRecommendData()
                } else {
                    requestRecommendOnce()
                }

            }
        }
    }

    /**
     * Two gates must pass before a request is sent: the switch and shouldRequestRecommend. The
     * result arrives later through accidentEventCallback.
     */
    private fun loadRecommendData() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.ld(
                tag,
                "handleLoadRecommendData: $recommendSwitchOn"
            )
        }
        if (!recommendSwitchOn) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.ld(tag, "updateRecommendFlagIfNeed isOpenAccidentRecommendSwitch: $recommendSwitchOn")
            }
            return
        }
        if (shouldRequestRecommend()) {
           // A negative selected route index is replaced by 0: -1 becomes 0, while 2 stays 2.
           val routeIdx= if(JNIGuidanceControl.getInstance().selectRouteIdx<0){
                0 }else{
               JNIGuidanceControl.getInstance().selectRouteIdx}
            RecommendServiceApi.getApi().requestRecommend(routeIdx)
        } else {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.ld(tag, "not need request recommend data")
            }
        }
    }

    /**
     * True only when the page is not opaque, back press is not blocked and the switch is on; an
     * opaque page gives false whatever the switch says.
     */
    private fun isRecommendAllowed(): Boolean {
        return if (!context.isNaviPageOpaque() && !context.isBackPressBlocked()) {
            recommendSwitchOn
        } else {
            false
        }

    }

    /**
     * Checks the same three conditions as isRecommendAllowed, so loadRecommendData requests only
     * in the state where incoming events would be kept.
     */
    private fun shouldRequestRecommend(): Boolean {
        return if (!context.isNaviPageOpaque() && !context.isBackPressBlocked()) {
            recommendSwitchOn
        } else {
            false
        }

    }

    // 只在首次调用时加载推荐数据
    private fun requestRecommendOnce() {
        // After the flag is set, later calls do nothing until onDestroy resets it.
        if( !dataRequested.get()){
            dataRequested.set(true)
            loadRecommendData()
        }
    }

    /**
     * Nothing happens if the value is unchanged; turning on requests data, turning off clears the
     * model.
     */
    private fun updateSwitch(recommendSwitchOn_: Boolean) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.ld(tag, "handleSwitchUpdate: $recommendSwitchOn -> $recommendSwitchOn_")
        }
        if (recommendSwitchOn != recommendSwitchOn_) {
            this.recommendSwitchOn = recommendSwitchOn_
            if (recommendSwitchOn_) {
                loadRecommendData()
            } else {
                recommendModel?.clearData()
            }
        }
    }

    /**
     * Data counts as present when the model's source LiveData holds a non-null value; a missing
     * model counts as no data.
     */
    fun hasRecommendData(): Boolean {
        return recommendModel?.sourceLiveData?.value != null
    }

    override fun onCreate() {
        super.onCreate()
        // Listeners are added before the switch is read, so callbacks may arrive while
        // recommendSwitchOn still holds the stored setting.
        com.baidu.navisdk.api.location.LocationApi.getApi().addListener(locationCallback)
        RecommendServiceApi.getApi().register(accidentEventCallback)

        RecommendServiceApi.getApi().register(routeStateCallback)
        RecommendServiceApi.getApi().register(routeRoadCallback)
        RecommendServiceApi.getApi().register(guideStateCallback)
        RecommendServiceApi.getApi().register(chatDataCallback)
        // 监听开关
        val recommendSwitchModel = context.getLogicModel(RecommendSwitchModel::class.java)
        // A null switch value counts as off.
        recommendSwitchOn = recommendSwitchModel.accidentRecommendSwitch.value ==true
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.ld(
                tag,
                "onCreate isOpenAccidentRecommendSwitch: $recommendSwitchOn"
            )
        }
        // Switch changes are applied on the main thread, where updateSwitch may clear or reload
        // model data.
        recommendSwitchModel.accidentRecommendSwitch.observe(this) { switchOn ->
            runOnMainThread { updateSwitch(switchOn) }
        }
        // The emitted value is only logged; updateCarAddDist recomputes from the model itself.
        recommendModel?.flagLiveData?.observe(this) { carAddDist ->
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.ld(tag, "onCreate carSrcAddDistLV: $carAddDist")
            }
            recommendModel?.updateCarAddDist()
        }

        // The first request is made here only when route data already exists; otherwise it waits
        // for the route, road or guide callbacks.
        if (context.isRouteDataAvailable()) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.ld(tag, "onCreate: handleLoadRecommendData")
            }
            requestRecommendOnce()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // All recommend-service listeners are dropped first, then each one registered here is also
        // unregistered by name.
        RecommendServiceApi.getApi().unregisterAll()
        LocationApi.getApi().removeListener(locationCallback)
        RecommendServiceApi.getApi().unregister(accidentEventCallback)
        RecommendServiceApi.getApi().unregister(routeStateCallback)
        RecommendServiceApi.getApi().unregister(routeRoadCallback)
        RecommendServiceApi.getApi().unregister(guideStateCallback)
        RecommendServiceApi.getApi().unregister(chatDataCallback)
        // Resetting lets a later onCreate issue its one-shot request again.
        dataRequested.set(false)
    }

    override fun getFuncName(): String {
        // Fixed name of this service, returned as a plain string.
        return "RGAccidentEventRecommendService"
    }
}

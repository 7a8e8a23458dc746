/*
 * Decides whether the route-guide screen may enter picture-in-picture, and while visible feeds
 * float-view data (guide panel, car progress, road conditions) into a PipController. Requests
 * arrive through handleApi: code 10001 runs the gate checks in tryEnterPip and then enterPipMode,
 * 10002 sets the mode directly, and 10003 reports whether the controller is in pip. The lifecycle
 * drives the controller in order: onAttach attaches it, onAppear binds the LiveData observers,
 * onDisappear unbinds them, onDetach clears it and onRelease releases it.
 */
package com.baidu.navisdk.ui.routeguide.pip

import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.baidu.navisdk.api.common.data.roadcondition.RoadConditionSegment
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.floatview.FloatViewRouteGuideViewModel
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkMessenger
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule

class PipViewComponent<C : RouteGuideUiContext> constructor(context: C) :
    RGUiComponent<C>(context), PipController.Listener {
    /**
     * Owned by this component alone; every data update and pip request reaches the screen through
     * this controller.
     */
    private val pipController: PipController = PipController()
    /**
     * Fetched from the context on first access; if it is null, every safe call below skips
     * binding, unbinding and visibility updates.
     */
    private val floatViewModel: FloatViewRouteGuideViewModel? by lazy {
        context.getUiModel(
            FloatViewRouteGuideViewModel::class.java
        )
    }

    /**
     * Checks run in order, and the first failing one logs and returns: the pip switch for the
     * current guideMode, the indoor-park state, arrival at the destination, navigation being on
     * top, and background speech. Only if all pass does enterPipMode(2) run its own further
     * checks.
     */
    private fun tryEnterPip() {
        if (!SettingManager.getInstance().isPipSwitchOn(context.guideMode)) {
            if (LogModule.MAP.isLoggable()) {
                LogModule.MAP.e("RGPipViewController", "switch false")
            }
            return
        }
        if (IndoorParkMessenger.isStateOne(RouteGuideManager.getInstance().getDataModel())) {
            if (LogModule.MAP.isLoggable()) {
                LogModule.MAP.e("RGPipViewController", "isIndoorParkNavi")
            }
            return
        }
        // The top FSM state is compared as a string, so once the destination is reached pip is
        // blocked.
        if (RouteGuideFSM.getInstance().getTopState() == "ArriveDest") {
            if (LogModule.MAP.isLoggable()) {
                LogModule.MAP.e("RGPipViewController", "dest arrived")
            }
            return
        }
        //当前导航界面是否置于顶部
        if (!RouteGuideManager.getInstance().isNaviTop) {
            if (LogModule.MAP.isLoggable()) {
                LogModule.MAP.e("RGPipViewController", "is navi not top")
            }
            return
        }
        //当前前后台语音是否应该播放
        if (!RouteGuideManager.getInstance().canBackgroundSpeak()) {
            if (LogModule.MAP.isLoggable()) {
                LogModule.MAP.e("RGPipViewController", "can not BackgroundSpeak")
            }
            return
        }
        enterPipMode(2)
    }

    /**
     * The observers are kept as fields so that unbindViewModel can pass the same instances to
     * removeObserver; LiveData matches observers by instance, so a fresh lambda there would remove
     * nothing.
     */
    private val simpleModeGuideObserver: Observer<GuidePanelShowModel> =
        Observer<GuidePanelShowModel>({ this.onSimpleModeGuideChanged(it) })

    private val carProgressObserver: Observer<Double> =
        Observer<Double>({ this.onCarProgressChanged(it) })

    private val roadConditionObserver: Observer<List<RoadConditionSegment>> =
        Observer<List<RoadConditionSegment>>({ this.onRoadConditionChanged(it) })

    private fun onSimpleModeGuideChanged(guideData: GuidePanelShowModel?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                "RGPipViewController",
                "update simpleModeGuide data:" + guideData
            )
        }
        // Unlike progress and road-condition updates, panel data is forwarded even before
        // navigation begins, null included.
        pipController.updateSimpleModeGuide(guideData)
    }

    private fun onCarProgressChanged(progress: Double?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGPipViewController", "update  carProgressObserver:$progress")
        }
        // Updates that arrive before navigation begins are dropped, not queued, so the controller
        // only sees values sent after that point.
        if (!GuideConfig.isNaviBegin) {
            return
        }
        pipController.updateCarProgress(progress)
    }

    private fun onRoadConditionChanged(roadConditions: List<RoadConditionSegment>?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGPipViewController", "update mRoadConditionDataObserver :$roadConditions")
        }
        if (!GuideConfig.isNaviBegin) {
            return
        }
        pipController.updateRoadCondition(roadConditions)
    }

    private fun enterPipMode(screenMode: Int) {
        // Pip needs Android O (API 26) or later and the feature flag; older devices only log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && SettingManager.getInstance().isPipFeatureEnabled()) {
            // Continues only when RouteGuideUtils.getPipMode() returns 0.
            if (RouteGuideUtils.getPipMode() != 0) {
                if (LogModule.MAP.isLoggable()) {
                    LogModule.MAP.e("RGPipViewController", "is not pip mode")
                }
                return
            }
            if (!GuideConfig.isNaviBegin) {
                if (LogModule.MAP.isLoggable()) {
                    LogModule.MAP.e("RGPipViewController", "is not navi begin")
                }
                return
            }
            // TextUtils.isEmpty treats both null and "" as empty, so an uninitialised FSM blocks
            // entry.
            if (TextUtils.isEmpty(RouteGuideFSM.getInstance().getCurrentGlassState())) {
                if (LogModule.MAP.isLoggable()) {
                    LogModule.MAP.e("RGPipViewController", "fsm not init")
                }
                return
            }
            pipController.enterPip(screenMode, context.containerRef)
        } else {
            if (LogModule.MAP.isLoggable()) {
                LogModule.MAP.e("RGPipViewController", "device not support")
            }
        }
    }

    /**
     * Passes the flag straight to the controller, without any of the gate checks in tryEnterPip or
     * enterPipMode.
     */
    private fun setPipMode(isPipMode: Boolean) {
        pipController.setPipMode(context.containerRef, isPipMode)
    }

    override val observedEventNames: Array<String>
        get() = arrayOf("onCreate", "enter_pip")

    override val enterEventNames: Array<String>
        get() = arrayOf("enter_pip")

    override fun onRelease() {
        super.onRelease()
        pipController.release()
    }

    fun bindViewModel() {
        floatViewModel?.panelLiveData?.observe(
            this, simpleModeGuideObserver
        )

        floatViewModel?.getDistanceLiveData()?.observe(this, carProgressObserver)
        floatViewModel?.getRoadConditionLiveData()?.observe(this, roadConditionObserver)
    }

    fun unbindViewModel() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGPipViewController", "unBindVM: ")
        }
        floatViewModel?.panelLiveData?.removeObserver(simpleModeGuideObserver)
        floatViewModel?.getDistanceLiveData()?.removeObserver(carProgressObserver)
        floatViewModel?.getRoadConditionLiveData()?.removeObserver(roadConditionObserver)
    }

    override fun bindContainerView(screenOrientation: Int, inflate: View?): ViewGroup? {
        // A null inflate leaves containerView null, and onAttach later hands that null to the
        // controller.
        containerView = inflate as ViewGroup?
        return containerView
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        // Codes 10001 and 10002 both first send message 10002 with "enter_pip" to "RGUI" and then
        // fall through to return null; 10003 returns a value, and unknown codes go to the
        // superclass.
        when (api.getCode()) {
            10001 -> {
                context.messageDispatcher.target("RGUI")
                    .what(10002)
                    .obj("enter_pip")
                    .send()
                tryEnterPip()
            }

            10002 -> {
                context.messageDispatcher.target("RGUI")
                    .what(10002)
                    .obj("enter_pip")
                    .send()
                // paramA must hold a Boolean; a missing or non-Boolean value makes this cast
                // throw.
                val isPipMode = api.getParam("paramA") as Boolean
                setPipMode(isPipMode)
            }

            10003 -> return ApiResult.create()
                .withValue(pipController.isInPip())

            else -> return super.handleApi(api)
        }
        return null
    }

    override fun onDisappear() {
        // Visibility is cleared before the observers are removed; onAppear mirrors this by setting
        // visibility and then binding.
        floatViewModel?.visibleLiveData?.setValue(false)
        unbindViewModel()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the orientation is forwarded, after the base class has handled the new
        // configuration.
        pipController.updateOrientation(newConfig.orientation)
    }

    override fun onAppear() {
        floatViewModel?.visibleLiveData?.setValue(true)
        bindViewModel()
    }

    override fun onAttach() {
        super.onAttach()
        // Depends on bindContainerView having already set containerView; the listener is
        // registered only after attach.
        pipController.attach(
            context.activityRoot,
            containerView
        )
        pipController.setListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing on detach keeps the controller reusable; full release waits for onRelease.
        pipController.clear()
    }

    override fun getComponentName(): String {
        return "RGPipViewComponent"
    }
}

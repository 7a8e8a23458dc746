/*
 * Keeps the user's lane-guide map preference (2D, 3D or split) and drives a MultiMapController to
 * show it when the HD guide engine reports lane guidance. Lane messages enter through hdListener
 * into handleLaneMsg, which writes the raw value, the preload flag and the map mode into
 * HdEngineDataModel. onCreate observes that model's map type state, so onMultiMapChange reports
 * entry to and exit from lane guidance to statistics and the native guidance layer. currentState
 * holds the preference, and tempExitSet holds sources that are temporarily overriding it;
 * restoreUserSettingMapIfNeed switches back once the last source is removed. The controller lookup
 * and listener registration happen in onCreate, and onDestroy unregisters the listener, first
 * falling back to 2D if a lane map is showing.
 */
package com.baidu.navisdk.pronavi.logic.service.mutilmap

import android.os.Bundle
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.hd.interfaces.HdGuideListener
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel.MapTypeState
import com.baidu.navisdk.pronavi.data.model.NavEventData
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.func.multimap.MultiMapController
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapParamKind
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapType
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapOptions
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapParam
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapParams
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapRequest
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapMode
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.ProNaviStatItem
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RGMultiMapStateService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context),
    MultiMapStateService {

    /**
     * Set in onCreate. It stays null before that, or if no function named "RGMultiMapStateFunc" is
     * found, and then every controller call in this class is skipped through ?.
     */
    private var multiMapController: MultiMapController? = null
    private var lastLaneMsgTime = 0L

    // Guide View 真正的方向
    private var orientation = 1

    /**
     * Resolved from the context on first use rather than at construction.
     */
    private val dataModel by lazy {
        context.getLogicModel(HdEngineDataModel::class.java)
    }
    /**
     * Keyed by the source type string passed to the temporary-exit API calls. A source added twice
     * counts once, so a single restore call removes it.
     */
    private val tempExitSet: HashSet<String> by lazy {
        HashSet(4, 1f) // sources that have temporarily left the user's map mode
    }

    override fun getFuncName(): String {
        return "RGMultiMapStateService"
    }

    /**
     * The initial preference comes from the context priority code: 2 gives SPLIT, 3 gives D3, and
     * any other value gives D2 (see fromCode).
     */
    private var currentState: MapMode = fromCode(context.getPriority())

    /**
     * True while any source holds a temporary exit or the context is paused. In that state, lane
     * messages do not impose currentState on the data model.
     */
    private fun hasTempExit() = tempExitSet.isNotEmpty() || context.isPaused()

    /**
     * Lazy, so the add in onCreate and the remove in onDestroy refer to the same listener
     * instance.
     */
    private val hdListener by lazy {
        object : HdGuideListener {
            override fun onChanged(state: Int) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(tag, "onHdGuideChange: $state")
                }
                handleLaneMsg(state)
            }
        }
    }

    // 1: preload, 2 / 3: lane guide shown, anything else: lane guide ended
    private fun handleLaneMsg(value: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "handleLaneMsg: $value（）")
        }
        // The raw value is stored for every message, before the branch below.
        dataModel.updateLaneMsg(value)
        when (value) {
            1 -> {
                val hasTempExit = hasTempExit()
                val now = System.currentTimeMillis()
                if (now - lastLaneMsgTime > 3000) { // ignore preload messages repeated within 3 s
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(tag, "handleLaneMsg: preload， $currentState ")
                    }
                    // Preload applies only when the preference is a lane map. With a D2 preference
                    // or an active temporary exit, the message only refreshes the timestamp.
                    if (!hasTempExit && (currentState == MapMode.SPLIT || currentState == MapMode.D3)) {
                        dataModel.setPreload(true)
                        multiMapController?.notifyEvent(orientation, null)
                    }
                }
                // Updated whether or not the message was acted on. For example, with preloads at 0
                // s, 2 s and 4 s, only the first is handled, because each gap is 2 s.
                lastLaneMsgTime = now
            }

            2, 3 -> {
                // The preload flag is cleared before the mode is applied, since the lane guide is
                // now shown.
                dataModel.setPreload(false)
                val hasTempExit = hasTempExit()
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(tag, "handleLaneMsg default state: $currentState, $hasTempExit")
                }
                if (!hasTempExit) {
                    // Writes the mode even when the preference is D2, so the model follows the
                    // preference; only lane modes push new data to the controller.
                    dataModel.setMapMode(currentState)
                    if (currentState == MapMode.SPLIT || currentState == MapMode.D3) {
                        notifyMapLaneDataUpdate(currentState)
                    }
                }
            }

            else -> {
                // Read before it is cleared, because only a guide that ends while still in preload
                // calls notifyMapLaneDataUpdate(INVALID), which the controller receives as
                // MultiMapType.D2. Otherwise, only the model is reset.
                val isPreload = dataModel.preloadState().value ?: false
                dataModel.setPreload(false)
                dataModel.setMapMode(MapMode.INVALID)
                if (isPreload) {
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(tag, "preload -> normal")
                    }
                    notifyMapLaneDataUpdate(MapMode.INVALID)
                }
            }
        }
    }

    /**
     * Inverse of fromCode for the two lane modes. D2 and INVALID both give 0, so
     * fromCode(toCode(INVALID)) is D2.
     */
    private fun toCode(mapMode: MapMode): Int {
        return when (mapMode) {
            MapMode.SPLIT -> 2
            MapMode.D3 -> 3
            else -> 0
        }
    }

    override fun onCreate() {
        // Looked up before super.onCreate() and before the listener and observer are attached, so
        // any handler they trigger sees the controller already set.
        multiMapController = findLogicFunc("RGMultiMapStateFunc") as MultiMapController?
        super.onCreate()
        RouteGuideApi.getApi().addHdGuideListener(hdListener)

        // Observes with this service as owner, so every change of the model's map type state goes
        // through onMultiMapChange.
        dataModel.mapTypeState().observe(this) {
            onMultiMapChange(it)
        }
    }

    private fun onMultiMapChange(typeState: MapTypeState) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "onMultiMapChange: $typeState")
        }
        when (typeState.currentMode()) {
            MapMode.D3, MapMode.SPLIT -> {
                // Enter actions fire only on a move from a non-lane mode into SPLIT or D3. A
                // switch between SPLIT and D3 skips them but is still recorded by the statistics
                // call below.
                if (typeState.previousMode() != MapMode.SPLIT && typeState.previousMode() != MapMode.D3) {
                    shieldFunctions()
                    // The event type comes from NavEventData, and 0 is used when the model or its
                    // event info is missing.
                    ProNaviStatItem.getInstance().onEnterLaneGuide(
                        baseContext.getLogicModel(
                            NavEventData::class.java
                        )?.eventInfo()?.type ?: 0
                    )
                    JNIGuidanceControl.getInstance().setInCarLaneGuide(1)
                }
            }

            else -> {
                // Exit actions fire only when the previous mode is neither D2 nor INVALID. For
                // example, D3 -> D2 counts as an exit, but D2 -> INVALID does not.
                if (typeState.previousMode() != MapMode.D2 && typeState.previousMode() != MapMode.INVALID) {
                    restoreFunctions()
                    ProNaviStatItem.getInstance().onExitLaneGuide(
                        baseContext.getLogicModel(
                            NavEventData::class.java
                        )?.eventInfo()?.type ?: 0
                    )
                    JNIGuidanceControl.getInstance().setExitCarLaneGuide(1)
                }
            }
        }
        // Recorded for every change, including SPLIT <-> D3 and D2 <-> INVALID, together with the
        // current orientation and both modes as toStatStr codes.
        UserOpStatistics.getInstance().add(
            "11.0.2.1597",
            "" + orientation,
            toStatStr(typeState.currentMode()),
            toStatStr(typeState.previousMode())
        )
    }

    private fun shieldFunctions() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "shieldFunctions: ")
        }
    }

    private fun restoreFunctions() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "restoreFunctions: ")
        }
    }

    override fun onSizeChanged() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "onSizeChanged: ")
        }
        // Only release() is called; the reference is kept, so later calls still reach the same
        // controller.
        multiMapController?.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // With no recorded state this defaults to D2, and nothing is sent. A lane map forces the
        // controller back to D2 before the listener is removed.
        val current = dataModel.mapTypeState().value?.currentMode() ?: MapMode.D2
        if (current == MapMode.SPLIT || current == MapMode.D3) {
            multiMapController?.setParams(MultiMapParams(MultiMapType.D2, null, orientation = orientation))
        }
        RouteGuideApi.getApi().removeHdGuideListener(hdListener)
    }

    private fun restoreUserSettingMapIfNeed(type: String, sticky: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "restoreUserSettingMapIfNeed: $type, $tempExitSet, $currentState")
        }
        // The preference is restored only when this call removes the last source. For example,
        // after sources "a" and "b" exit, restoring "a" keeps the override, and restoring "b"
        // switches back. An unknown source, or an empty set, changes nothing.
        if (tempExitSet.isNotEmpty()) {
            tempExitSet.remove(type)
            if (tempExitSet.isEmpty()) {

                // Goes to INVALID instead of the preference if multi-map is disabled at that
                // moment.
                val toMode = if (dataModel.isMultiMapEnabled()) currentState else MapMode.INVALID
                dataModel.switchMapMode(toMode, sticky)
            }
        }
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        return when (api.getApiId()) {
            // paramA is read as a MapMode ordinal, and paramB (isUpdateAnyway) defaults to true.
            // The Boolean from onUserUpdateCurrentState is returned under "resultA".
            1 -> {
                ApiResult.create()
                    .put(
                        "resultA",
                        onUserUpdateCurrentState(MapMode.values()[api.getInt("paramA")], api.getBoolean("paramB", true))
                    )
            }

            // The temporary-exit and restore IDs all take the source type in paramA and a sticky
            // flag in paramB that defaults to true, and they return null.
            524291 -> {
                restoreUserSettingMapIfNeed(api.getString("paramA"), api.getBoolean("paramB", true))
                null
            }

            524289 -> {
                tempExitTo2DMap(api.getString("paramA"), api.getBoolean("paramB", true))
                null
            }

            524290 -> {
                tempExitTo3DMap(api.getString("paramA"), api.getBoolean("paramB", true))
                null
            }

            524292 -> {
                // The visibility flag defaults to true when paramA is absent.
                multiMapController?.setVisible(api.getBoolean("paramA", true))
                null
            }

            else -> {
                // Any other ID goes to the base service.
                super.handleApi(api)
            }
        }
    }

    private fun tempExitTo3DMap(type: String, sticky: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "tempExitTo3DMap: $type, ${dataModel.isMultiMapEnabled()}, ${dataModel.isSupport3D()}"
            )
        }
        // The source is recorded only when a 3D switch is possible. Otherwise the call does
        // nothing, and a later restore for this source has nothing to remove.
        if (dataModel.isMultiMapEnabled() && dataModel.isSupport3D()) {
            tempExitSet.add(type)
            dataModel.switchMapMode(MapMode.D3, sticky)
        }
    }

    private fun tempExitTo2DMap(type: String, sticky: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "tempExitTo2DMap: $type")
        }
        // Recorded unconditionally, unlike tempExitTo3DMap, so a 2D exit works even with multi-map
        // disabled.
        tempExitSet.add(type)
        dataModel.switchMapMode(MapMode.D2, sticky)
    }

    override fun switchState(
        orientation: Int,
        typeState: MapTypeState,
        request: MultiMapRequest?,
        options: MultiMapOptions?
    ) {
        // Only the map type differs between cases: every case sends a LANE param with the given
        // orientation, options and request. D2 and INVALID both become MultiMapType.D2.
        val mapParams = when (typeState.currentMode()) {
            MapMode.SPLIT -> {
                MultiMapParams(
                    MultiMapType.SPLIT,
                    MultiMapParam(MultiMapParamKind.LANE),
                    orientation,
                    options,
                    request
                )
            }

            MapMode.D3 -> {
                MultiMapParams(
                    MultiMapType.D3,
                    MultiMapParam(MultiMapParamKind.LANE),
                    orientation,
                    options,
                    request
                )
            }

            else -> {
                MultiMapParams(
                    MultiMapType.D2,
                    MultiMapParam(MultiMapParamKind.LANE),
                    orientation,
                    options,
                    request
                )
            }
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "switchState: $mapParams")
        }
        multiMapController?.setParams(mapParams)
    }

    private fun notifyMapLaneDataUpdate(toState: MapMode) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "notifyMapLaneDataUpdate: $toState")
        }
        // Unlike switchState, only the stored orientation and the type are passed.
        multiMapController?.setMapType(
            orientation,
            when (toState) {
                MapMode.D3 -> MultiMapType.D3
                MapMode.SPLIT -> MultiMapType.SPLIT
                else -> MultiMapType.D2
            },
        )
    }

    override fun onUserSwitchState(toState: MapMode): Boolean {
        // A user switch always sets the model mode when multi-map is enabled.
        return onUserUpdateCurrentState(toState, true)
    }

    fun onUserUpdateCurrentState(toState: MapMode, isUpdateAnyway: Boolean): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "onUserUpdateCurrentState: $currentState -> $toState, ${
                    context.canStart(baseContext.currentScene())
                }, $isUpdateAnyway"
            )
        }
        var toState = toState
        if (toState == MapMode.SPLIT && !context.canStart(context.currentScene())) { // split not available, fall back to 3D
            toState = MapMode.D3
        }
        // The preference is stored after the fallback. A SPLIT request that cannot start is
        // therefore saved, persisted and sent to the engine as D3 (code 3).
        currentState = toState
        // The same code goes to one of two setting managers, chosen by FeatureSwitch, and then to
        // the route guide engine.
        if (FeatureSwitch.isEnabled()) {
            BNCommSettingManager.getInstance().updateUserSetMultiMapState(toCode(toState))
        } else {
            SettingManager.getApi().updateUserSetMultiMapState(toCode(toState))
        }
        RouteGuideApi.getApi().setMapMode(toCode(toState))


        var switchMapResult = false
        if (dataModel.isMultiMapEnabled()) {
            if (isUpdateAnyway) {
                dataModel.setMapMode(toState)
                switchMapResult = true
            }
        }
        // True when the model was updated, or when the target is D2 or INVALID. For example, SPLIT
        // with multi-map disabled returns false, although currentState and the settings were still
        // updated.
        return switchMapResult || toState == MapMode.D2 || toState == MapMode.INVALID
    }

    override fun onDayNightChanged(isDay: Boolean) {
        multiMapController?.dayNightChanged(isDay, null)
    }

    override fun updateCurrentOrientation(orientation: Int, request: MultiMapRequest?, isPortrait: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "updateCurrentOrientation: ${this.orientation} -> $orientation, $isPortrait"
            )
        }
        this.orientation = orientation
        // The controller receives the new orientation, the request and a bundle carrying
        // "is_portrait".
        multiMapController?.orientationChanged(orientation, request, Bundle().apply { putBoolean("is_portrait", isPortrait) }, true)

        // If a lane map is showing, it is re-sent with the new orientation. With no recorded state
        // the default is INVALID, and nothing is sent.
        val toMode = dataModel.mapTypeState().value?.currentMode() ?: MapMode.INVALID
        if (toMode == MapMode.SPLIT || toMode == MapMode.D3) {
            notifyMapLaneDataUpdate(toMode)
        }
    }

    companion object {
        /**
         * Unknown codes, including 0, map to D2, so the preference is never INVALID from this
         * path.
         */
        fun fromCode(code: Int): MapMode {
            return when (code) {
                2 -> MapMode.SPLIT
                3 -> MapMode.D3
                else -> MapMode.D2
            }
        }

        // value reported to the user operation statistics
        fun toStatStr(state: MapMode): String {
            // Note that D3 is "2" and SPLIT is "3" here, the reverse of toCode, where SPLIT is 2
            // and D3 is 3.
            return when (state) {
                MapMode.D3 -> "2"
                MapMode.SPLIT -> "3"
                else -> "1"
            }
        }
    }
}

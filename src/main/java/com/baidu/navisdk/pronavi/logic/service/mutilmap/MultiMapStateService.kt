package com.baidu.navisdk.pronavi.logic.service.mutilmap

import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel.MapTypeState
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapOptions
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapRequest
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapMode

/** What the page asks of its multi-map state: the user's map mode, rotation, size and day/night. */
interface MultiMapStateService {

    fun onSizeChanged()

    fun switchState(orientation: Int, typeState: MapTypeState, request: MultiMapRequest?, options: MultiMapOptions?)

    /** The user picked a map mode; true when it took effect. */
    fun onUserSwitchState(toState: MapMode): Boolean

    fun onDayNightChanged(isDay: Boolean)

    fun updateCurrentOrientation(orientation: Int, request: MultiMapRequest?, isPortrait: Boolean)
}

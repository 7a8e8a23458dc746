package com.baidu.navisdk.ui.routeguide.fsm

import android.os.Bundle
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.pronavi.data.model.CarStateModel

/**
 * The overview of the whole route, as a glass state under plain guidance: the page's car state
 * says full view while it lasts, and the engine shows the whole route.
 */
class RGStateFullview : RGBaseState() {

    override fun enter(bundle: Bundle?) {
        BNRouteGuider.getInstance().setFullViewState(true)
        uiContext?.getLogicModel(CarStateModel::class.java)?.fullViewLive?.value = true
    }

    override fun exit() {
        BNRouteGuider.getInstance().setFullViewState(false)
        uiContext?.getLogicModel(CarStateModel::class.java)?.fullViewLive?.value = false
    }
}
